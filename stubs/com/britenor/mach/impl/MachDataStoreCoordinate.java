// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;

/**
 * Reads the data of one coordinate on behalf of a data store.
 */
public interface MachDataStoreCoordinate {

	/**
	 * The host hands in the store, the coordinate and the mediator before use.
	 *
	 * @param dataStore  the data store with its data set set.
	 * @param coordinate the coordinate to read.
	 * @param mediator   the mediator.
	 */
	void initialize(MachAbstractFileDataStore dataStore, MachDataSetCoordinate coordinate, MachMediator mediator);

	/**
	 * @return the data at the coordinate, or null.
	 */
	MachCoordinateData getCoordinateData();

	/**
	 * @param channel a channel keyword.
	 * @return its model data, or null.
	 */
	MachChannelModelData getModelData(MachChannelKeyword channel);
}
