// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of quantity type information.
 */
public class MachQuantityTypes {

	/**
	 * The internal names a quantity type answers to.
	 */
	public static class QuantityTypeInformation {

		private final List<String> internalNames = new ArrayList<>();

		/**
		 * @param name an internal name.
		 */
		public void addInternalName(String name) {
			internalNames.add(name);
		}

		/**
		 * @param name an internal name.
		 * @return true when the type answers to it.
		 */
		public boolean hasInternalName(String name) {
			return internalNames.contains(name);
		}
	}
}
