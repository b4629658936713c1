/*
 * Checks parsed units/keyword/value lines against the keyword and unit tables of the Mach
 * instance, and walks a list of text lines with a shared cursor. Each check adds a readable
 * message to messages and reports failure as false or null rather than throwing, so callers can
 * collect every problem. The messages and contents lists are read here but not assigned, so both
 * must be set before any method runs.
 */
package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.loading.ParsedData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class DartsParser {

	protected List<String> messages;

	protected List<String> contents;

	protected Mach mach;

	protected MachMediator mediator;

	protected MachData machData;

	/**
	 * Expects an eight-digit date, a space, a six-digit time, a dot and milliseconds. One instance
	 * serves every isValueValid call on this parser.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss.SSS");

	protected int lineNumber = 0;

	protected Properties properties;

	DartsParser(Properties properties, Mach mach) {
		this.properties = properties;
		this.mach = mach;
		mediator = mach.getMach().getMediator();
	}

	/**
	 * Keeps checking after a failure so every bad line adds its message. An entry fails when its
	 * units or keywords are rejected or its value does not convert.
	 */
	protected boolean validateParsedData(List<ParsedData> list, boolean isKeyword) {
		boolean allOk = true;
		for (ParsedData pd : list) {
			allOk = isUnitKeywordValid(allOk, pd.getUnits(), pd.getKeywords(), isKeyword);
			Object o = isValueValid(pd.getUnits(), pd.getValue());
			if (o == null)
				allOk = false;
		}
		return allOk;
	}

	protected boolean isUnitKeywordValid(boolean allOk, String unit, List<String> keywords, boolean isKeyword) {
		boolean ok = allOk;
		// A date-time line whose only keyword is time passes without a table lookup and returns
		// the incoming result unchanged.
		if ("date-time".equals(unit) && keywords.size() == 1 && "time".equals(keywords.get(0)))
			return allOk;
		MachUnit mu = mach.getKeywords().getUnit(unit);
		if (mu == null) {
			messages.add("Invalid units: " + unit);
			ok = false;
		}
		if (isKeyword) {
			for (String keyword : keywords) {
				MachKeyword mk = mach.getKeywords().getKeyword(keyword);
				if (mk == null) {
					messages.add("Invalid keyword(s): " + unit + " " + keywords);
					ok = false;
					continue;
				}
				// Keywords whose names start with USER skip the quantity-type match. The match is
				// also skipped when the unit was not found, since that failure is already
				// recorded.
				if (mu != null && !mk.getName().startsWith("USER") && mu.getQuantityType() != mk.getQuantityType()) {
					messages.add("Units and keyword are not compatable: " + unit + " " + keyword);
					ok = false;
					continue;
				}
			}
		}
		return ok;
	}

	protected Object isValueValid(String unit, String value) {
		if ("date-time".equals(unit)) {
			try {
				if (value.length() < 2) {
					messages.add("Invalid date-time value: " + value);
					return null;
				}
				// Quote marks around the value are dropped before parsing (the first row of a
				// logger file arrives unquoted already). On success the epoch milliseconds are
				// returned as a Long.
				Date date = format.parse(isQuoted(value) ? value.substring(1, value.length() - 1) : value);
				return (date.getTime());
			} catch (ParseException ex) {
				messages.add("Invalid date-time value: " + value);
				return null;
			}
		}
		// Unit names match here regardless of case, so character and CHARACTER both return the
		// text with one pair of matching quotes removed.
		if ("CHARACTER".equals(unit.toUpperCase()))
			return (isQuoted(value) ? value.substring(1, value.length() - 1) : value);

		// Any other unit needs a float: 12.5 gives Float 12.5, while abc adds a message and gives
		// null.
		try {
			return (Float.valueOf(value));
		} catch (NumberFormatException ex) {
			messages.add("Invalid numeric value: " + value);
			return null;
		}
	}

	/**
	 * Needs a name line followed by a value line. Success moves the cursor two lines on, while a
	 * wrong value leaves it on the value line.
	 */
	protected boolean checkSingle(String sectionName, String expectedValue) {
		if (!sectionName.equals(contents.get(lineNumber))) {
			messages.add(unexpectedSection(sectionName));
			return false;
		}
		lineNumber++;
		if (!expectedValue.equals(contents.get(lineNumber))) {
			messages.add("Section " + sectionName + " had value " + contents.get(lineNumber) + " but expected "
					+ expectedValue);
			return false;
		}
		lineNumber++;
		return true;
	}

	protected String unexpectedSection(String sectionName) {
		// Past the end of contents, the found text prints as null.
		return "Section " + sectionName + " has expected but " + currentLine() + " was found.";
	}

	/**
	 * @return the line at lineNumber, or null past the end of the contents.
	 */
	protected String currentLine() {
		return lineNumber < contents.size() ? contents.get(lineNumber) : null;
	}

	protected boolean isQuoted(String s) {
		if (s == null || s.length() < 2)
			return false;
		// Both ends must carry the same quote kind: 'a' is quoted, but 'a" is not.
		return ((s.startsWith("\"") && s.endsWith("\"")) || (s.startsWith("'") && s.endsWith("'")));
	}

}
