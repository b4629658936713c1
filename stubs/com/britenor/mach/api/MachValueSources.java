// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The sources a value can come from.
 */
public class MachValueSources {

	/** A value read from stored data. */
	public static final MachValueSource STORED_VALUE = new MachValueSource("STORED_VALUE");

	/** The known sources. */
	protected List<MachValueSource> valueSources = new ArrayList<>(List.of(STORED_VALUE));

	/**
	 * One source, by name.
	 */
	public static class MachValueSource {

		private final String name;

		/**
		 * @param name the name of the source.
		 */
		public MachValueSource(String name) {
			this.name = name;
		}
	}
}
