/*
 * Orders parsed data entries: fewer keywords first, then by their keywords sorted alphabetically
 * and compared pair by pair, then by unit name when the two units measure different quantity
 * types, and last by value. LoadDatabase sorts incoming data set properties with it.
 */
package com.ixbenex.mach_db.loading;

import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;

import java.util.Arrays;
import java.util.Comparator;

public class CompareForSorting implements Comparator<ParsedData> {
	
	private final MachMediator mediator;
	
	CompareForSorting (MachMediator mediator) {
		this.mediator = mediator;
	}
	
	@Override
	public int compare(ParsedData pd1, ParsedData pd2) {
		if (pd1.getKeywords().size() < pd2.getKeywords().size()) {
			return -1;
		} else if(pd1.getKeywords().size() > pd2.getKeywords().size()) {
			return 1;
		} else {
			String[] keywords1 = pd1.getKeywords().toArray(new String[0]);
			String[] keywords2 = pd2.getKeywords().toArray(new String[0]);
			Arrays.sort(keywords1);
			Arrays.sort(keywords2);
			// Both arrays have the same length here, so keywords2[i] stays in range; e.g. {b,a}
			// against {a,c} sorts to {a,b} and {a,c}, and the result is b compared with c.
			for (int i = 0; i < keywords1.length; i++) {
				int result = keywords1[i].compareTo(keywords2[i]);
				if (result != 0) {
					return result;
				}
			}
			// All keywords the same - compare units 
			MachUnit mu1 = mediator.getUnitsFactory().getUnit(pd1.getUnits());
			MachUnit mu2 = mediator.getUnitsFactory().getUnit(pd2.getUnits());
			if (!mu1.isSameQuantityType(mu2)) {
				return pd1.getUnits().compareTo(pd2.getUnits());
			}
			String value1 = (pd1.getValue() != null ? pd1.getValue().trim() : null);
			String value2 = (pd2.getValue() != null ? pd2.getValue().trim() : null);
			// Text values are compared trimmed; a non-null value sorts before null, and two nulls
			// are equal.
			if ("CHARACTER".equals(pd1.getUnits())) {
				if (value1 != null && value2 == null) {
					return -1;
				}
				if (value1 == null && value2 != null) {
					return 1;
				}
				if (value1 == null && value2 == null) {
					return 0;
				}
				return value1.compareTo(value2);
			} else {
				// Other units are compared as numbers, so a value that does not parse throws
				// NumberFormatException.
				Double d1 = Double.valueOf(pd1.getValue());
				Double d2 = Double.valueOf(pd2.getValue());
				return d1.compareTo(d2);
			}
		}
	}
}
