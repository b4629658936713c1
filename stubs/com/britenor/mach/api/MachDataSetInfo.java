// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * Fixed information about a data set.
 */
public interface MachDataSetInfo {

	/**
	 * @return the information, by attribute.
	 */
	MachAttributes getAttributes();
}
