// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * A value of a channel keyword.
 */
public class MachChannelValue extends MachKeywordValue {

	/**
	 * @param keyword the keyword.
	 * @param value   its value.
	 */
	public MachChannelValue(MachChannelKeyword keyword, MachValue value) {
		super(keyword, value);
	}
}
