/*
 * Checks the sign of the result from the comparator that orders parsed data. The comparator takes
 * the mediator of a host started from the darts example properties, on a new in-memory database
 * per run. Keyword lists are compared first, then units, then values.
 */
package com.ixbenex.mach_db.loading;

import static com.ixbenex.mach_db.TestHost.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbenex.mach_db.TestHost;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The order loaded values and parameters are matched in.
 */
class CompareForSortingTest {

	@TempDir
	Path dir;

	@Test
	void ordersByKeywordsThenUnitsThenValue() throws Exception {
		// The host must be started before the comparator is built, so that its mediator exists.
		CompareForSorting cfs = new CompareForSorting(TestHost.start("darts", dir).getMediator());
		// A keyword list that is a prefix of a longer list sorts first.
		assertTrue(cfs.compare(data("PSIA", "1", "P2"), data("PSIA", "1", "P2", "P2A")) < 0);
		assertTrue(cfs.compare(data("PSIA", "1", "P2A"), data("PSIA", "1", "P2")) > 0);
		// Keyword order and "1" against "1.0" make no difference.
		assertEquals(0, cfs.compare(data("PSIA", "1", "P2A", "P2"), data("PSIA", "1.0", "P2", "P2A")));
		assertTrue(cfs.compare(data("PSIA", "1", "T2"), data("DEG_F", "9", "T2")) > 0);
		assertTrue(cfs.compare(data("DEG_C", "10", "T2"), data("DEG_F", "9", "T2")) > 0);
		// Read as text, "10" would sort before "9", so this result means the values are compared
		// as numbers.
		assertTrue(cfs.compare(data("DECIMAL", "9", "FUEL_TYP"), data("DECIMAL", "10", "FUEL_TYP")) < 0);
		assertTrue(cfs.compare(data("CHARACTER", "J Doe", "OPERATOR"), data("CHARACTER", "A Roe", "OPERATOR")) > 0);
		// Leading and trailing spaces are ignored.
		assertEquals(0, cfs.compare(data("CHARACTER", " J Doe", "OPERATOR"), data("CHARACTER", "J Doe ", "OPERATOR")));
		// A null value sorts after a text value.
		assertTrue(cfs.compare(data("CHARACTER", null, "OPERATOR"), data("CHARACTER", "J Doe", "OPERATOR")) > 0);
	}
}
