// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.List;

/**
 * A named quantity with its aliases, attributes and quantity type. Keywords compare and are
 * equal by name.
 */
public class MachKeyword implements Comparable<MachKeyword> {

	/** The name. */
	protected String name;

	/** The description. */
	protected String description;

	/** The other names. */
	protected List<String> aliases;

	/** The attributes, or null. */
	protected MachAttributes attributes;

	/** The quantity type. */
	protected MachQuantityType quantityType;

	/**
	 * Fields are left for a subclass or a builder to set.
	 */
	protected MachKeyword() {
	}

	/**
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the other names, or null.
	 */
	public List<String> getAliases() {
		return aliases;
	}

	/**
	 * @return the attributes, or null.
	 */
	public MachAttributes getAttributes() {
		return attributes;
	}

	/**
	 * @return the quantity type.
	 */
	public MachQuantityType getQuantityType() {
		return quantityType;
	}

	/**
	 * @return the default_english_unit attribute, else the quantity type's coherent unit.
	 */
	public MachUnit getDefaultUnit() {
		Object unit = getAttributes() == null ? null : getAttributes().getAttribute("default_english_unit");
		return unit != null ? (MachUnit) unit : getQuantityType().getCoherentUnit();
	}

	/**
	 * @param unit a unit.
	 * @return true when the unit measures this keyword's quantity type.
	 */
	public boolean isCompatible(MachUnit unit) {
		return unit != null && unit.getQuantityType() == getQuantityType();
	}

	@Override
	public int compareTo(MachKeyword o) {
		return getName().compareTo(o.getName());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MachKeyword && getName().equals(((MachKeyword) o).getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
}
