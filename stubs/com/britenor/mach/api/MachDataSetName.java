// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import com.britenor.mach.impl.MachMediator;

/**
 * The name of a data set, as the host gives it.
 */
public class MachDataSetName {

	/**
	 * @param name     the name.
	 * @param mediator the mediator.
	 */
	public MachDataSetName(String name, MachMediator mediator) {
	}
}
