/*
 * Maps rows of MACH_COLLECTIONS, each a named collection inside a data set. The oid comes from the
 * database sequence mach_collections_seq. With allocationSize 1, each insert takes the next
 * sequence value instead of a block of values reserved in advance. The findCollection query
 * expects both the dataSetOid and collectionName parameters and matches on both. The string
 * setters throw IllegalArgumentException on text that is longer than their static getters allow.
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

@Entity
@Table(name = "MACH_COLLECTIONS")
@NamedQueries(
        value = {
                @NamedQuery(name = "findCollection", query = "SELECT c FROM MachDbCollection c " +
                        "WHERE c.dataSetOid = :dataSetOid and c.collectionName = :collectionName")
        })
public class MachDbCollection {
    // Set by the provider on persist, so it stays null until the entity is saved, unless
    // setCollectionOid is called.
    @SequenceGenerator(name = "CollectionSequence", sequenceName = "mach_collections_seq", allocationSize = 1)
    @GeneratedValue(generator = "CollectionSequence", strategy = GenerationType.SEQUENCE)
    @Id
    @Column(name = "COLLECTION_OID")
    private Integer collectionOid;

    @Column(name = "DATA_SET_OID")
    private Integer dataSetOid;

    @Column(name = "COLLECTION_NAME")
    private String collectionName;

    @Column(name = "COLLECTION_TYPE")
    private String collectionType;

    @Column(name = "CREATION_DATE")
    private Long creationDate;

    public void setCollectionOid(Integer collectionOid) {
		this.collectionOid = collectionOid;
	}

	public void setDataSetOid(Integer dataSetOid) {
		this.dataSetOid = dataSetOid;
	}

	public void setCollectionName(String collectionName) {
		// Names may be up to 80 characters; null skips the check.
		if (collectionName != null && collectionName.length() > getCollectionNameLength()) {
			throw new IllegalArgumentException("String value too long: COLLECTION_NAME");
		}
		this.collectionName = collectionName;
	}

	public static int getCollectionNameLength() {
		return 80;
	}

	public void setCollectionType(String collectionType) {
		// The type is limited to one character, so AB throws and a single letter passes.
		if (collectionType != null && collectionType.length() > getCollectionTypeLength()) {
			throw new IllegalArgumentException("String value too long: COLLECTION_TYPE");
		}
		this.collectionType = collectionType;
	}

	public static int getCollectionTypeLength() {
		return 1;
	}

	public void setCreationDate(Long creationDate) {
		this.creationDate = creationDate;
	}

	public Integer getCollectionOid() {
		return this.collectionOid;
	}

	public Integer getDataSetOid() {
		return this.dataSetOid;
	}

	public String getCollectionName() {
		return this.collectionName;
	}

	public String getCollectionType() {
		return this.collectionType;
	}

	public Long getCreationDate() {
		return this.creationDate;
	}
}
