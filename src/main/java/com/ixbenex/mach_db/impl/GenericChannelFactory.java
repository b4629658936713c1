package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelClassification;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractChannelFactory;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.jpa_entities.MachDbKeywordName;
import com.ixbenex.mach_db.jpa_entities.MachDbKeywordProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A Factory that can retrieve information about channels.
 * 
 * 
 * 
 */
public class GenericChannelFactory extends MachAbstractChannelFactory {

	/**
	 * A cache of saved channel keywords by name
	 */
	private Map<String, MachChannelKeyword> savedChannelKeywords;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.britenor.mach.impl.MachAbstractChannelFactory#initialize(java.util.Properties
	 * , com.britenor.mach.impl.MachMediator)
	 */
	@Override
	public void initialize(Properties properties, MachMediator mediator) {

		// Base initialization runs first. getAvailableAttributes and the inherited mediator field
		// read by getKeyword depend on it.
		super.initialize(properties, mediator);

		savedChannelKeywords = new HashMap<>();

		// Rows must arrive grouped by keyword oid. If an oid reappears after another one, a second
		// keyword is built and its names are mapped to a different instance.
		List<MachDbKeywordName> names = EntityManagerLib.getEm().createNamedQuery("allChannelNames").getResultList();

		//
		// Names are expected to be grouped by keyword_oid
		//

		int keywordCode = -1;
		List<String> aliases = null;
		MachChannelKeyword mck = null;

		// The mediator's units factory must be a GenericUnitsFactory or this cast fails.
		GenericUnitsFactory guf = (GenericUnitsFactory) mediator.getUnitsFactory();

		/*
		 * mdkn.getKeywordOid() identifies the keyword. The first name of each
		 * keyword builds the keyword; further names are added as its aliases.
		 */
		for (MachDbKeywordName mdkn : names) {

			// keywordCode starts at -1, so the first row always starts a new keyword.
			if (keywordCode != mdkn.getKeywordOid()) {

				// Get the quantity type.
				MachQuantityType mqt = guf.getQuantityType(mdkn.getKeyword().getQuantityTypeOid());
				// Checked only when assertions are enabled.
				assert mqt != null;

				// New keyword
				aliases = new ArrayList<String>();

				MachAttributes attributes = new MachAttributes(getAvailableAttributes());

				@SuppressWarnings("unchecked")
				List<MachDbKeywordProperty> channelProperties = EntityManagerLib.getEm()
						.createNamedQuery("propertiesForKeyword").setParameter("keywordOid", mdkn.getKeywordOid())
						.getResultList();

				for (MachDbKeywordProperty property : channelProperties) {

					// Only suffix_format and default_english_unit are read. default_english_unit
					// holds a unit name that is resolved to a MachUnit.
					if ("suffix_format".equals(property.getProperty())) {

						attributes.addAttribute("suffix_format", property.getValue());

					} else if ("default_english_unit".equals(property.getProperty())) {

						MachUnit mu = guf.getUnit(property.getValue());
						attributes.addAttribute("default_english_unit", mu);

					}

				}// end of for

				// Build the channel.
				mck = new MachChannelKeyword.Builder().setName(mdkn.getKeywordName())
						.setDescription(mdkn.getKeyword().getDescription()).setQuantityType(mqt).setAliases(aliases)
						.setAttributes(attributes).setClassification(new MachChannelClassification("", "")).build();

				// Update master table
				savedChannelKeywords.put(mdkn.getKeywordName(), mck);
				channelsTable.put(mdkn.getKeywordName(), mck);

				// Later rows with this oid take the else branch and become aliases.
				keywordCode = mdkn.getKeywordOid();
			} else {

				// aliases is the same list that was passed to the builder for this keyword.
				aliases.add(mdkn.getKeywordName());
				// Each alias maps to the same keyword instance as the first name.
				savedChannelKeywords.put(mdkn.getKeywordName(), mck);
			}

		} // end of for mdkn names loop

	} // end of inialize method

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.britenor.mach.impl.MachAbstractChannelFactory#search(java.lang.String)
	 */
	@Override
	public List<MachChannelKeyword> search(String searchString) {
		return null;
	}

	/**
	 * Returns channel keyword. May be an previously created instance or whatever is
	 * returned by super.getKeyword(channelName).
	 */
	@Override
	public MachChannelKeyword getKeyword(String channelName) {

		// If cache contains keyword, then return it.
		if (savedChannelKeywords.containsKey(channelName)) {
			// The cache holds both database names and qualified names built below, so each full
			// name is parsed only once.
			return savedChannelKeywords.get(channelName);
		}

		// Parse name into [name][extension][suffix]
		// Backslashes in the base name are replaced with forward slashes.
		String[] parts = GenericChannelKeyword.parseName(channelName.trim());
		// For example "TEMP1.RN@2" gives ["TEMP1", "RN", "2"], and the base name is looked up as
		// is.
		parts[0] = parts[0].replace("\\", "/");

		MachChannelKeyword keyword = super.getKeyword(parts[0]);
		// Unknown base names are not cached, so they are looked up again on every call.
		if (keyword == null) {
			return null;
		}

		GenericChannelKeyword genericKeyword = new GenericChannelKeyword(keyword, parts[1], parts[2], mediator);
		// Cached under the caller's untrimmed name.
		savedChannelKeywords.put(channelName, genericKeyword);

		return genericKeyword;
	}
}
