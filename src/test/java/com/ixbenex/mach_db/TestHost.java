package com.ixbenex.mach_db;

import com.britenor.mach.api.Mach;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.impl.GenericDataStore;
import com.ixbenex.mach_db.loading.ParsedData;

import jakarta.persistence.Query;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

/**
 * Starts the stand-in host as the start does, from an example property file, on a new in-memory
 * database set up by mach_db.sql.
 */
public final class TestHost {

	private static int databases;

	private TestHost() {
	}

	/**
	 * @param kind         "darts" or "generic", the example property file.
	 * @param dbDirectory  the directory for logger column files.
	 * @return the settings of that file, on the current test database.
	 */
	public static Properties properties(String kind, Path dbDirectory) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(Path.of("examples", kind + ".properties"))) {
			properties.load(reader);
		}
		properties.setProperty("com.britenor.mach.datastore_url", "jdbc:h2:mem:test" + databases
				+ ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:mach_db.sql'");
		properties.setProperty("com.ixbenex.mach_db.db_directory", dbDirectory.toString());
		return properties;
	}

	/**
	 * Opens a new empty database and starts the host on it.
	 */
	public static Mach start(String kind, Path dbDirectory) throws IOException {
		databases++;
		EntityManagerLib.createEntityManager(properties(kind, dbDirectory));
		return host(kind, dbDirectory);
	}

	/**
	 * Starts another host on the current database.
	 */
	public static Mach host(String kind, Path dbDirectory) throws IOException {
		return new Mach(properties(kind, dbDirectory));
	}

	/**
	 * @param mach the host.
	 * @param name a data set name.
	 * @return the host's data store, set to that data set.
	 */
	public static GenericDataStore open(Mach mach, String name) {
		GenericDataStore store = (GenericDataStore) mach.getMediator().getDataStore();
		store.setDataSet(store.createDataSetName(name));
		return store;
	}

	/**
	 * @param jpql   a query of one number.
	 * @param params its parameters, name and value in turn.
	 * @return the number.
	 */
	public static double number(String jpql, Object... params) {
		Query query = EntityManagerLib.getEm().createQuery(jpql);
		for (int i = 0; i < params.length; i += 2) {
			query.setParameter((String) params[i], params[i + 1]);
		}
		return ((Number) query.getSingleResult()).doubleValue();
	}

	/**
	 * @param units    the units.
	 * @param value    the value.
	 * @param keywords its keywords.
	 * @return parsed data of these.
	 */
	public static ParsedData data(String units, String value, String... keywords) {
		ParsedData pd = new ParsedData();
		pd.setKeywords(List.of(keywords));
		pd.setUnits(units);
		pd.setValue(value);
		return pd;
	}

	/**
	 * @param file  a sample file in examples/.
	 * @param edits text to replace and its replacement, in turn.
	 * @return its lines, edited.
	 */
	public static List<String> sample(String file, String... edits) throws IOException {
		String text = Files.readString(Path.of("examples", file));
		for (int i = 0; i < edits.length; i += 2) {
			text = text.replace(edits[i], edits[i + 1]);
		}
		return text.lines().toList();
	}
}
