/*
 * Composite key for MachDbTimeIndexedValues, made of two OIDs. Equality and hash cover both, and
 * it has a no-argument constructor the persistence provider can call.
 */
package com.ixbenex.mach_db.jpa_entities;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class MachDbTimeIndexedValuesId {
	private Integer timeIndexedOid;
	private Integer coordinateKeywordOid;
	
	public MachDbTimeIndexedValuesId(Integer timeIndexedOid, Integer coordinateKeywordOid) {
		this.timeIndexedOid = timeIndexedOid;
		this.coordinateKeywordOid = coordinateKeywordOid;
	}
	public MachDbTimeIndexedValuesId() {
	}
}
