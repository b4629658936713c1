package com.ixbenex.mach_db;

import com.britenor.mach.api.Mach;
import com.ixbenex.mach_db.impl.EntityManagerLib;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Starts the stand-in host as the start does, from an example property file, on a new in-memory
 * database set up by mach_db.sql.
 */
final class TestHost {

	private static int databases;

	private TestHost() {
	}

	/**
	 * @param kind         "darts" or "generic", the example property file.
	 * @param dbDirectory  the directory for logger column files.
	 * @return the settings of that file, on the current test database.
	 */
	static Properties properties(String kind, Path dbDirectory) throws IOException {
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
	static Mach start(String kind, Path dbDirectory) throws IOException {
		databases++;
		EntityManagerLib.createEntityManager(properties(kind, dbDirectory));
		return host(kind, dbDirectory);
	}

	/**
	 * Starts another host on the current database.
	 */
	static Mach host(String kind, Path dbDirectory) throws IOException {
		return new Mach(properties(kind, dbDirectory));
	}
}
