// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import java.util.List;

/**
 * Information a data store gives about the unit under test.
 */
public interface MachApplicationInformation {

	/**
	 * @param requestInformation what is asked for.
	 * @param notes              notes to add to.
	 * @return the information, or null.
	 */
	Object getUUTInformation(String requestInformation, List<String> notes);
}
