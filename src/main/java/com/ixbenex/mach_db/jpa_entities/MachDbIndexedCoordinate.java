/*
 * Maps one row of MACH_LABEL_INDEXED_COORDINATES. Each row links a coordinate value within a
 * collection to a sequence-generated id, a creation time, parameter and keyword set numbers, a
 * one-character validity flag and optional comments. The findIndexedCoordinate named query finds
 * rows by collectionOid and coordinateValue. The findRetrievalValues query in MachDbIndexedValue
 * joins to this entity on labelIndexedOid. @Id sits on a field, so JPA reads and writes the fields
 * directly; the length checks in setValid and setInvalidateComments apply only to code that calls
 * those setters, not to rows loaded from the table.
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
@Table(name = "MACH_LABEL_INDEXED_COORDINATES")
@NamedQueries(
        @NamedQuery(
                name = "findIndexedCoordinate",
                query = "SELECT c FROM MachDbIndexedCoordinate c WHERE c.collectionOid = :collectionOid and c.coordinateValue = :coordinateValue"
        )
)
public class MachDbIndexedCoordinate {

    /**
     * With allocationSize 1 the provider takes one value from mach_collection_coordinates_seq for
     * each inserted row rather than reserving a block, so the id is filled in when the entity is
     * persisted and is null before that.
     */
    @GeneratedValue( generator = "CollectionIndexCoordinates", strategy = GenerationType.SEQUENCE)
    @SequenceGenerator(name="CollectionIndexCoordinates", sequenceName="mach_collection_coordinates_seq",allocationSize = 1)
    @Id
    @Column(name ="LABEL_INDEXED_OID")
    private Integer labelIndexedOid;

    @Column(name ="COLLECTION_OID")
    private Integer collectionOid;

    @Column(name ="COORDINATE_VALUE")
    private Integer coordinateValue;

    @Column(name ="CREATION_DATE")
    private Long creationDate;

    @Column(name ="PARAMETER_SET")
    private Integer parameterSet;

    @Column(name ="KEYWORD_SET")
    private Integer keywordSet;

    @Column(name ="VALID")
    private String valid;

    @Column(name ="INVALIDATE_COMMENTS")
    private String invalidateComments;

    /**
     * This is the upper bound that setValid enforces. It is static so callers can check a string
     * before calling the setter.
     */
    public static int getValidLength() {
        return 1;
    }

    @Override
    public String toString() {
        // The text is built from the getters, so null fields print as the word null; an unsaved
        // entity shows labelIndexedOid=null.
        return "MachDbIndexedCoordinate(" +
                "labelIndexedOid=" + getLabelIndexedOid() +
                ", collectionOid=" + getCollectionOid() +
                ", coordinateValue=" + getCoordinateValue() +
                ", creationDate=" + getCreationDate() +
                ", parameterSet=" + getParameterSet() +
                ", keywordSet=" + getKeywordSet() +
                ", valid=" + getValid() +
                ", invalidateComments=" + getInvalidateComments() +
                ")";
    }

    public static int getInvalidateCommentsLength() {
        return 250;
    }

    public MachDbIndexedCoordinate() {
    }

    public Integer getLabelIndexedOid() {
        return this.labelIndexedOid;
    }

    public Integer getCollectionOid() {
        return this.collectionOid;
    }

    public Integer getCoordinateValue() {
        return this.coordinateValue;
    }

    public Long getCreationDate() {
        return this.creationDate;
    }

    public Integer getParameterSet() {
        return this.parameterSet;
    }

    public Integer getKeywordSet() {
        return this.keywordSet;
    }

    public String getValid() {
        return this.valid;
    }

    public String getInvalidateComments() {
        return this.invalidateComments;
    }

    public void setLabelIndexedOid(final Integer labelIndexedOid) {
        this.labelIndexedOid = labelIndexedOid;
    }

    public void setCollectionOid(final Integer collectionOid) {
        this.collectionOid = collectionOid;
    }

    public void setCoordinateValue(final Integer coordinateValue) {
        this.coordinateValue = coordinateValue;
    }

    public void setCreationDate(final Long creationDate) {
        this.creationDate = creationDate;
    }

    public void setParameterSet(final Integer parameterSet) {
        this.parameterSet = parameterSet;
    }

    public void setKeywordSet(final Integer keywordSet) {
        this.keywordSet = keywordSet;
    }

    public void setValid(final String valid) {
        // Null passes and a one-character string is stored. A two-character string such as "AB"
        // has length 2 > 1 and throws before the field changes.
        if ((valid != null && (valid.length() > getValidLength()))) throw new IllegalArgumentException("String value too long: VALID");
        this.valid = valid;
    }

    public void setInvalidateComments(final String invalidateComments) {
        // The rule matches setValid with a limit of 250: a 250-character comment is accepted,
        // while 251 throws and leaves the old value in place.
        if ((invalidateComments != null && (invalidateComments.length() > getInvalidateCommentsLength())))
            throw new IllegalArgumentException("String value too long: INVALIDATE_COMMENTS");
        this.invalidateComments = invalidateComments;
    }
}
