// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * A keyword internal to a component calculation.
 */
public interface MachInternalKeyword {
}
