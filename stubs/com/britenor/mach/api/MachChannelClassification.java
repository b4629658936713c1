// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * The classification of a channel keyword: a group and a subgroup.
 */
public class MachChannelClassification {

	private final String group;

	private final String subgroup;

	/**
	 * @param group    the group.
	 * @param subgroup the subgroup.
	 */
	public MachChannelClassification(String group, String subgroup) {
		this.group = group;
		this.subgroup = subgroup;
	}
}
