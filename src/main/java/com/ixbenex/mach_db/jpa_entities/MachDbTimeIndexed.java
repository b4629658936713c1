/*
 * Maps rows of MACH_TIME_INDEXED, each linking a collection, parameter set and keyword set with a
 * one-character time type. findTimeIndex selects the rows for one collection OID, and the timeType
 * setter enforces the one-character limit.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity
@NamedQueries({
	@NamedQuery(name = "findTimeIndex", query = "SELECT c FROM MachDbTimeIndexed c WHERE c.collectionOid = :collectionOid")
})
@Table(name = "MACH_TIME_INDEXED")
public class MachDbTimeIndexed {
	// The key comes from the sequence mach_time_indexed_seq when a new row is persisted. An
	// allocationSize of 1 makes the provider take a fresh sequence value for each insert rather
	// than reserving a block, so keys follow the sequence one by one.
	@Id
    @SequenceGenerator(
        name = "TimeIndexedSequence",
        sequenceName = "mach_time_indexed_seq",
        allocationSize = 1 )
    @GeneratedValue(
            strategy = GenerationType.SEQUENCE,
            generator = "TimeIndexedSequence")
	@Column(name = "TIME_INDEXED_OID")
	private Integer timeIndexedOid;
	@Column(name = "COLLECTION_OID")
	private Integer collectionOid;
	@Column(name = "PARAMETER_SET")
	private Integer parameterSet;
	@Column(name = "KEYWORD_SET")
	private Integer keywordSet;
	@Column(name = "TIME_TYPE")
	private String timeType;
	
	public void setTimeType(String timeType) {
		if (timeType != null && timeType.length() > getTimeTypeLength()) {
			throw new IllegalArgumentException("String value too long: TIME_TYPE");
		}
		this.timeType = timeType;
	}

	public static int getTimeTypeLength() {
		return 1;
	}

}
