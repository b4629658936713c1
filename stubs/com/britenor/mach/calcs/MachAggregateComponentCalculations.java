// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.calcs;

/**
 * Calculations of an aggregate component, whose names end in "Aggregate".
 */
public class MachAggregateComponentCalculations {

	/** The length of the name appended to aggregates. */
	public static final int AGGREGATE_APPENDED_NAME_LENGTH = "Aggregate".length();
}
