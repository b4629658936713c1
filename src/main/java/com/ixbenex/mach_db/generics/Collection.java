package com.ixbenex.mach_db.generics;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.sql.Timestamp;

/**
 * Lombok's equals and hashCode cover all six fields. The no-argument constructor leaves ints at 0
 * and references null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Collection {
    protected int dataSetOid;       // ID of the data set this collection belongs to
    protected int collectionOid;    // OID of this collection
    protected String collectionName;// The name of this collection
    private String collectionType;
    private Timestamp creationDate;
    private CollectionProperties collectionProperties;
}
