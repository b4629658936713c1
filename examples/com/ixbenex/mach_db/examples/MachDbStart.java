/*
 * Reads the properties file named by the first argument, sets up the entity manager and the
 * database directory from it, builds Mach, then runs the command named by the second argument and
 * prints what that command returns. Loading commands hand the input to a DARTS parser and print
 * its messages. Reading commands first point the shared data store at a data set and then query
 * it. The entity manager is closed in finally once the command has started, whether it ends
 * normally or throws.
 */
package com.ixbenex.mach_db.examples;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachLoggerValue;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachDataStoreCoordinate;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.impl.GenericDataStore;
import com.ixbenex.mach_db.sources.darts.DartsDLoggerParser;
import com.ixbenex.mach_db.sources.darts.DartsSteadyStateParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The host's part: reads a properties file, opens the database, starts Mach with the plug-in and
 * runs one command.
 */
public class MachDbStart {

	/**
	 * Shared, stateful formatter, used only from the thread running main; it turns epoch
	 * milliseconds into text such as 20261201 101500.000.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyyMMdd HHmmss.SSS");

	private static final String USAGE = "usage: PROPERTIES load-ss FILE | load-logger FILE | point NAME POINT"
			+ " | coordinate NAME POINT | points NAME [RANGE] | logger NAME COORDS BATCH CURSOR ITEM...";

	/**
	 * @param args the properties file, the command and its arguments.
	 * @throws IOException when a file cannot be read.
	 */
	public static void main(String[] args) throws IOException {
		// Every command takes at least three arguments; with fewer, usage goes to stderr and the
		// process exits with status 2.
		if (args.length < 3) {
			System.err.println(USAGE);
			System.exit(2);
		}
		Properties properties = new Properties();
		// The reader is closed before the database is touched; these properties drive both the
		// entity manager and Mach.
		try (Reader reader = Files.newBufferedReader(Paths.get(args[0]))) {
			properties.load(reader);
		}
		EntityManagerLib.createEntityManager(properties);
		Files.createDirectories(Paths.get(properties.getProperty("com.ixbenex.mach_db.db_directory")));
		Mach mach = new Mach(properties);
		try {
			run(mach, properties, args);
		} finally {
			EntityManagerLib.close();
		}
	}

	private static void run(Mach mach, Properties properties, String[] args) throws IOException {
		// The cast holds only when the configured plug-in supplies a GenericDataStore.
		GenericDataStore store = (GenericDataStore) mach.getMediator().getDataStore();
		switch (args[1]) {
		// The steady-state parser takes the lines already read into memory and the logger parser
		// takes the path; both return messages, empty on success.
		case "load-ss" -> print(new DartsSteadyStateParser(properties, mach).parse(Files.readAllLines(Path.of(args[2]))));
		case "load-logger" -> print(new DartsDLoggerParser(properties, mach).parse(Path.of(args[2])));
		// The point number is prefixed with POINT:, so point NAME 2 reads POINT:2; a missing point
		// gives null, which print skips.
		case "point" -> print(open(store, args[2]).getCoordinateData(store.createDataSetCoordinate("POINT:" + args[3])));
		case "coordinate" -> {
			MachDataStoreCoordinate dsc = open(store, args[2]).getDataStoreCoordinate();
			// The data-store coordinate must be initialized with the store, the coordinate and the
			// mediator before it can return data.
			dsc.initialize(store, store.createDataSetCoordinate("POINT:" + args[3]), mach.getMediator());
			print(dsc.getCoordinateData());
		}
		case "points" -> {
			// A RANGE such as 1-2 or POINT:2, 1 selects points in the order given; without one,
			// every point is listed.
			MachDataSetCoordinates selection = args.length > 3 ? open(store, args[2]).getCoordinates(args[3])
					: open(store, args[2]).getAllCoordinatesImpl();
			for (MachDataSetCoordinate c : store.getCoordinateListImpl(selection)) {
				System.out.println(c.getCoordinateIndex() + " POINT:" + c.getObject());
			}
		}
		case "logger" -> {
			// Items start at the seventh argument; args[4] is the batch size and args[5] the
			// 1-based cursor, so batch 4 with cursor 5 returns rows 5 to 8.
			List<String> items = Arrays.asList(args).subList(6, args.length);
			List<MachLoggerValue> results = store.getLoggerResults(args[2], args[3], items, MachValidationLevel.LENIENT,
					Integer.valueOf(args[4]), Integer.parseInt(args[5]));
			// Results come back in item order, one per item, or as null when the coordinates or
			// the collection are rejected.
			for (int i = 0; results != null && i < results.size(); i++) {
				MachLoggerValue lv = results.get(i);
				System.out.println(items.get(i) + " " + (lv.getTimeValues() != null
						? lv.getTimeValues().stream().map(t -> TIME.format(new Date(t))).toList()
						: lv.getStringValues() != null ? lv.getStringValues() : lv.getFloatValues()));
			}
		}
		// An unknown command prints usage but returns normally.
		default -> System.err.println(USAGE);
		}
	}

	/**
	 * Sets the data set on the one shared store and returns that same store, so every later call
	 * on it reads this data set.
	 */
	private static GenericDataStore open(GenericDataStore store, String name) {
		store.setDataSet(store.createDataSetName(name));
		return store;
	}

	private static void print(List<String> messages) {
		if (messages != null) {
			messages.forEach(System.out::println);
		}
	}

	private static void print(MachCoordinateData data) {
		if (data == null) {
			return;
		}
		// Channels and parameters share one map sorted by name, so a parameter replaces a channel
		// of the same name; each line is name, value and unit, e.g. T2 59.0 DEG_F.
		Map<String, MachKeywordValue> values = new TreeMap<>();
		data.getAllChannelValues().forEach((k, v) -> values.put(k.getName(), v));
		data.getAllParameterValues().forEach((k, v) -> values.put(k.getName(), v));
		values.forEach((name, v) -> System.out.println(name + " "
				+ (v.getStringValue() != null ? v.getStringValue() : v.getDoubleValue()) + " " + v.getUnit()));
	}
}
