// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * The classification of a parameter keyword: a group and a subgroup.
 */
public class MachParameterClassification {

	private final String group;

	private final String subgroup;

	/**
	 * @param group    the group.
	 * @param subgroup the subgroup.
	 */
	public MachParameterClassification(String group, String subgroup) {
		this.group = group;
		this.subgroup = subgroup;
	}
}
