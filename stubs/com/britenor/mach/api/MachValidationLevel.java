// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * How strictly retrieval items are checked against the dictionary.
 */
public enum MachValidationLevel {
	/** An unknown name becomes a non-validated keyword. */
	LENIENT,
	/** An unknown name fails the validation. */
	STRICT
}
