/*
 * Maps MACH_KEYWORD_NAMES, where each row is a name string, the primary key, that points at a
 * MachDbKeyword through keywordOid, along with a preferred number and a creation value. The two
 * named queries join to the keyword and return parameter names (type 'P') or channel names (type
 * 'C'). Both order by keywordOid and then preferred, so a keyword's names come out together,
 * sorted by that number.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

/**
 * Entity class for a name of a keyword
 */
@Entity
@Table(name = "MACH_KEYWORD_NAMES")
@NamedQueries({
        @NamedQuery(
                name = "allParameterNames",
                query = "SELECT v FROM MachDbKeywordName v JOIN v.keyword k WHERE k.keywordType = 'P' ORDER BY v.keywordOid, v.preferred"
        ),
        @NamedQuery(
                name = "allChannelNames",
                query = "SELECT v FROM MachDbKeywordName v JOIN v.keyword k WHERE k.keywordType = 'C' ORDER BY v.keywordOid, v.preferred"
        )
})
public class MachDbKeywordName {

    // This is a read-only view of the same keyword_oid column that keywordOid maps. insertable and
    // updatable are false so that only the keywordOid field writes the column.
    @ManyToOne
    @JoinColumn(name = "keyword_oid", insertable = false, updatable = false )
    private MachDbKeyword keyword;

    // The name itself is the id, so one name string can appear only once in this table, whichever
    // keyword it belongs to.
    @Column(name ="KEYWORD_NAME")
    @Id
    private String keywordName;

    public static int getKeywordNameLength() {
        return 80;
    }

    @Column(name ="KEYWORD_OID")
    private Integer keywordOid;

    @Column(name ="PREFERRED")
    private Integer preferred;

    @Column(name ="CREATION_DATA")
    private Long creationData;

    public void setKeywordName(final String keywordName) {
        // Names longer than 80 characters throw before the field changes; null is let through by
        // this check.
        if (keywordName != null && (keywordName.length() > getKeywordNameLength()))
            throw new IllegalArgumentException("String value too long: KEYWORD_NAME");

        this.keywordName = keywordName;
    }

    public MachDbKeywordName() {
    }

    public MachDbKeyword getKeyword() {
        return this.keyword;
    }

    public String getKeywordName() {
        return this.keywordName;
    }

    public Integer getKeywordOid() {
        return this.keywordOid;
    }

    public Integer getPreferred() {
        return this.preferred;
    }

    public Long getCreationData() {
        return this.creationData;
    }

    public void setKeywordOid(final Integer keywordOid) {
        this.keywordOid = keywordOid;
    }

    public void setPreferred(final Integer preferred) {
        this.preferred = preferred;
    }

    public void setCreationData(final Long creationData) {
        this.creationData = creationData;
    }
}
