/*
 * Pairs a data set OID with its properties as a list of ParsedData, with Lombok-generated
 * accessors and constructors.
 */
package com.ixbenex.mach_db.generics;

import com.ixbenex.mach_db.loading.ParsedData;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DataSet {

    protected Integer dataSetOid;
    protected List<ParsedData> properties;

}
