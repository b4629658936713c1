/*
 * Groups a list of ParsedData under a keyword set number, an index and a date, with
 * Lombok-generated accessors and constructors.
 */
package com.ixbenex.mach_db.generics;

import com.ixbenex.mach_db.loading.ParsedData;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class IndexedValues {

    private int keywordSet;
    private int index;
    private Date dateTime;

    private List<com.ixbenex.mach_db.loading.ParsedData> values;

}
