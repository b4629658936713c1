// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;

import java.util.Map;

/**
 * The calculations of one component.
 */
public interface MachComponentCalculations {

	/**
	 * @return the component's name.
	 */
	String getComponentName();

	/**
	 * @param name an internal keyword name.
	 * @return the internal keyword.
	 */
	MachInternalKeyword getInternalKeyword(String name);

	/**
	 * @return the keyword each internal keyword is mapped to.
	 */
	Map<MachInternalKeyword, Object> getInternalMappings();
}
