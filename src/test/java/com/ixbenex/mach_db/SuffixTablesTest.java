/*
 * Checks that the generic and darts suffix tables, each loaded by initializeFromFile, map suffix
 * names to numbers and numbers back to names, and judge which suffix strings are valid. Each test
 * builds and loads its own table before any lookup, and both share one mediator made from empty
 * properties.
 */
package com.ixbenex.mach_db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.impl.GenericSuffixes;
import com.ixbenex.mach_db.sources.darts.DartsSuffixes;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The suffix tables, read from their XML files.
 */
class SuffixTablesTest {

	private final MachMediator mediator = new MachMediator(new Properties());

	@Test
	void genericSuffixesMapNamesAndNumbers() {
		GenericSuffixes suffixes = new GenericSuffixes();
		suffixes.initializeFromFile(mediator);
		// Name lookup ignores case, while the reverse lookup gives the upper-case name.
		assertEquals(101, suffixes.getSuffix("inlet"));
		assertEquals("INLET", suffixes.getSuffix(101));
		assertEquals(-1, suffixes.getSuffix("AVG"));
		// A leading zero is dropped: "07" maps to 7, and 7 maps back to "7".
		assertEquals(7, suffixes.getSuffix("07"));
		assertEquals("7", suffixes.getSuffix(7));
		// A number string can map to 0 even though the number itself maps back to its digits.
		assertEquals(0, suffixes.getSuffix("150"));
		assertEquals("150", suffixes.getSuffix(150));
		assertEquals(0, suffixes.getSuffix("NOSUCH"));
		assertEquals(0, suffixes.getSuffix(" "));
		assertEquals("", suffixes.getSuffix(0));
		// A name ending in Aggregate is expected to map to 102.
		assertEquals(102, suffixes.getSuffix("EXITAggregate"));
		assertTrue(suffixes.isSuffixValid("T2@X"));
		assertTrue(suffixes.isSuffixValid(""));
		assertTrue(suffixes.isSuffixValid("ref"));
		assertFalse(suffixes.isSuffixValid("100"));
		assertFalse(suffixes.isSuffixValid("NOSUCH"));
		assertFalse(suffixes.isSuffixValid(null));
	}

	@Test
	void dartsSuffixesMapNamesAndNumbers() {
		DartsSuffixes suffixes = new DartsSuffixes();
		suffixes.initializeFromFile(mediator);
		assertEquals(112, suffixes.getSuffix("rh"));
		assertEquals("CELL", suffixes.getSuffix(120));
		assertEquals(99, suffixes.getSuffix("99"));
		// The darts table gives 0 for "-1", yet -1 maps back to "-1"; a null name also gives 0.
		assertEquals(0, suffixes.getSuffix("-1"));
		assertEquals("-1", suffixes.getSuffix(-1));
		assertEquals(0, suffixes.getSuffix("NOSUCH"));
		assertEquals(0, suffixes.getSuffix(null));
		assertEquals(111, suffixes.getSuffix("LHAggregate"));
		assertTrue(suffixes.isSuffixValid("1@x"));
		assertTrue(suffixes.isSuffixValid("0"));
		assertFalse(suffixes.isSuffixValid("LEFT"));
	}
}
