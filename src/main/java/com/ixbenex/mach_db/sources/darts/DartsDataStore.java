/*
 * Generic data store that parses data set names as DARTS path names; createDataSetName also
 * records each new name as the store's current one.
 */
package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.impl.GenericDataStore;

import java.util.Properties;

public class DartsDataStore extends GenericDataStore {

	public DartsDataStore() {
		super();
	}
	@Override
	public void initialize(Properties properties, MachMediator mediator) {
		super.initialize(properties, mediator);
	}
	@Override
	public MachDataSetName createDataSetName(String name) {
		DartsDataSetName dsn = new DartsDataSetName (name, this.mediator);
		this.setDataSetName(dsn);
		return dsn;
	}
}
