// Stand-in for the Mach host framework's mediator (the host is not served anywhere): only the members
// this project calls. The host's calculation engine is not rebuilt: no trigger handling, no component
// calculations.
package com.britenor.mach.impl;

import com.britenor.mach.api.MachNonValidatedKeyword;
import com.britenor.mach.calcs.MachComponentCalculations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Joins the parts of the framework: settings, shared storage, dictionary and data store.
 */
public class MachMediator {

	private static final Logger LOGGER = Logger.getLogger(MachMediator.class.getName());

	private final Properties properties;

	private final Map<String, Object> generalStorage = new HashMap<>();

	private final UnknownKeywordFactory unknownKeywordFactory = new UnknownKeywordFactory();

	private MachAbstractUnitsFactory unitsFactory;

	private MachAbstractChannelFactory channelFactory;

	private MachAbstractParameterFactory parameterFactory;

	private MachAbstractFileDataStore dataStore;

	private MachApplicationInformation applicationInformation;

	/**
	 * @param properties the settings.
	 */
	public MachMediator(Properties properties) {
		this.properties = properties;
	}

	/**
	 * @return the settings.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * @return storage shared by all parts, by name.
	 */
	public Map<String, Object> getGeneralStorage() {
		return generalStorage;
	}

	/**
	 * @return the units factory.
	 */
	public MachAbstractUnitsFactory getUnitsFactory() {
		return unitsFactory;
	}

	/**
	 * @param unitsFactory the units factory.
	 */
	public void setUnitsFactory(MachAbstractUnitsFactory unitsFactory) {
		this.unitsFactory = unitsFactory;
	}

	/**
	 * @return the channel factory.
	 */
	public MachAbstractChannelFactory getChannelFactory() {
		return channelFactory;
	}

	/**
	 * @param channelFactory the channel factory.
	 */
	public void setChannelFactory(MachAbstractChannelFactory channelFactory) {
		this.channelFactory = channelFactory;
	}

	/**
	 * @return the parameter factory.
	 */
	public MachAbstractParameterFactory getParameterFactory() {
		return parameterFactory;
	}

	/**
	 * @param parameterFactory the parameter factory.
	 */
	public void setParameterFactory(MachAbstractParameterFactory parameterFactory) {
		this.parameterFactory = parameterFactory;
	}

	/**
	 * @return the data store.
	 */
	public MachAbstractFileDataStore getDataStore() {
		return dataStore;
	}

	/**
	 * @param dataStore the data store.
	 */
	public void setDataStore(MachAbstractFileDataStore dataStore) {
		this.dataStore = dataStore;
	}

	/**
	 * @return the factory of keywords that are not in the dictionary.
	 */
	public UnknownKeywordFactory getUnknownKeywordFactory() {
		return unknownKeywordFactory;
	}

	/**
	 * @return the configuration of calculations.
	 */
	public Configurator getConfigurator() {
		return new Configurator();
	}

	/**
	 * @param level   the level.
	 * @param message the message.
	 */
	public void logMsg(Level level, String message) {
		LOGGER.log(level, message);
	}

	/**
	 * @param applicationInformation the data store's application information.
	 */
	public void setApplicationInformation(MachApplicationInformation applicationInformation) {
		this.applicationInformation = applicationInformation;
	}

	/**
	 * Gives one keyword per unknown name.
	 */
	public static class UnknownKeywordFactory {

		private final Map<String, MachNonValidatedKeyword> keywords = new HashMap<>();

		/**
		 * @param name a name not in the dictionary.
		 * @return the keyword of that name, the same one each time.
		 */
		public MachNonValidatedKeyword getKeywordOrCreate(String name) {
			return keywords.computeIfAbsent(name, MachNonValidatedKeyword::new);
		}
	}

	/**
	 * The calculation configuration; empty in the stand-in.
	 */
	public static class Configurator {

		/**
		 * @return the trigger handling.
		 */
		public TriggerHandling getTriggerHandling() {
			return new TriggerHandling();
		}

		/**
		 * @return the component calculations: none.
		 */
		public List<MachComponentCalculations> getComponentCalculations() {
			return List.of();
		}
	}

	/**
	 * Trigger handling; the stand-in has no unit-under-test updates.
	 */
	public static class TriggerHandling {

		/**
		 * @param data the coordinate data just read.
		 */
		public void checkForUutUpdateNeeded(MachCoordinateData data) {
		}
	}
}
