/*
 * Maps a row of MACH_KEYWORDS, keyed by a keywordOid that the caller assigns because no generator
 * is declared. Each row also holds a description, a quantity type id, a one-character keyword type
 * and a classification. The named queries in MachDbKeywordName join to this entity and filter on
 * keywordType, using 'P' for parameter names and 'C' for channel names. This value therefore
 * decides which of those queries lists a keyword's names.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "MACH_KEYWORDS")
public class MachDbKeyword  {

    @Column(name = "KEYWORD_OID")
    @Id
    private Integer keywordOid;

    @Column(name ="DESCRIPTION")
    private String description;

    public static int getDescriptionLength() {
        return 250;
    }

    @Column(name ="QUANTITY_TYPE_OID")
    private Integer quantityTypeOid;

    @Column(name ="KEYWORD_TYPE")
    private String keywordType;

    public static int getKeywordTypeLength() {
        return 1;
    }

    @Column(name ="CLASSIFICATION")
    private String classification;

    public static int getClassificationLength() {
        return 80;
    }

    public MachDbKeyword() {
    }

    public Integer getKeywordOid() {
        return this.keywordOid;
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getQuantityTypeOid() {
        return this.quantityTypeOid;
    }

    public String getKeywordType() {
        return this.keywordType;
    }

    public String getClassification() {
        return this.classification;
    }

    public void setKeywordOid(final Integer keywordOid) {
        this.keywordOid = keywordOid;
    }

    /**
     * Descriptions up to 250 characters are stored; longer ones throw and leave the field
     * unchanged.
     */
    public void setDescription(final String description) {
        if ((description != null && (description.length() > getDescriptionLength())))
            throw new IllegalArgumentException("String value too long: DESCRIPTION");
        this.description = description;
    }

    public void setQuantityTypeOid(final Integer quantityTypeOid) {
        this.quantityTypeOid = quantityTypeOid;
    }

    /**
     * Null passes. A string longer than one character, such as "PC", throws, so only single-letter
     * codes such as 'P' or 'C' can be stored through this setter.
     */
    public void setKeywordType(final String keywordType) {
        if ((keywordType != null && (keywordType.length() > getKeywordTypeLength())))
            throw new IllegalArgumentException("String value too long: KEYWORD_TYPE");
        this.keywordType = keywordType;
    }

    public void setClassification(final String classification) {
        if ((classification != null && (classification.length() > getClassificationLength())))
            throw new IllegalArgumentException("String value too long: CLASSIFICATION");
        this.classification = classification;
    }
}
