// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachParameterKeyword;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the parameter factories: parameter keywords by name.
 */
public abstract class MachAbstractParameterFactory {

	/** The mediator. */
	protected MachMediator mediator;

	/** The parameter keywords by name. */
	protected Map<String, MachParameterKeyword> parametersTable = new HashMap<>();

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
	public MachParameterKeyword getKeyword(String name) {
		return find(parametersTable, name);
	}

	static <K extends MachKeyword> K find(Map<String, K> table, String name) {
		K keyword = table.get(name);
		if (keyword == null) {
			for (K k : table.values()) {
				if (k.getAliases() != null && k.getAliases().contains(name)) {
					return k;
				}
			}
		}
		return keyword;
	}

	/**
	 * @param searchString what to look for.
	 * @return the matching keywords.
	 */
	public abstract List<MachParameterKeyword> search(String searchString);

	/**
	 * @return every parameter keyword.
	 */
	public abstract List<MachParameterKeyword> getAllKeywords();
}
