/*
 * Holds a three-part key of collection OID, parameter set and keyword, which compares equal and
 * hashes on all three fields and has a no-argument constructor.
 */
package com.ixbenex.mach_db.jpa_entities;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class MachDbParametersId {
	private Integer collectionOid;
	private Integer parameterSet;
	private String keyword;

	public MachDbParametersId() {
	}
	
	public MachDbParametersId(Integer collectionOid, Integer parameterSet, String keyword) {
		this.collectionOid = collectionOid;
		this.parameterSet = parameterSet;
		this.keyword = keyword;
	}
}
