/*
 * Bundles one record's data set, collection, their properties, parameters, indexed values, time
 * values and a transaction type string; Lombok supplies accessors and constructors.
 */
package com.ixbenex.mach_db.generics;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MachData {

    private DataSet dataSet;
    private DataSetProperties dataSetProperties;
    private String transactionType;
    private Collection collection;
    private CollectionProperties collectionProperties;
    private Parameters parameters;
    private IndexedValues indexedValues;
    private TimeValues timeValues;
}
