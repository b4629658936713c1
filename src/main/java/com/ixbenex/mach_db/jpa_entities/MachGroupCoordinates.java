/*
 * Maps rows of MACH_GROUP_COORDINATES, each pairing a group OID with a label-indexed OID, with
 * plain Lombok accessors and no length checks.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@Table(name = "MACH_GROUP_COORDINATES")
public class MachGroupCoordinates {
	@Column(name = "GROUP_OID")
	private Integer groupOid;
	@Column(name = "LABEL_INDEXED_OID")
	private Integer labelIndexedOid;
	
}
