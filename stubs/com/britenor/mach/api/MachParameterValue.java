// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * A value of a parameter keyword.
 */
public class MachParameterValue extends MachKeywordValue {

	/**
	 * @param keyword the keyword.
	 * @param value   its value.
	 */
	public MachParameterValue(MachParameterKeyword keyword, MachValue value) {
		super(keyword, value);
	}
}
