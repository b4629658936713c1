// Stand-in for the Mach host framework's entry class (the host is not served anywhere): it builds the
// mediator and the plug-in parts named in the properties; only the members this project calls.
package com.britenor.mach.api;

import com.britenor.mach.impl.MachAbstractChannelFactory;
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachAbstractParameterFactory;
import com.britenor.mach.impl.MachAbstractUnitsFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The framework: its mediator, dictionary and value retrieval.
 */
public class Mach {

	private final MachMediator mediator;

	/**
	 * Creates and initializes, in this order, the units factory, channel factory, parameter
	 * factory and data store that the properties name.
	 *
	 * @param properties the settings.
	 */
	public Mach(Properties properties) {
		mediator = new MachMediator(properties);
		mediator.getGeneralStorage().put("Mach", this);
		MachAbstractUnitsFactory units = create(properties, "com.britenor.mach.units_factory");
		units.initialize(properties, mediator);
		mediator.setUnitsFactory(units);
		MachAbstractChannelFactory channels = create(properties, "com.britenor.mach.channel_factory");
		channels.initialize(properties, mediator);
		mediator.setChannelFactory(channels);
		MachAbstractParameterFactory parameters = create(properties, "com.britenor.mach.parameter_factory");
		parameters.initialize(properties, mediator);
		mediator.setParameterFactory(parameters);
		MachAbstractFileDataStore dataStore = create(properties, "com.britenor.mach.data_store");
		dataStore.initialize(properties, mediator);
		mediator.setDataStore(dataStore);
	}

	@SuppressWarnings("unchecked")
	private static <T> T create(Properties properties, String key) {
		try {
			return (T) Class.forName(properties.getProperty(key)).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new MachRuntimeException("Cannot create " + key + ": " + properties.getProperty(key), e);
		}
	}

	/**
	 * @return this framework.
	 */
	public Mach getMach() {
		return this;
	}

	/**
	 * @return the mediator.
	 */
	public MachMediator getMediator() {
		return mediator;
	}

	/**
	 * @return the dictionary.
	 */
	public Keywords getKeywords() {
		return new Keywords();
	}

	/**
	 * @return the value retrieval.
	 */
	public Values getValues() {
		return new Values();
	}

	/**
	 * The dictionary: units and keywords by name.
	 */
	public class Keywords {

		/**
		 * @param name a unit name.
		 * @return the unit, or null.
		 */
		public MachUnit getUnit(String name) {
			return mediator.getUnitsFactory().getUnit(name);
		}

		/**
		 * @param name a keyword name.
		 * @return the channel keyword, else the parameter keyword, or null.
		 */
		public MachKeyword getKeyword(String name) {
			MachKeyword keyword = mediator.getChannelFactory().getKeyword(name);
			return keyword != null ? keyword : mediator.getParameterFactory().getKeyword(name);
		}
	}

	/**
	 * Value retrieval.
	 */
	public class Values {

		/**
		 * @param names the names to retrieve.
		 * @param level how an unknown name is taken.
		 * @return one item per name, or null when a name is unknown at the strict level.
		 */
		public List<MachRetrievalItem> validateRetrievalItems(List<String> names, MachValidationLevel level) {
			List<MachRetrievalItem> items = new ArrayList<>(names.size());
			for (String name : names) {
				MachKeyword keyword = getKeywords().getKeyword(name);
				if (keyword == null) {
					if (level == MachValidationLevel.STRICT) {
						return null;
					}
					keyword = mediator.getUnknownKeywordFactory().getKeywordOrCreate(name);
				}
				items.add(new MachRetrievalItem(keyword));
			}
			return items;
		}
	}
}
