// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetCoordinatesName;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the data stores: the host calls the public methods, which hand on to the store's own
 * implementation.
 */
public abstract class MachAbstractFileDataStore {

	/** The mediator. */
	protected MachMediator mediator;

	private MachDataSetName dataSetName;

	/**
	 * @param properties the settings.
	 * @param mediator   the mediator.
	 */
	public void initialize(Properties properties, MachMediator mediator) {
		this.mediator = mediator;
	}

	/**
	 * @return the name of the open data set.
	 */
	public MachDataSetName getDataSetName() {
		return dataSetName;
	}

	/**
	 * @param dataSetName the name of the open data set.
	 */
	public void setDataSetName(MachDataSetName dataSetName) {
		this.dataSetName = dataSetName;
	}

	/**
	 * Opens a data set.
	 *
	 * @param name its name.
	 * @return an error message, or null.
	 */
	public String setDataSet(MachDataSetName name) {
		setDataSetName(name);
		return null;
	}

	/**
	 * @return the parameter factory.
	 */
	public MachAbstractParameterFactory getParameterFactory() {
		return mediator.getParameterFactory();
	}

	/**
	 * @param groupList a selection such as "POINT:1-2".
	 * @return the coordinates.
	 */
	public MachDataSetCoordinates getCoordinates(String groupList) {
		return getCoordinatesImpl(groupList);
	}

	/**
	 * @param o the store's coordinate object.
	 * @return the coordinate.
	 */
	public MachDataSetCoordinate createDataSetCoordinate(Object o) {
		return createDataSetCoordinateImpl(o);
	}

	/**
	 * @param coordinate a coordinate of the open data set.
	 * @return its data, or null.
	 */
	public MachCoordinateData getCoordinateData(MachDataSetCoordinate coordinate) {
		return getCoordinateDataImpl(coordinate);
	}

	/**
	 * @param name the host's name of a data set.
	 * @return the name object.
	 */
	public abstract MachDataSetName createDataSetName(String name);

	/**
	 * @param dataSetName a data set name.
	 * @return its fixed information.
	 */
	public abstract MachDataSetInfo getDataSetInfoImpl(MachDataSetName dataSetName);

	/**
	 * @param start the first coordinate.
	 * @param end   the last coordinate.
	 * @return the range.
	 */
	public abstract MachDataSetCoordinates convertToRangeImpl(String start, String end);

	/**
	 * @param groupList a selection.
	 * @return the coordinates.
	 */
	public abstract MachDataSetCoordinates getCoordinatesImpl(String groupList);

	/**
	 * @return the names of predefined coordinate sets.
	 */
	public abstract List<String> getAvailableCoordinateNamesImpl();

	/**
	 * @return the predefined coordinate sets.
	 */
	public abstract List<MachDataSetCoordinates> getAvailableCoordinatesImpl();

	/**
	 * @return every coordinate of the open data set.
	 */
	public abstract MachDataSetCoordinates getAllCoordinatesImpl();

	/**
	 * @param o the store's coordinate object.
	 * @return the coordinate.
	 */
	public abstract MachDataSetCoordinate createDataSetCoordinateImpl(Object o);

	/**
	 * @param name a name.
	 * @return the coordinate set name.
	 */
	public abstract MachDataSetCoordinatesName createDataSetCoordinatesName(String name);

	/**
	 * @param dataSetName a data set name.
	 * @param name        a coordinate set name.
	 * @return the coordinates.
	 */
	public abstract MachDataSetCoordinates getCoordinates(MachDataSetName dataSetName, MachDataSetCoordinatesName name);

	/**
	 * @return the data sets of the store.
	 */
	public abstract Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets();

	/**
	 * @return the value sources of the store.
	 */
	public abstract MachValueSources getValueSources();

	/**
	 * Releases the store.
	 */
	public abstract void close();

	/**
	 * @param coordinates coordinates.
	 * @return those where the unit under test changes.
	 */
	public abstract List<MachDataSetCoordinate> getUutBreakPointsImpl(List<MachDataSetCoordinate> coordinates);

	/**
	 * @return a reader of one coordinate's data.
	 */
	public abstract MachDataStoreCoordinate getDataStoreCoordinate();

	/**
	 * @param coordinates a selection.
	 * @return its coordinates, numbered.
	 */
	public abstract List<MachDataSetCoordinate> getCoordinateListImpl(MachDataSetCoordinates coordinates);

	/**
	 * @param mck a channel keyword.
	 * @param mcd coordinate data.
	 * @return the channel's model data, or null.
	 */
	public abstract MachChannelModelData getModelData(MachChannelKeyword mck, MachCoordinateData mcd);

	/**
	 * @param coordinate a coordinate.
	 * @return its data, or null.
	 */
	public abstract MachCoordinateData getCoordinateDataImpl(MachDataSetCoordinate coordinate);
}
