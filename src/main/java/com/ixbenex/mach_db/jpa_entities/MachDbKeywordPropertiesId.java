package com.ixbenex.mach_db.jpa_entities;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * The class is used for the PK for the MachDbKeywordProperty class
 */
@Getter
@EqualsAndHashCode
public class MachDbKeywordPropertiesId {

    private Integer keywordOid;
    private String property;

    public MachDbKeywordPropertiesId() {};

    public MachDbKeywordPropertiesId(Integer keywordOid, String property) {
        this.keywordOid = keywordOid;
        this.property = property;
    }

}
