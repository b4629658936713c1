/*
 * Maps rows of MACH_DATA_SETS, holding creation, modification and last access dates as plain Long
 * values, plus an archive location. The oid is taken from mach_data_sets_seq when the entity is
 * persisted, one value per insert since allocationSize is 1. Only the archive location setter
 * checks its input: it throws IllegalArgumentException beyond 250 characters. The date setters
 * store whatever Long they are given, including null.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

@Entity
@Table(name = "MACH_DATA_SETS")
public class MachDbDataSet {
    /**
     * Stays null before persist unless it is set by hand. Other tables such as MACH_COLLECTIONS
     * refer to a data set by this value.
     */
    @SequenceGenerator(name = "DataSetSequence", sequenceName = "mach_data_sets_seq", allocationSize = 1)
    @GeneratedValue(generator = "DataSetSequence", strategy = GenerationType.SEQUENCE)
    @Id
    @Column(name = "DATA_SET_OID")
    private Integer dataSetOid;

	@Column(name = "CREATION_DATE")
    private Long creationDate;

	@Column(name = "MODIFICATION_DATE")
    private Long modificationDate;

	@Column(name = "LAST_ACCESS_DATE")
    private Long lastAccessDate;

	@Column(name = "ARCHIVE_LOCATION")
    private String archiveLocation;

    public void setDataSetOid(Integer dataSetOid) {
		this.dataSetOid = dataSetOid;
	}

	public void setCreationDate(Long creationDate) {
		this.creationDate = creationDate;
	}

	public void setModificationDate(Long modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setLastAccessDate(Long lastAccessDate) {
		this.lastAccessDate = lastAccessDate;
	}

	public void setArchiveLocation(String archiveLocation) {
		// Null is stored without a check; a 251-character location throws and the old value stays.
		if (archiveLocation != null && archiveLocation.length() > getArchiveLocationLength()) {
			throw new IllegalArgumentException("String value too long: ARCHIVE_LOCATION");
		}
		this.archiveLocation = archiveLocation;
	}

	/**
	 * Width of ARCHIVE_LOCATION, used by the setter above.
	 */
	public static int getArchiveLocationLength() {
		return 250;
	}

	public Integer getDataSetOid() {
		return this.dataSetOid;
	}

	public Long getCreationDate() {
		return this.creationDate;
	}

	public Long getModificationDate() {
		return this.modificationDate;
	}

	public Long getLastAccessDate() {
		return this.lastAccessDate;
	}

	public String getArchiveLocation() {
		return this.archiveLocation;
	}
}
