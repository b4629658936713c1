package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.impl.MachMediator;

/**
 * A data-set name resolved to its data set oid, with the collection it selects.
 */
public class GenericDataSetName extends MachDataSetName {

	private int dataSetOid;

	private String collectionName;

	/**
	 * @param name     the name as the host gave it.
	 * @param mediator the mediator.
	 */
	public GenericDataSetName(String name, MachMediator mediator) {
		super(name, mediator);
	}

	/**
	 * @return the oid of the data set.
	 */
	public int getDataSetOid() {
		return dataSetOid;
	}

	/**
	 * @param dataSetOid the oid of the data set.
	 */
	public void setDataSetOid(int dataSetOid) {
		this.dataSetOid = dataSetOid;
	}

	/**
	 * @return the name of the collection within the data set.
	 */
	public String getCollectionName() {
		return collectionName;
	}

	/**
	 * @param collectionName the name of the collection within the data set.
	 */
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}
}
