package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.io.Serializable;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Implementation of a Channel Keyword that uses extended Channel Name Qualifier
 * methodology.
 *
 * 
 * 
 * 
 * 
 */
@I18NResourceBundle(baseName = "MachBundle")
public class GenericChannelKeyword extends MachChannelKeyword implements Serializable {

	/**
	 * Message key used when the keyword is null.
	 */
	@I18NMessage("GenericChannelKeyword.init.keyword is null")
	public static final String NULL_KEYWORD = "GenericChannelKeyword.nullKeyword";

	/**
	 * Saved hashcode for this.
	 */
	private final int hashcode;

	/**
	 * Backing MachChannelKeyword that is the "base" or "parent" of this keyword.
	 */
	private MachChannelKeyword keyword;

	/**
	 * The suffix portion, may be null.
	 */
	private String suffix;

	/**
	 * The suffix converted to a code. This is to speed the comparison.
	 */
	private final int suffixCode;

	/**
	 * If the extension is non-null, this the quantity type of the extension, else
	 * this is null.
	 */
	private MachQuantityType extensionQuantityType = null;

	/**
	 * Keyword extension, or null.
	 */
	private MachKeyword extensionKeyword = null;

	/**
	 * The name extension portion, may be null
	 */
	private String extension;

	/**
	 * Cached default English unit.
	 */
	private MachUnit defaultEnglishUnit;

	/**
	 * Constructor for a channel keyword that has extensions and a suffix.
	 *
	 * @param keyword     required keyword. Can not be null.
	 * @param extensionIn optional but strongly recommended extension name. May be
	 *                    null.
	 * @param suffix      optional suffix, may be null.
	 * @param mediator    required mediator.
	 */
	public GenericChannelKeyword(MachChannelKeyword keyword, String extensionIn, String suffix, MachMediator mediator) {
		// The field is set before the check, but a null keyword always ends in a
		// NullPointerException with a localized message.
		this.keyword = keyword;
		if (keyword == null) {
			throw new NullPointerException(MachLib.getMsg(NULL_KEYWORD));
		}

		this.suffix = suffix;
		// A null or blank suffix has code 0. Any other suffix needs a GenericSuffixes stored under
		// "ods_http_suffixes" in the mediator's general storage.
		if (suffix == null || suffix.isBlank()) {
			suffixCode = 0;
		} else {

			GenericSuffixes suffixes = (GenericSuffixes) mediator.getGeneralStorage().get("ods_http_suffixes");
			suffixCode = suffixes.getSuffix(suffix);
		}

		// The field keeps the caller's case. The local copy below is upper-cased, and it alone is
		// used for matching and for the hash code.
		this.extension = extensionIn;

		// Create quantity type for extension
		String extension = extensionIn;
		if (extension != null && !extension.isEmpty()) {

			extension = extension.toUpperCase();
			if ("CV".equals(extension) || "RS".equals(extension) || "NM".equals(extension)
					|| "SE".equals(extension) || "RC".equals(extension)) {
				extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("miscellaneous");
			} else if ("ST".equals(extension) || "EN".equals(extension) || "TN".equals(extension)
					|| "TX".equals(extension)) {
				extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("time");
			} else if ("RA".equals(extension)) {
				extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("frequency");
			} else if ("RN".equals(extension) || "SD".equals(extension) || "DL".equals(extension)) {

				// The quantity types are compared with ==, so the units factory must return the
				// same instance for "temperature" each time. For other base types these extensions
				// get no quantity type.
				if (keyword.getQuantityType() == mediator.getUnitsFactory().getQuantityTypeForInternal("temperature")) {
					extensionQuantityType = mediator.getUnitsFactory()
							.getQuantityTypeForInternal("temperature_differential");
				}
			}

			// An unrecognized extension leaves this null, and the base keyword's attributes and
			// quantity type are used.
			if (extensionQuantityType != null) {

				// Update attributes with extension information
				MachAttributes ma = new MachAttributes(keyword.getAttributes());
				// The extension keyword copies the base attributes but sets the default unit to
				// the extension type's coherent unit.
				ma.addAttribute("default_english_unit",
						extensionQuantityType.getCoherentUnit());

				// Create extension keyword base on the parent.
				extensionKeyword = new MachChannelKeyword.Builder().setName(keyword.getName()).setAttributes(ma)
						.setQuantityType(extensionQuantityType).setClassification(keyword.getClassification())
						.setAliases(keyword.getAliases()).setDescription(keyword.getDescription()).build();
			}
		}

		//
		// Create hashcode
		//
		final int start = 17;
		// Example: base hash 100 and suffix code 2 give 527 + 1700 + 14 = 2241. With extension
		// "RN" (hash 2620) the result is 2241 * 31 + 2620 = 72091. Overflow wraps silently.
		int temp = start * 31 + keyword.hashCode() * 17 + suffixCode * 7;
		if (extension != null) {
			temp = temp * 31 + extension.hashCode();
		}
		hashcode = temp;
	}

	/**
	 * Splits "base.ext@suffix". Only the first two tokens at each step are kept, and absent parts
	 * are null. "A.B.C" gives ["A", "B", null], and "@" gives ["", null, null]. name must not be
	 * null.
	 */
	public static String[] parseName(String name) {

		String[] parts = new String[3];

		String[] tokens = name.split("@");

		String nameWithoutSuffix = tokens.length == 0 ? "" : tokens[0];

		if (tokens.length > 1) {
			parts[2] = tokens[1];
		}

		tokens = nameWithoutSuffix.split("\\.");

		if (tokens.length > 1) {
			parts[1] = tokens[1];
		}

		parts[0] = tokens.length == 0 ? "" : tokens[0];

		return parts;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.britenor.mach.api.MachChannelKeyword#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// equals accepts only GenericChannelKeyword, while compareTo also accepts other keywords
		// and compares them by name.
		if (!(o instanceof GenericChannelKeyword)) {
			return false;
		}
		return compareTo((MachKeyword) o) == 0;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.britenor.mach.api.MachKeyword#getName()
	 */
	@Override
	public String getName() {

		StringBuilder sb = new StringBuilder();
		sb.append(this.keyword.getName());
		// An empty extension is left out, but a non-null suffix always adds "@" and its text.
		if (this.extension != null && !this.extension.isEmpty()) {
			sb.append('.').append(this.extension);
		}
		sb.append(this.suffix == null ? "" : "@" + this.suffix);

		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.britenor.mach.api.MachKeyword#getDescription()
	 */
	@Override
	public String getDescription() {
		return keyword.getDescription();
	}

	@Override
	public List<String> getAliases() {
		return keyword.getAliases();
	}

	@Override
	public MachAttributes getAttributes() {
		return extensionKeyword == null ? keyword.getAttributes() : extensionKeyword.getAttributes();
	}

	@Override
	public MachQuantityType getQuantityType() {

		return extensionQuantityType == null ? keyword.getQuantityType() : extensionQuantityType;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.britenor.mach.api.MachKeyword#isCompatible(com.britenor.mach.api.MachUnit)
	 */
	@Override
	public boolean isCompatible(MachUnit unit) {

		// Channels whose base name starts with "USER" accept any unit.
		if (keyword.getName().startsWith("USER")) {
			return true;
		} else {
			return super.isCompatible(unit);
		}
	}

	/**
	 *
	 * Returns the default English unit associated with this MachChannelKeyword. If
	 * the parent name is from a USER channel, null is returned.
	 *
	 */
	@Override
	public MachUnit getDefaultUnit() {

		// getName begins with the base name, so this matches the same USER channels as
		// isCompatible.
		if (getName().startsWith("USER")) {
			return null;
		}

		if (defaultEnglishUnit != null) {
			return defaultEnglishUnit;
		}

		// The default comes from the extension keyword when there is one, else from the base
		// keyword. It is cached after the first call.
		MachAttributes attributes = getAttributes();
		if (attributes != null && attributes.getAttribute("default_english_unit") != null) {
			defaultEnglishUnit = (MachUnit) attributes.getAttribute("default_english_unit");
		} else {
			defaultEnglishUnit = getQuantityType().getCoherentUnit();
		}

		return defaultEnglishUnit;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.britenor.mach.api.MachKeyword#compareTo(com.britenor.mach.api.MachKeyword)
	 */
	@Override
	public int compareTo(MachKeyword o) {
		if (!(o instanceof GenericChannelKeyword)) {
			return getName().compareTo(o.getName());
		}

		GenericChannelKeyword pck = (GenericChannelKeyword) o;
		// Ordering is base keyword, then extension (null first), then suffix code. Two suffix
		// texts with the same code compare equal.
		int result = keyword.compareTo(pck.keyword);
		if (result != 0) {
			return result;
		}

		if (extension != null || pck.extension != null) {
			if (extension == null && pck.extension != null) {
				return -1;
			}
			if (extension != null && pck.extension == null) {
				return 1;
			}

			// Extensions are compared case-sensitively in their stored form.
			result = extension.compareTo(pck.extension);
			if (result != 0) {
				return result;
			}
		}

		if (suffixCode == pck.suffixCode) {
			return 0;
		} else if (suffixCode < pck.suffixCode) {
			return -1;
		} else {
			return 1;
		}
	}

	public String getParentName() {
		return keyword.getName();
	}

	@Override
	public int hashCode() {
		return hashcode;
	}

	@Override
	public String toString() {
		return "GenericChannelKeyword(hashcode=" + this.hashcode + ", keyword=" + this.getKeyword() + ", suffix="
				+ this.getSuffix() + ", suffixCode=" + this.suffixCode + ", extensionQuantityType="
				+ this.extensionQuantityType + ", extensionKeyword=" + this.extensionKeyword + ", extension="
				+ this.getExtension() + ", defaultEnglishUnit=" + this.defaultEnglishUnit + ")";
	}

	public MachChannelKeyword getKeyword() {
		return this.keyword;
	}

	public String getSuffix() {
		return this.suffix;
	}

	public String getExtension() {
		return this.extension;
	}
}
