// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the units factories: quantity types and units by name.
 */
public abstract class MachAbstractUnitsFactory {

	/** The mediator. */
	protected MachMediator mediator;

	/** The quantity types. */
	protected List<MachQuantityType> quantityTypes = new ArrayList<>();

	/** The units by name. */
	protected Map<String, MachUnit> unitsTable = new HashMap<>();

	/**
	 * @param properties the settings.
	 * @param mediator   the mediator.
	 */
	public void initialize(Properties properties, MachMediator mediator) {
		this.mediator = mediator;
	}

	/**
	 * @param name a unit name.
	 * @return the unit, or null.
	 */
	public MachUnit getUnit(String name) {
		return unitsTable.get(name);
	}

	/**
	 * @param internalName an internal name.
	 * @return the type whose information holds that name, or, without information, whose name in
	 *         lower case is it; else null.
	 */
	public MachQuantityType getQuantityTypeForInternal(String internalName) {
		for (MachQuantityType type : quantityTypes) {
			MachQuantityTypes.QuantityTypeInformation info = type.getQuantityTypeInformation();
			if (info != null ? info.hasInternalName(internalName) : type.getName().toLowerCase().equals(internalName)) {
				return type;
			}
		}
		return null;
	}
}
