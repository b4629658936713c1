// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;

/**
 * Base of the data-store coordinates: keeps what the host hands in.
 */
public abstract class MachAbstractDataStoreCoordinate implements MachDataStoreCoordinate {

	/** The data store. */
	protected MachAbstractFileDataStore dataStore;

	/** The coordinate. */
	protected MachDataSetCoordinate coordinate;

	/** The mediator. */
	protected MachMediator mediator;

	@Override
	public void initialize(MachAbstractFileDataStore dataStore, MachDataSetCoordinate coordinate, MachMediator mediator) {
		this.dataStore = dataStore;
		this.coordinate = coordinate;
		this.mediator = mediator;
	}
}
