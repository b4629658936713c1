/*
 * Maps MACH_KEYWORD_PROPERTIES, which holds named string properties for each keyword. Rows are
 * keyed by the pair keywordOid and property through MachDbKeywordPropertiesId, whose field names
 * and types match the two @Id fields. The propertiesForKeyword query returns every property row
 * for one keywordOid; it has no ORDER BY, so the row order is not fixed.
 */
package com.ixbenex.mach_db.jpa_entities;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

@Entity
@IdClass(MachDbKeywordPropertiesId.class)
@Table(name = "MACH_KEYWORD_PROPERTIES" )
@NamedQueries({
        @NamedQuery(
                name = "propertiesForKeyword",
                query = "SELECT v FROM MachDbKeywordProperty v WHERE v.keywordOid = :keywordOid "
        )
})
public class MachDbKeywordProperty  {

    // Together with property this forms the key, so one keyword can have many properties but each
    // property name only once.
    @Id
    @Column(name ="KEYWORD_OID")
    private Integer keywordOid;

    @Id
    @Column(name ="PROPERTY")
    private String property;

    public static int getPropertyLength() {
        return 80;
    }

    @Column(name ="VALUE")
    private String value;

    // The value limit of 260 differs from the property-name limit of 80; setValue throws on a
    // 261-character string.
    public static int getValueLength() {
        return 260;
    }

    public MachDbKeywordProperty() {
    }

    public Integer getKeywordOid() {
        return this.keywordOid;
    }

    public String getProperty() {
        return this.property;
    }

    public String getValue() {
        return this.value;
    }

    public void setKeywordOid(final Integer keywordOid) {
        this.keywordOid = keywordOid;
    }

    public void setProperty(final String property) {
        if ((property != null && (property.length() > getPropertyLength())))
            throw new IllegalArgumentException("String value too long: PROPERTY");
        this.property = property;
    }

    public void setValue(final String value) {
        if ((value != null && (value.length() > getValueLength())))
            throw new IllegalArgumentException("String value too long: VALUE");
        this.value = value;
    }
}
