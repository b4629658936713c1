/*
 * Maps one row of MACH_LABEL_INDEXED_VALUES. A row records a number and/or a string for one
 * collection keyword under one indexed coordinate, linked through labelIndexedOid and
 * collectionKeywordOid. The findValues query lists a coordinate's rows ordered by
 * collectionKeywordOid. findRetrievalValues joins each value to its MachDbCollectionKeyword and
 * MachDbIndexedCoordinate rows and packs keyword name, unit name, value and string into
 * KeywordItem objects instead of entities. JPA loads the fields directly, so the length checks in
 * the string setters apply only to values set in code.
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
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "MACH_LABEL_INDEXED_VALUES")
@NamedQueries({
        // findRetrievalValues needs three parameters. collectionOid and keywordSet filter the
        // keyword rows, and labelIndexedOid picks the coordinate. A value is returned only when
        // its collectionKeywordOid matches a keyword that passes both filters.
        @NamedQuery(
                name = "findValues",
                query = "SELECT v FROM MachDbIndexedValue v WHERE v.labelIndexedOid = :labelIndexedOid ORDER BY v.collectionKeywordOid"
        ),
        @NamedQuery(
                name = "findRetrievalValues",
                query = "SELECT new com.ixbenex.mach_db.jpa_entities.MachDbIndexedValue.KeywordItem (k.keywordName, k.unitName, v.value, v.string) FROM MachDbIndexedValue v, MachDbCollectionKeyword k, MachDbIndexedCoordinate c WHERE k.collectionKeywordOid = v.collectionKeywordOid AND k.collectionOid = :collectionOid AND k.keywordSet = :keywordSet AND c.labelIndexedOid = v.labelIndexedOid AND c.labelIndexedOid = :labelIndexedOid"
        )
})
public class MachDbIndexedValue  {

    // allocationSize 1 draws one sequence value per insert, so labelIndexedValueOid stays null
    // until the entity is persisted.
    @SequenceGenerator(name="IndexedValuesSeq", sequenceName="mach_collection_values_seq",allocationSize = 1)
    @GeneratedValue(generator = "IndexedValuesSeq", strategy = GenerationType.SEQUENCE)
    @Column(name ="LABEL_INDEXED_VALUE_OID")
    @Id
    private Integer labelIndexedValueOid;

    @Column(name ="COLLECTION_KEYWORD_OID")
    private Integer collectionKeywordOid;

    @Column(name ="LABEL_INDEXED_OID")
    private Integer labelIndexedOid;

    @Column(name ="VALID")
    private String valid;

    public static int getValidLength() {
        return 1;
    }

    @Column(name ="INVALIDATE_COMMENT")
    private String invalidateComment;

    public static int getInvalidateCommentLength() {
        return 250;
    }

    @Column(name ="VALUE")
    private Double value;

    @Column(name ="STRING")
    private String string;

    // This is the limit that setString checks; a 251-character string throws.
    public static int getStringLength() {
        return 250;
    }

    /**
     * Holder for the keyword values returned by the findRetrievalValues query
     */
    @Data
    @NoArgsConstructor
    public static class KeywordItem{
        private String keyword;
        private String unit;
        private Double value;
        private String string;

        public KeywordItem(String keyword, String unit, Double value, String string){
            this.keyword = keyword;
            this.unit = unit;
            this.value = value;
            this.string = string;
        }
    }

    public MachDbIndexedValue() {
    }

    public Integer getLabelIndexedValueOid() {
        return this.labelIndexedValueOid;
    }

    public Integer getCollectionKeywordOid() {
        return this.collectionKeywordOid;
    }

    public Integer getLabelIndexedOid() {
        return this.labelIndexedOid;
    }

    public String getValid() {
        return this.valid;
    }

    public String getInvalidateComment() {
        return this.invalidateComment;
    }

    public Double getValue() {
        return this.value;
    }

    public String getString() {
        return this.string;
    }

    public void setLabelIndexedValueOid(final Integer labelIndexedValueOid) {
        this.labelIndexedValueOid = labelIndexedValueOid;
    }

    public void setCollectionKeywordOid(final Integer collectionKeywordOid) {
        this.collectionKeywordOid = collectionKeywordOid;
    }

    public void setLabelIndexedOid(final Integer labelIndexedOid) {
        this.labelIndexedOid = labelIndexedOid;
    }

    public void setValid(final String valid) {
        // Null is allowed. Anything longer than one character throws before the field is changed.
        if ((valid != null && (valid.length() > getValidLength()))) throw new IllegalArgumentException("String value too long: VALID");
        this.valid = valid;
    }

    public void setInvalidateComment(final String invalidateComment) {
        if ((invalidateComment != null && (invalidateComment.length() > getInvalidateCommentLength())))
            throw new IllegalArgumentException("String value too long: INVALIDATE_COMMENT");
        this.invalidateComment = invalidateComment;
    }

    public void setValue(final Double value) {
        this.value = value;
    }

    public void setString(final String string) {
        // value and string are separate columns, and nothing here requires either one to be set;
        // only the length of string is checked.
        if ((string != null && (string.length() > getStringLength()))) throw new IllegalArgumentException("String value too long: STRING");
        this.string = string;
    }
}
