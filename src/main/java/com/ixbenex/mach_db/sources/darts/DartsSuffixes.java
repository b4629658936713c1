/*
 * Translates between suffix names and numeric codes, using DartsSuffix entries that are either
 * passed in or read from the darts_suffixes.xml resource beside the class. getSuffix(int) and
 * getSuffix(String) work in opposite directions and fall back to plain numbers for codes without
 * an entry. isSuffixValid answers the same question without logging. One of the initialize methods
 * must run first, since every lookup reads the suffix list and the mediator used for logging.
 */
package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.calcs.MachAggregateComponentCalculations;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stores and manages the DartsSuffix's.
 */
@I18NResourceBundle(baseName = "DartsBundle")
public class DartsSuffixes {

	/**
	 * Message key. {0} receives the rejected suffix text, and callers append range when the number
	 * is outside 0 to 99.
	 */
	@I18NMessage("Bad numeric suffix: {0}")
	public static final String BAD_NUMERIC_SUFFIX = "DartsSuffixes.badNumericSuffix";

	/**
	 * Searched in order, so the first entry with a matching name or index wins.
	 */
	private List<DartsSuffix> suffixes;

	private MachMediator mediator;

	public static class DartsSuffix {
		private String suffix;

		private int index;

		private String description;

		public DartsSuffix(String suffix, int index, String description) {
			// Only the name is trimmed. Lookups upper-case their input and compare exactly, so a
			// name stored with lower-case letters never matches.
			this.suffix = suffix.trim();
			this.index = index;
			this.description = description;
		}

		public String toString() {
			return "DartsSuffixes.DartsSuffix(suffix=" + getSuffix() + ", index=" + getIndex() + ", description="
					+ getDescription() + ")";
		}

		public String getSuffix() {
			return this.suffix;
		}

		public int getIndex() {
			return this.index;
		}

		public String getDescription() {
			return this.description;
		}
	}

	/**
	 * Initialize the suffixes and mediator.
	 *
	 * @param suffixes
	 *            suffixes.
	 * @param mediator
	 *            mediator.
	 */
	public void initialize(List<DartsSuffix> suffixes, MachMediator mediator) {
		this.mediator = mediator;
		this.suffixes = suffixes;
	}

	/**
	 * Initialize with the static list of suffixes.
	 *
	 * @param mediator
	 *            mediator.
	 */
	public void initializeFromFile(MachMediator mediator) {
		List<DartsSuffix> suffixList = new ArrayList<DartsSuffix>();
		InputSource is = new InputSource(getClass().getResourceAsStream("darts_suffixes.xml"));
		Document document = MachLib.parseXML(is, null, null);
		// A resource that does not parse stops the load with the errors MachLib collected.
		if (document == null)
			throw new MachRuntimeException(MachLib.getErrors());
		NodeList nl = document.getElementsByTagName("suffix");
		for (int i = 0; i < nl.getLength(); i++) {
			Element element = (Element) nl.item(i);
			String name = element.getAttribute("name");

			String indexString = element.getAttribute("index");
			int index;
			// DOM returns an empty string for a missing attribute, so an entry without an index
			// gets -1.
			if ((indexString == null) || (indexString.isEmpty()))
				index = -1;
			else
				index = Integer.parseInt(element.getAttribute("index"));

			String description = element.getTextContent();
			suffixList.add(new DartsSuffix(name, index, description));
		}
		initialize(suffixList, mediator);
	}

	public String getSuffix(int code) {
		// Code 0 maps to the empty string, the same value getSuffix(String) turns back into 0.
		if (code == 0)
			return "";
		for (DartsSuffix ps : this.suffixes) {
			if (ps.getIndex() == code)
				return (ps.getSuffix());
		}
		// Unmapped codes come back as their decimal text: 150 logs a range error yet still returns
		// "150".
		if ((code < 0) || (code > 99))
			mediator.logMsg(Level.SEVERE, DartsLib.getMsg(BAD_NUMERIC_SUFFIX, Integer.toString(code))
					+ " range");
		return Integer.toString(code);
	}

	public int getSuffix(String suffixIn) {
		if ((suffixIn == null) || (suffixIn.isBlank()))
			return 0;
		String suffix = suffixIn.trim().toUpperCase();
		// A trailing AGGREGATE is removed before the lookup, and the library's length constant
		// sets how many characters are cut.
		if (suffix.endsWith("Aggregate".toUpperCase()))
			suffix = suffix.substring(0, suffix.length() - MachAggregateComponentCalculations.AGGREGATE_APPENDED_NAME_LENGTH);
		for (DartsSuffix ps : suffixes) {
			if (ps.getSuffix().equals(suffix))
				return (ps.getIndex());
		}
		try {
			// Numeric fallback when no entry has that name: "07" gives 7, "120" logs a range error
			// and gives 0, and "XY" logs a bad suffix and gives 0. So 0 also stands for any
			// rejected text.
			int code = Integer.parseInt(suffix.trim());
			if ((code < 0) || (code > 99)) {
				mediator.logMsg(Level.SEVERE,
						DartsLib.getMsg(BAD_NUMERIC_SUFFIX, suffix.trim()) + " range");
				return 0;
			}
			return (code);
		} catch (NumberFormatException e) {
			mediator.logMsg(Level.SEVERE, DartsLib.getMsg(BAD_NUMERIC_SUFFIX, suffix.trim()));
			return 0;
		}
	}

	public boolean isSuffixValid(String suffixIn) {
		if (suffixIn == null)
			return false;
		String suffix = suffixIn.trim().toUpperCase();
		if (suffix.isEmpty()) // Blank is the same as 0 and is valid
			return true;
		if (suffix.endsWith("@X")) // Any X-code is valid
			return true;
		for (DartsSuffix ps : this.suffixes)
			if (ps.getSuffix().equals(suffix)) // Valid keyword
				return true;
		// Unlike getSuffix(String), this method does not remove an aggregate ending and logs
		// nothing.
		try {
			int code = Integer.parseInt(suffix);
			if ((code < 0) || (code > 99))
				return false; // Numeric, but out of range
			return true; // Numeric, and in range
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String toString() {
		return "DartsSuffixes(suffixes=" + getSuffixes() + ", mediator=" + this.mediator + ")";
	}

	public List<DartsSuffix> getSuffixes() {
		return this.suffixes;
	}
}
