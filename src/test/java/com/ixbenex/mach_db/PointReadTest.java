/*
 * Before each test a DARTS host loads two steady-state points into /P1/T42/PERF/CRUISE/Cal1. The
 * tests then read them back through a generic host by JSON name and through the DARTS host by path
 * name, both through GenericDataStore and through its data-store coordinate. They also check point
 * listing, selection, range conversion, name validation and stepping between points.
 */
package com.ixbenex.mach_db;

import static com.ixbenex.mach_db.TestHost.open;
import static com.ixbenex.mach_db.TestHost.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachDataStoreCoordinate;
import com.britenor.mach.util.MachRuntimeException;
import com.ixbenex.mach_db.impl.GenericDataSetCoordinate;
import com.ixbenex.mach_db.impl.GenericDataStore;
import com.ixbenex.mach_db.sources.darts.DartsDataSetName;
import com.ixbenex.mach_db.sources.darts.DartsSteadyStateParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading stored points back through the data stores, after loading the steady-state samples.
 */
class PointReadTest {

	/**
	 * Names the same data set as the DARTS path, key by key, with the collection under
	 * collection_name.
	 */
	static final String JSON = "{\"data_set\": {\"PROGRAM\": \"P1\", \"TESTID\": \"T42\", \"TEST_TYPE\": \"PERF\","
			+ " \"MODE\": \"CRUISE\", \"collection_name\": \"Cal1\"}}";

	@TempDir
	Path dir;

	private Mach darts;

	@BeforeEach
	void load() throws Exception {
		darts = TestHost.start("darts", dir);
		for (String file : List.of("ss_point1.txt", "ss_point2.txt")) {
			assertEquals(List.of(), new DartsSteadyStateParser(TestHost.properties("darts", dir), darts).parse(sample(file)));
		}
	}

	/**
	 * Flattens channels and parameters into one map sorted by name, each value as text followed by
	 * its unit.
	 */
	private static Map<String, String> values(MachCoordinateData data) {
		Map<String, String> values = new TreeMap<>();
		data.getAllChannelValues().forEach((k, v) -> values.put(k.getName(),
				(v.getStringValue() != null ? v.getStringValue() : v.getDoubleValue()) + " " + v.getUnit()));
		data.getAllParameterValues().forEach((k, v) -> values.put(k.getName(),
				(v.getStringValue() != null ? v.getStringValue() : v.getDoubleValue()) + " " + v.getUnit()));
		return values;
	}

	/**
	 * P2 and P2A carry the same reading, and the two parameters are the same for both points.
	 */
	private static Map<String, String> point(String t2, String p2, String n1, String egt, String user) {
		return new TreeMap<>(Map.of("T2", t2 + " DEG_F", "P2", p2 + " PSIA", "P2A", p2 + " PSIA", "N1", n1 + " RPM",
				"EGT", egt + " DEG_F", "USER1", user + " CHARACTER", "FUEL_TYP", "2.0 DECIMAL", "OPERATOR", "J Doe CHARACTER"));
	}

	@Test
	void genericStoreReadsAPointByJsonName() throws Exception {
		// A second host built from the generic properties, over the same directory, reads what the
		// DARTS host loaded.
		GenericDataStore store = open(TestHost.host("generic", dir), JSON);
		assertEquals(point("61.5", "15.2", "2500.0", "1010.0", "rig B"),
				values(store.getCoordinateData(store.createDataSetCoordinate("POINT:2"))));
		// Only points 1 and 2 exist, so POINT:3 gives null.
		assertNull(store.getCoordinateData(store.createDataSetCoordinate("POINT:3")));
		// Unfinished JSON is refused with MachRuntimeException.
		assertThrows(MachRuntimeException.class, () -> store.createDataSetName("{\"data_set\": {"));
	}

	@Test
	void dartsStoreReadsAPointByPathName() {
		GenericDataStore store = open(darts, "/P1/T42/PERF/CRUISE/Cal1");
		assertEquals(point("59.0", "14.7", "1000.0", "900.5", "rig A"),
				values(store.getCoordinateData(store.createDataSetCoordinate("POINT:1"))));
	}

	@Test
	void dataStoreCoordinateReadsThePoint() {
		// The leading slash is optional.
		GenericDataStore store = open(darts, "P1/T42/PERF/CRUISE/Cal1");
		MachDataStoreCoordinate dsc = store.getDataStoreCoordinate();
		// A bare number is read as the point number, so 2 means POINT:2.
		dsc.initialize(store, store.createDataSetCoordinate("2"), darts.getMediator());
		assertEquals(point("61.5", "15.2", "2500.0", "1010.0", "rig B"), values(dsc.getCoordinateData()));
		// An int coordinate works too; point 9 does not exist.
		dsc.initialize(store, store.createDataSetCoordinate(9), darts.getMediator());
		assertNull(dsc.getCoordinateData());
		// Pointing the shared store at a missing data set makes both the coordinate and the store
		// return null.
		open(darts, "/P1/T42/PERF/CRUISE/NoSuch");
		assertNull(dsc.getCoordinateData());
		assertNull(store.getCoordinateData(store.createDataSetCoordinate("POINT:2")));
	}

	/**
	 * Renders each entry as its position in the selection, a colon and its point number.
	 */
	private static List<String> listed(GenericDataStore store, MachDataSetCoordinates coordinates) {
		List<String> listed = new ArrayList<>();
		for (MachDataSetCoordinate c : store.getCoordinateListImpl(coordinates)) {
			listed.add(c.getCoordinateIndex() + ":" + c.getObject());
		}
		return listed;
	}

	@Test
	void pointsAreListedAndSelected() throws Exception {
		GenericDataStore store = open(TestHost.host("generic", dir), JSON);
		assertEquals(List.of("0:1", "1:2"), listed(store, store.getAllCoordinatesImpl()));
		// Prefix case does not matter, and a list keeps its given order, so 2, 1 lists point 2
		// first.
		assertEquals(List.of("0:1", "1:2"), listed(store, store.getCoordinates("point:1-2")));
		assertEquals(List.of("0:2", "1:1"), listed(store, store.getCoordinates("POINT:2, 1")));
		// A bare range wider than the data selects only the points that exist.
		assertEquals(List.of("0:1", "1:2"), listed(store, store.getCoordinates("0-9")));
		assertEquals(List.of("0:1", "1:2"), listed(store, store.convertToRangeImpl("POINT:1", "POINT:2")));
		// With bare numbers, the range 1 to 1 selects point 2; mixing a POINT: end with a bare end
		// is refused.
		assertEquals(List.of("0:2"), listed(store, store.convertToRangeImpl("1", "1")));
		assertThrows(MachRuntimeException.class, () -> store.convertToRangeImpl("POINT:1", "2"));
	}

	@Test
	void dartsNamesNeedFiveParts() {
		// A trailing slash leaves an empty last part, which counts as too few parts; a sixth part
		// is too many.
		assertEquals("Bad dataSet name - too few tokens: /P1/T42/PERF/CRUISE/", assertThrows(MachRuntimeException.class,
				() -> new DartsDataSetName("/P1/T42/PERF/CRUISE/", darts.getMediator())).getMessage());
		assertEquals("Bad dataSet name - too many tokens: P1/T42/PERF/CRUISE/Cal1/x", assertThrows(MachRuntimeException.class,
				() -> new DartsDataSetName("P1/T42/PERF/CRUISE/Cal1/x", darts.getMediator())).getMessage());
	}

	@Test
	void pointCoordinatesParseAndStep() {
		MachDataSetCoordinate three = new GenericDataSetCoordinate("point:3", darts.getMediator());
		// point:3 and 3 are equal; stepping gives 4 and 2, and stepping back from point 1 gives
		// null.
		assertEquals(0, three.compareTo(new GenericDataSetCoordinate("3", darts.getMediator())));
		assertEquals(4, three.nextCoordinate().getObject());
		assertEquals(2, three.previousCoordinate().getObject());
		assertNull(new GenericDataSetCoordinate(1, darts.getMediator()).previousCoordinate());
		// A space after the colon, or a Long argument, is refused.
		assertThrows(MachRuntimeException.class, () -> new GenericDataSetCoordinate("POINT: 3", darts.getMediator()));
		assertThrows(MachRuntimeException.class, () -> new GenericDataSetCoordinate(3L, darts.getMediator()));
	}
}
