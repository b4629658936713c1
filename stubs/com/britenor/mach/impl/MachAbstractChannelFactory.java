// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelKeyword;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the channel factories: channel keywords by name.
 */
public abstract class MachAbstractChannelFactory {

	/** The mediator. */
	protected MachMediator mediator;

	/** The channel keywords by name. */
	protected Map<String, MachChannelKeyword> channelsTable = new HashMap<>();

	/**
	 * @param properties the settings.
	 * @param mediator   the mediator.
	 */
	public void initialize(Properties properties, MachMediator mediator) {
		this.mediator = mediator;
	}

	/**
	 * @param name a name or an alias.
	 * @return the keyword, or null.
	 */
	public MachChannelKeyword getKeyword(String name) {
		return MachAbstractParameterFactory.find(channelsTable, name);
	}

	/**
	 * @param searchString what to look for.
	 * @return the matching keywords.
	 */
	public abstract List<MachChannelKeyword> search(String searchString);

	/**
	 * @return the attributes a channel may carry, with no values.
	 */
	public MachAttributes getAvailableAttributes() {
		return new MachAttributes(null);
	}
}
