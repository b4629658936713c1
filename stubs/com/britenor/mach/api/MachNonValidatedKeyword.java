// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * A keyword that is not in the dictionary, known by its name alone.
 */
public class MachNonValidatedKeyword extends MachKeyword {

	/**
	 * @param name the name.
	 */
	public MachNonValidatedKeyword(String name) {
		this.name = name;
	}
}
