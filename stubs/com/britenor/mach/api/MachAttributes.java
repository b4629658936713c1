// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Named attribute values.
 */
public class MachAttributes {

	private final Map<String, Object> attributes = new HashMap<>();

	/**
	 * @param other the attributes to copy, or null for none.
	 */
	public MachAttributes(MachAttributes other) {
		if (other != null) {
			attributes.putAll(other.attributes);
		}
	}

	/**
	 * @param name  the attribute name.
	 * @param value its value.
	 */
	public void addAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/**
	 * @param name the attribute name.
	 * @return its value, or null.
	 */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
