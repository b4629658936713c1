// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import com.britenor.mach.impl.MachMediator;

/**
 * A position in a data set, wrapping the data store's own coordinate object.
 */
public abstract class MachDataSetCoordinate implements Comparable<MachDataSetCoordinate> {

	/** The mediator. */
	protected final MachMediator mediator;

	private final Object object;

	private final MachAttributes attributes = new MachAttributes(null);

	private int coordinateIndex;

	/**
	 * @param o        the data store's coordinate object.
	 * @param mediator the mediator.
	 */
	public MachDataSetCoordinate(Object o, MachMediator mediator) {
		this.object = o;
		this.mediator = mediator;
	}

	/**
	 * @return the data store's coordinate object.
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * @return the attributes of this coordinate.
	 */
	public MachAttributes getAttributes() {
		return attributes;
	}

	/**
	 * @return the position of this coordinate in a coordinate list.
	 */
	public int getCoordinateIndex() {
		return coordinateIndex;
	}

	/**
	 * @param coordinateIndex the position of this coordinate in a coordinate list.
	 */
	public void setCoordinateIndex(int coordinateIndex) {
		this.coordinateIndex = coordinateIndex;
	}

	/**
	 * @return the coordinate after this one.
	 */
	public abstract MachDataSetCoordinate nextCoordinate();

	/**
	 * @return the coordinate before this one, or null.
	 */
	public abstract MachDataSetCoordinate previousCoordinate();
}
