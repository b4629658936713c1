/*
 * Holds the ParsedTime values of one keyword set and time-indexed OID.
 */
package com.ixbenex.mach_db.generics;

import com.ixbenex.mach_db.loading.ParsedTime;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
public class TimeValues {

    private int keywordSet;
    private int timeIndexedOid;
    private List<com.ixbenex.mach_db.loading.ParsedTime> values;

    /**
     * Starts values as an empty ArrayList, not null, so entries can be added right away.
     */
    public TimeValues() {
        values = new ArrayList<>();
    }
}
