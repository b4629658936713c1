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
@Table(name = "MACH_COLLECTION_KEYWORDS")
@NamedQueries(
        value = {
                @NamedQuery(name = "allDataSetKeywordSets",
                    query = "SELECT distinct v.keywordSet FROM MachDbCollectionKeyword v WHERE v.collectionOid = :collectionOid ORDER BY v.keywordSet DESC"),
                @NamedQuery(name = "keywordSets",
                        query = "SELECT v FROM MachDbCollectionKeyword v WHERE v.collectionOid = :collectionOid and v.keywordSet = :keywordSet " +
                                "ORDER BY v.keywordName"),
                @NamedQuery(name = "keywords",
                        query = "SELECT v FROM MachDbCollectionKeyword v WHERE v.collectionOid = :collectionOid and v.keywordSet = :keywordSet " +
                                "ORDER BY v.collectionKeywordOid")
        })
public class MachDbCollectionKeyword implements Comparable<MachDbCollectionKeyword> {
    // The oid comes from mach_collection_keywords_seq, one value per insert because allocationSize
    // is 1.
    @SequenceGenerator(name = "CollectionKeywordSequence", sequenceName = "mach_collection_keywords_seq", allocationSize = 1)
    @GeneratedValue(generator = "CollectionKeywordSequence", strategy = GenerationType.SEQUENCE)
    @Id
    @Column(name = "COLLECTION_KEYWORD_OID")
    private Integer collectionKeywordOid;

	@Column(name = "COLLECTION_OID")
    private Integer collectionOid;

	// A plain Integer with no range check; the queries use it to select a set and to sort the
	// sets.
	@Column(name = "KEYWORD_SET")
    private Integer keywordSet;

	@Column(name = "KEYWORD_NAME")
    private String keywordName;

	@Column(name = "UNIT_NAME")
    private String unitName;

    public void setCollectionKeywordOid(Integer collectionKeywordOid) {
		this.collectionKeywordOid = collectionKeywordOid;
	}

	public void setCollectionOid(Integer collectionOid) {
		this.collectionOid = collectionOid;
	}

	public void setKeywordSet(Integer keywordSet) {
		this.keywordSet = keywordSet;
	}

	public void setKeywordName(String keywordName) {
		// Keyword names over 80 characters throw IllegalArgumentException; null passes.
		if (keywordName != null && keywordName.length() > getKeywordNameLength()) {
			throw new IllegalArgumentException("String value too long: KEYWORD_NAME");
		}
		this.keywordName = keywordName;
	}

	public static int getKeywordNameLength() {
		return 80;
	}

	public void setUnitName(String unitName) {
		// Unit names over 80 characters throw IllegalArgumentException; null passes.
		if (unitName != null && unitName.length() > getUnitNameLength()) {
			throw new IllegalArgumentException("String value too long: UNIT_NAME");
		}
		this.unitName = unitName;
	}

	public static int getUnitNameLength() {
		return 80;
	}

    @Override
    public int compareTo(MachDbCollectionKeyword k) {
        // Both keywords need an oid. For an unsaved keyword with a null oid, compareTo throws
        // NullPointerException. Example: oids 12 and 15 compare as negative, so 12 sorts first.
        return collectionKeywordOid.compareTo(k.getCollectionKeywordOid());
    }

	public Integer getCollectionKeywordOid() {
		return this.collectionKeywordOid;
	}

	public Integer getCollectionOid() {
		return this.collectionOid;
	}

	public Integer getKeywordSet() {
		return this.keywordSet;
	}

	public String getKeywordName() {
		return this.keywordName;
	}

	public String getUnitName() {
		return this.unitName;
	}
}
