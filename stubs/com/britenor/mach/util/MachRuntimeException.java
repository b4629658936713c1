// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.util;

/**
 * An unchecked failure of the framework or of a plug-in.
 */
public class MachRuntimeException extends RuntimeException {

	/**
	 * @param message what went wrong.
	 */
	public MachRuntimeException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong.
	 * @param cause   the underlying failure.
	 */
	public MachRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
