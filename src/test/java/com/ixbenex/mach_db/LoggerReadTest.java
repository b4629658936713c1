/*
 * Before each test a DARTS host loads logger1 as Log1 and logger2 as Log2. Reads go through
 * getLoggerResults with a name, an INDEX range, a batch size and a 1-based cursor. They return one
 * value per item, in item order, holding times, floats or strings by column type, or null when the
 * request is refused.
 */
package com.ixbenex.mach_db;

import static com.ixbenex.mach_db.TestHost.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachLoggerValue;
import com.britenor.mach.api.MachValidationLevel;
import com.ixbenex.mach_db.impl.GenericDataStore;
import com.ixbenex.mach_db.sources.darts.DartsDLoggerParser;
import com.ixbenex.mach_db.sources.darts.DartsSteadyStateParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading logger values back in batches, after loading the logger samples.
 */
class LoggerReadTest {

	/**
	 * DARTS names are a path of program, test id, test type, mode and collection.
	 */
	private static final String LOG1 = "/P1/T42/PERF/TRANS/Log1";

	@TempDir
	Path dir;

	private Mach darts;

	@BeforeEach
	void load() throws Exception {
		darts = TestHost.start("darts", dir);
		load("logger1.txt");
		load("logger2.txt");
	}

	private void load(String file, String... edits) throws Exception {
		Path path = Files.write(dir.resolve("input.txt"), sample(file, edits));
		assertEquals(List.of(), new DartsDLoggerParser(TestHost.properties("darts", dir), darts).parse(path));
	}

	private static List<MachLoggerValue> read(Mach mach, String name, String coordinates, int batch, int cursor,
			String... items) {
		return ((GenericDataStore) mach.getMediator().getDataStore()).getLoggerResults(name, coordinates,
				List.of(items), MachValidationLevel.LENIENT, batch, cursor);
	}

	/**
	 * Parses in the JVM default time zone, giving epoch milliseconds to compare with the stored
	 * times.
	 */
	private static List<Long> times(String... times) throws Exception {
		List<Long> millis = new ArrayList<>();
		for (String time : times) {
			millis.add(new SimpleDateFormat("yyyyMMdd HHmmss.SSS").parse(time).getTime());
		}
		return millis;
	}

	@Test
	void allRowsOfEachType() throws Exception {
		// A range and a batch larger than the nine stored rows still return just those nine.
		List<MachLoggerValue> values = read(darts, LOG1, "INDEX:0-9", 100, 1, "time", "T2", "STATE");
		assertEquals(times("20261201 101500.000", "20261201 101500.100", "20261201 115959.900", "20261201 120000.000",
				"20261201 123000.500", "20261201 130000.000", "20261201 143015.250", "20261201 160000.000",
				"20261201 170000.000"), values.get(0).getTimeValues());
		assertEquals(List.of(59.1f, 59.2f, 60.0f, 60.5f, 61.0f, 61.5f, 62.0f, 61.0f, 60.0f), values.get(1).getFloatValues());
		assertEquals(List.of("IDLE", "IDLE", "ACCEL", "ACCEL", "CRUISE", "CRUISE", "CRUISE", "DECEL", "IDLE"),
				values.get(2).getStringValues());
		// NaN in the file reads back as a null float; Arrays.asList is used because List.of
		// refuses nulls.
		load("logger1.txt", "59.2,1100", "NaN,1100");
		assertEquals(Arrays.asList(59.1f, null, 60.0f), read(darts, LOG1, "INDEX:0-3", 100, 1, "T2").get(0).getFloatValues());
		// A lower-case type name and an unquoted string value are accepted too, here in a new
		// collection Log5.
		load("logger1.txt", "'Log1'", "'Log5'", "CHARACTER", "character", "1000,\"IDLE\"", "1000,IDLE");
		assertEquals(List.of("IDLE", "IDLE"), read(darts, "/P1/T42/PERF/TRANS/Log5", "INDEX:0-2", 100, 1, "STATE").get(0)
				.getStringValues());
	}

	@Test
	void batchesFollowEachOther() throws Exception {
		Mach generic = TestHost.host("generic", dir);
		String name = "{\"data_set\": {\"PROGRAM\": \"P1\", \"TESTID\": \"T42\", \"TEST_TYPE\": \"PERF\", \"MODE\": \"TRANS\","
				+ " \"collection_name\": \"Log1\"}}";
		// Batches of four: cursor 1 gives rows 1 to 4, cursor 5 gives rows 5 to 8, and cursor 9
		// gives only row 9; the INDEX prefix is case-insensitive.
		assertEquals(List.of(1000f, 1100f, 1500f, 2000f), read(generic, name, "INDEX:0-9", 4, 1, "N1").get(0).getFloatValues());
		assertEquals(List.of(2500f, 3000f, 3200f, 2000f), read(generic, name, "INDEX:0-9", 4, 5, "N1").get(0).getFloatValues());
		assertEquals(List.of(1000f), read(generic, name, "index:0-9", 4, 9, "N1").get(0).getFloatValues());
	}

	@Test
	void smallerCollectionsReadTheirOwnTimes() throws Exception {
		// Renamed to Log3 with one value edited, logger2 becomes a two-row collection whose reads
		// return its own times, not Log1's.
		load("logger2.txt", "Log2", "Log3", "4100", "4200");
		List<MachLoggerValue> values = read(darts, "/P1/T42/PERF/TRANS/Log3", "INDEX:0-2", 10, 1, "N1", "time");
		assertEquals(List.of(800f, 4200f), values.get(0).getFloatValues());
		assertEquals(times("20261202 090000.000", "20261202 120000.000"), values.get(1).getTimeValues());
	}

	@Test
	void badCoordinatesOrCollectionsGiveNoResults() throws Exception {
		// A range without an end, an unknown collection and a steady-state collection all give
		// null.
		assertNull(read(darts, LOG1, "INDEX:0", 4, 1, "N1"));
		assertNull(read(darts, "/P1/T42/PERF/TRANS/NoSuch", "INDEX:0-9", 4, 1, "N1"));
		// The mode is edited to TRANS so that the steady-state point lands beside the logger
		// collections as Cal1.
		assertEquals(List.of(), new DartsSteadyStateParser(TestHost.properties("darts", dir), darts)
				.parse(sample("ss_point1.txt", "value=CRUISE", "value=TRANS")));
		assertNull(read(darts, "/P1/T42/PERF/TRANS/Cal1", "INDEX:0-9", 4, 1, "N1"));
	}
}
