// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * The name of a predefined set of coordinates.
 */
public interface MachDataSetCoordinatesName {
}
