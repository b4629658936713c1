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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Coordinate data held in maps.
 */
public class MachGenericCoordinateData implements MachCoordinateData {

	private final MachDataSetCoordinate coordinate;

	private final Map<MachKeyword, MachKeywordValue> channels;

	private final Map<MachParameterKeyword, MachParameterValue> parameters;

	private final Map<MachNonValidatedKeyword, MachKeywordValue> unknownKeywordValues;

	/**
	 * @param coordinate           the coordinate.
	 * @param channels             the channel values by keyword.
	 * @param parameters           the parameter values by keyword.
	 * @param unknownKeywordValues the values of keywords not in the dictionary, or null.
	 * @param mediator             the mediator.
	 */
	public MachGenericCoordinateData(MachDataSetCoordinate coordinate, Map<MachKeyword, MachKeywordValue> channels,
			Map<MachParameterKeyword, MachParameterValue> parameters,
			Map<MachNonValidatedKeyword, MachKeywordValue> unknownKeywordValues, MachMediator mediator) {
		this.coordinate = coordinate;
		this.channels = channels;
		this.parameters = parameters;
		this.unknownKeywordValues = unknownKeywordValues;
	}

	@Override
	public MachDataSetCoordinate getCoordinate() {
		return coordinate;
	}

	@Override
	public Map<MachKeyword, MachKeywordValue> getAllChannelValues() {
		return channels;
	}

	@Override
	public Map<MachParameterKeyword, MachParameterValue> getAllParameterValues() {
		return parameters;
	}

	@Override
	public Map<MachNonValidatedKeyword, MachKeywordValue> getUnknownKeywordValues() {
		return unknownKeywordValues;
	}

	@Override
	public List<MachRetrievalValue> getResults(List<MachRetrievalItem> items) {
		List<MachRetrievalValue> results = new ArrayList<>(items.size());
		for (MachRetrievalItem item : items) {
			MachKeywordValue value = channels.get(item.getKeyword());
			if (value == null) {
				value = parameters.get(item.getKeyword());
			}
			if (value == null && unknownKeywordValues != null) {
				value = unknownKeywordValues.get(item.getKeyword());
			}
			results.add(new MachRetrievalValue(value));
		}
		return results;
	}
}
