/*
 * Holds the ParsedData list of one parameter set inside the collection given by collectionId;
 * Lombok generates accessors, equals, hashCode and both constructors.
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

public class Parameters {

    protected int collectionId;             // Collection_oid
    protected int parameterSet;             // set the parameter is part of
    protected List<ParsedData> parameterData;
}
