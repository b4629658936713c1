/*
 * Adds an AVERAGED source to the inherited valueSources each time an instance is constructed.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachValueSources;

public class GenericValueSources extends MachValueSources {
    public static final MachValueSource AVERAGED = new MachValueSource("AVERAGED");

    public GenericValueSources() {
        valueSources.add(AVERAGED);
    }
}
