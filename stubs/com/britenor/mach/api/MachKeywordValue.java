// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * A value of a keyword.
 */
public class MachKeywordValue {

	private final MachKeyword keyword;

	private final MachValue value;

	/**
	 * @param keyword the keyword.
	 * @param value   its value.
	 */
	public MachKeywordValue(MachKeyword keyword, MachValue value) {
		this.keyword = keyword;
		this.value = value;
	}

	/**
	 * @return the unit of the value.
	 */
	public MachUnit getUnit() {
		return value.getUnit();
	}

	/**
	 * @return the number, or null.
	 */
	public Double getDoubleValue() {
		return value.getDoubleValue();
	}

	/**
	 * @return the text, or null.
	 */
	public String getStringValue() {
		return value.getStringValue();
	}

	/**
	 * @return the object, or null.
	 */
	public Object getObjectValue() {
		return value.getObjectValue();
	}
}
