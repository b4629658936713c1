// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import com.britenor.mach.impl.MachQuantityTypes;

/**
 * A physical quantity, such as temperature, with its coherent unit.
 */
public class MachQuantityType {

	private final String name;

	private final String description;

	private MachUnit coherentUnit;

	private MachQuantityTypes.QuantityTypeInformation quantityTypeInformation;

	/**
	 * @param name         the name.
	 * @param description  the description.
	 * @param coherentUnit the unit with factor 1 and bias 0, or null until it is known.
	 */
	public MachQuantityType(String name, String description, MachUnit coherentUnit) {
		this.name = name;
		this.description = description;
		this.coherentUnit = coherentUnit;
	}

	/**
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the coherent unit, or null.
	 */
	public MachUnit getCoherentUnit() {
		return coherentUnit;
	}

	/**
	 * @param coherentUnit the coherent unit.
	 */
	public void setCoherentUnit(MachUnit coherentUnit) {
		this.coherentUnit = coherentUnit;
	}

	/**
	 * @return the internal names of this type, or null.
	 */
	public MachQuantityTypes.QuantityTypeInformation getQuantityTypeInformation() {
		return quantityTypeInformation;
	}

	/**
	 * @param quantityTypeInformation the internal names of this type.
	 */
	public void setQuantityTypeInformation(MachQuantityTypes.QuantityTypeInformation quantityTypeInformation) {
		this.quantityTypeInformation = quantityTypeInformation;
	}

	@Override
	public String toString() {
		return name;
	}
}
