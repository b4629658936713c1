// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachNonValidatedKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachRetrievalValue;

import java.util.List;
import java.util.Map;

/**
 * The values of a data set at one coordinate.
 */
public interface MachCoordinateData {

	/**
	 * @return the coordinate.
	 */
	MachDataSetCoordinate getCoordinate();

	/**
	 * @return the channel values by keyword.
	 */
	Map<MachKeyword, MachKeywordValue> getAllChannelValues();

	/**
	 * @return the parameter values by keyword.
	 */
	Map<MachParameterKeyword, MachParameterValue> getAllParameterValues();

	/**
	 * @return the values of keywords not in the dictionary, or null.
	 */
	Map<MachNonValidatedKeyword, MachKeywordValue> getUnknownKeywordValues();

	/**
	 * @param items the items to retrieve.
	 * @return per item, the value stored under its keyword.
	 */
	List<MachRetrievalValue> getResults(List<MachRetrievalItem> items);
}
