/*
 * Before each test a DARTS host loads two steady-state points, and each test checks the tables
 * through JPQL counts and values. The tests cover storing, repeated NEW loads, RESUBMIT replacing
 * one point, empty text values and loading through LoadDatabase directly. They also check the
 * messages that refuse bad files while the stored rows stay as they were.
 */
package com.ixbenex.mach_db;

import static com.ixbenex.mach_db.TestHost.data;
import static com.ixbenex.mach_db.TestHost.number;
import static com.ixbenex.mach_db.TestHost.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.impl.MachCoordinateData;
import com.ixbenex.mach_db.generics.Collection;
import com.ixbenex.mach_db.generics.DataSet;
import com.ixbenex.mach_db.generics.DataSetProperties;
import com.ixbenex.mach_db.generics.IndexedValues;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.impl.GenericDataStore;
import com.ixbenex.mach_db.loading.LoadDatabase;
import com.ixbenex.mach_db.sources.darts.DartsSteadyStateParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading DARTS steady-state point files with the DARTS property file.
 */
class SteadyStateLoadTest {

	/**
	 * Finds one stored value by point number and keyword name, joining each value to its keyword
	 * and to its point through their oids.
	 */
	private static final String VALUE = "SELECT v.value FROM MachDbIndexedValue v, MachDbCollectionKeyword k,"
			+ " MachDbIndexedCoordinate c WHERE k.collectionKeywordOid = v.collectionKeywordOid"
			+ " AND c.labelIndexedOid = v.labelIndexedOid AND c.coordinateValue = :point AND k.keywordName = :name";

	@TempDir
	Path dir;

	@BeforeEach
	void start() throws Exception {
		TestHost.start("darts", dir);
		assertEquals(List.of(), load(sample("ss_point1.txt")));
		assertEquals(List.of(), load(sample("ss_point2.txt")));
	}

	private List<String> load(List<String> lines) throws Exception {
		return new DartsSteadyStateParser(TestHost.properties("darts", dir), TestHost.host("darts", dir)).parse(lines);
	}

	/**
	 * Renumbers point 1 as point 3 so the load would be new, then applies one more edit; any
	 * message therefore comes from that edit, not from a duplicate point.
	 */
	private List<String> loadPoint3(String text, String replacement) throws Exception {
		return load(sample("ss_point1.txt", "POINT value=1", "POINT value=3", text, replacement));
	}

	private double value(int point, String name) {
		return number(VALUE, "point", point, "name", name);
	}

	@Test
	void twoPointsAreStoredInOneCollection() {
		// Setup stored four data-set properties of type D and two of type P, one Cal1 collection
		// of type L, two parameters, and six keywords shared by both points; two points of six
		// values make twelve rows.
		assertEquals(4, number("SELECT count(p) FROM MachDbDataSetProperty p WHERE p.propertyType = 'D'"));
		assertEquals(2, number("SELECT count(p) FROM MachDbDataSetProperty p WHERE p.propertyType = 'P'"));
		assertEquals(1, number("SELECT count(c) FROM MachDbCollection c WHERE c.collectionName = 'Cal1'"
				+ " AND c.collectionType = 'L'"));
		assertEquals(2, number("SELECT count(p) FROM MachDbParameter p WHERE p.parameterSet = 1"));
		assertEquals(2.0, number("SELECT p.value FROM MachDbParameter p WHERE p.keyword = 'FUEL_TYP'"));
		assertEquals(6, number("SELECT count(k) FROM MachDbCollectionKeyword k WHERE k.keywordSet = 1"));
		assertEquals(2, number("SELECT count(c) FROM MachDbIndexedCoordinate c"));
		assertEquals(12, number("SELECT count(v) FROM MachDbIndexedValue v"));
		assertEquals(14.7, value(1, "P2A"));
		assertEquals(1010.0, value(2, "EGT"));
		// Text values are stored in their own column, and rig B is stored only once.
		assertEquals(1, number("SELECT count(v) FROM MachDbIndexedValue v WHERE v.string = 'rig B'"));
	}

	@Test
	void newOfAnExistingPointChangesNothing() throws Exception {
		// Loading an unchanged point again with NEW is accepted silently, but a changed value
		// under NEW is refused and the stored 59.0 stays.
		assertEquals(List.of(), load(sample("ss_point1.txt")));
		assertEquals(List.of("NEW but coordinate already exists."), load(sample("ss_point1.txt", "59.0", "60.0")));
		assertEquals(12, number("SELECT count(v) FROM MachDbIndexedValue v"));
		assertEquals(59.0, value(1, "T2"));
	}

	@Test
	void resubmitReplacesOnlyItsPoint() throws Exception {
		// RESUBMIT of point 1 with new T2, USER1 and FUEL_TYP replaces that point's values in
		// place: still twelve rows, P2 unchanged, point 2 untouched.
		assertEquals(List.of(), load(sample("ss_point1.txt", "NEW", "RESUBMIT", "59.0", "60.0", "rig A", "rig C",
				"DECIMAL value=2", "DECIMAL value=4")));
		assertEquals(12, number("SELECT count(v) FROM MachDbIndexedValue v"));
		assertEquals(60.0, value(1, "T2"));
		assertEquals(14.7, value(1, "P2"));
		assertEquals(61.5, value(2, "T2"));
		assertEquals(1, number("SELECT count(v) FROM MachDbIndexedValue v WHERE v.string = 'rig C'"));
		GenericDataStore store = TestHost.open(TestHost.host("darts", dir), "/P1/T42/PERF/CRUISE/Cal1");
		// The parameter is replaced too, so FUEL_TYP reads back as 4.0.
		assertEquals(4.0, store.getCoordinateData(store.createDataSetCoordinate("POINT:1")).getAllParameterValues()
				.entrySet().stream().filter(e -> "FUEL_TYP".equals(e.getKey().getName())).findFirst().get()
				.getValue().getDoubleValue());
		// A NEW load whose values equal what is now stored gives no message.
		assertEquals(List.of(), load(sample("ss_point1.txt", "59.0", "60.0", "rig A", "rig C")));
	}

	@Test
	void emptyTextValuesAreStored() throws Exception {
		// Point 3 with both text values emptied; an empty value is stored as a single space, and
		// loading the same point again is accepted.
		List<String> point3 = sample("ss_point1.txt", "POINT value=1", "POINT value=3", "value=\"J Doe\"", "value=",
				"value=\"rig A\"", "value=");
		assertEquals(List.of(), load(point3));
		assertEquals(1, number("SELECT count(p) FROM MachDbParameter p WHERE p.string = ' '"));
		assertEquals(List.of(), load(point3));
	}

	@Test
	void aPointWithoutParametersIsStored() throws Exception {
		List<String> messages = new ArrayList<>();
		// Calls the loader directly with a data set named only by PROGRAM, no properties, a Bare
		// collection of type L and point 1 with one channel; it returns true and adds no messages.
		assertTrue(new LoadDatabase(TestHost.host("darts", dir)).load(new MachData(new DataSet(null,
				List.of(data("CHARACTER", "P9", "PROGRAM"))), new DataSetProperties(List.of()), "NEW",
				new Collection(0, 0, "Bare", "L", null, null), null, null,
				new IndexedValues(0, 1, null, List.of(data("DEG_F", "59.0", "T2"))), null), messages));
		assertEquals(List.of(), messages);
		// The generic host finds the point by a JSON name holding only PROGRAM and the collection,
		// and the point has no parameters.
		GenericDataStore store = TestHost.open(TestHost.host("generic", dir),
				"{\"data_set\": {\"PROGRAM\": \"P9\", \"collection_name\": \"Bare\"}}");
		MachCoordinateData data = store.getCoordinateData(store.createDataSetCoordinate("POINT:1"));
		assertEquals(59.0, data.getAllChannelValues().values().iterator().next().getDoubleValue());
		assertEquals(Map.of(), data.getAllParameterValues());
	}

	@Test
	void badFilesAreRefusedWithAMessage() throws Exception {
		// Each refused file returns its reason as the first or only message.
		assertEquals("Section $Type had value DARTS_X but expected DARTS_SS_SPECS",
				load(sample("ss_point1.txt", "DARTS_SS_SPECS", "DARTS_X")).get(0));
		assertEquals("Missing GROUP value from fixed meta-data",
				load(sample("ss_point1.txt", "keyword=GROUP value=Cal1", "")).get(0));
		assertEquals("Invalid parameter keyword: ParsedData(keywords=[NOSUCH], units=CHARACTER, value=x)",
				load(sample("ss_point1.txt", "keyword=OPERATOR value=\"J Doe\"", "keyword=NOSUCH value=x")).get(0));
		// Some problems return two messages: the reason and the detail.
		assertEquals(List.of("Fixed metadata can only have 1 keyword.", "Found 0"),
				load(sample("ss_point1.txt", "keyword=SITE value=EAST", "units=CHARACTER value=EAST")));
		// An empty file, and one cut after seven lines, stop at the first missing section.
		assertEquals(List.of("Section $Type has expected but null was found."), load(List.of()));
		assertEquals(List.of("Section $FixedMetaData has expected but null was found."),
				load(sample("ss_point1.txt").subList(0, 7)));
		// The refused files so far created no data set beyond the one loaded in setup.
		assertEquals(1, number("SELECT count(d) FROM MachDbDataSet d"));
		assertEquals(List.of("Bad POINT value: five"), loadPoint3("value=3", "value=five"));
		assertEquals(List.of("Invalid numeric value: ParsedData(keywords=[EGT], units=DEG_F, value=hot)"),
				loadPoint3("900.5", "hot"));
		// Deleting value=900.5 leaves EGT with a null value.
		assertEquals(List.of("Invalid numeric value: ParsedData(keywords=[EGT], units=DEG_F, value=null)"),
				loadPoint3(" value=900.5", ""));
		assertEquals(List.of("Keyword lines must contain at least keyword= and value=",
				"Problem line: keyword EGT units=DEG_F value=900.5"), loadPoint3("keyword=EGT", "keyword EGT"));
		// Without POINT_CDATE the date is null, which also fails the date parsing.
		assertEquals(List.of("POINT_CDATE or POINT_CTIME missing from fixed meta data", "Bad date/time: null 10:15:00"),
				loadPoint3("keyword=POINT_CDATE value=12/01/2026", ""));
		assertEquals(List.of("Keyword appears more than once: N1"), loadPoint3("USER1", "N1"));
		assertEquals(List.of("Invalid units: ParsedData(keywords=[N1], units=FURLONG, value=1000)"),
				loadPoint3("RPM", "FURLONG"));
		assertEquals(List.of("Invalid keyword(s): ParsedData(keywords=[USER7], units=RPM, value=1000)"),
				loadPoint3("keyword=N1", "keyword=USER7"));
		// RESUBMIT of a point that was never loaded is refused.
		assertEquals(List.of("RESUBMIT but coordinate does not exist."),
				load(sample("ss_point1.txt", "NEW", "RESUBMIT", "POINT value=1", "POINT value=3")));
		// After all the refusals there are still two points and twelve values.
		assertEquals(2, number("SELECT count(c) FROM MachDbIndexedCoordinate c"));
		assertEquals(12, number("SELECT count(v) FROM MachDbIndexedValue v"));
	}
}
