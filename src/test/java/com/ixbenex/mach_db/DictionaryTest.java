/*
 * Starts a host from the darts or generic property set in a temporary directory and checks what
 * Mach.Keywords resolves: unit aliases, quantity types and default units taken from suffixes,
 * suffix normalisation, unit compatibility, and null for unknown names.
 */
package com.ixbenex.mach_db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachUnit;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Units and keywords read from the database by the factories the property files name.
 */
class DictionaryTest {

	@TempDir
	Path dir;

	@Test
	void dartsDictionaryResolvesUnitsAndQualifiedNames() throws Exception {
		Mach mach = TestHost.start("darts", dir);
		Mach.Keywords keywords = mach.getKeywords();
		MachUnit degF = keywords.getUnit("DEG_F");
		// assertSame proves that the alias f returns the very same unit object as DEG_F, not an
		// equal copy.
		assertSame(degF, keywords.getUnit("f"));
		assertSame(keywords.getUnit("DECIMAL"), keywords.getUnit("DECIMAL").getQuantityType().getCoherentUnit());

		// The .RN suffix turns T2 into a temperature difference whose English unit is DT_F, while
		// TT2 without a suffix stays a plain temperature.
		MachKeyword range = keywords.getKeyword("T2.RN");
		assertEquals("T2.RN", range.getName());
		assertEquals("Temperature_Differential", range.getQuantityType().getName());
		assertEquals(keywords.getUnit("DT_F"), range.getAttributes().getAttribute("default_english_unit"));
		assertEquals("Temperature", keywords.getKeyword("TT2").getQuantityType().getName());
		assertEquals("PSIA", keywords.getKeyword("P2").getDefaultUnit().getName());
		// The .ST suffix sets SEC as the default unit even though P2 itself defaults to PSIA.
		assertEquals("SEC", keywords.getKeyword("P2.ST").getDefaultUnit().getName());

		// The name keeps its case as given, yet lookups ignore case after @, and different
		// locations stay distinct keywords.
		assertEquals("T2@LH", keywords.getKeyword("T2@LH").getName());
		assertEquals(keywords.getKeyword("T2@LH"), keywords.getKeyword("T2@lh"));
		assertNotEquals(keywords.getKeyword("T2@LH"), keywords.getKeyword("T2@RH"));

		MachKeyword fuel = keywords.getKeyword("FUEL_TYP@2");
		assertEquals("FUEL_TYP@2", fuel.getName());
		// @02 and @2 resolve to one keyword named with the shorter form; the bare base name is a
		// different keyword.
		assertEquals(keywords.getKeyword("FUEL_TYP@02"), fuel);
		assertNotEquals(keywords.getKeyword("FUEL_TYP"), fuel);

		assertTrue(keywords.getKeyword("USER1").isCompatible(keywords.getUnit("RPM")));
		assertFalse(keywords.getKeyword("T2").isCompatible(keywords.getUnit("RPM")));
		assertTrue(keywords.getKeyword("T2@1").isCompatible(degF));
		// Unknown names give null rather than an exception.
		assertNull(keywords.getKeyword("NOSUCH"));
		assertNull(keywords.getUnit("NOSUCH"));
	}

	@Test
	void genericDictionaryUsesTheGenericSuffixTable() throws Exception {
		Mach mach = TestHost.start("generic", dir);
		Mach.Keywords keywords = mach.getKeywords();
		assertEquals(keywords.getKeyword("T2@INLET"), keywords.getKeyword("T2@inlet"));
		assertNotEquals(keywords.getKeyword("T2@INLET"), keywords.getKeyword("T2@EXIT"));
		// Suffixes combine: .DL together with @2 still yields a temperature difference.
		assertEquals("Temperature_Differential", keywords.getKeyword("T2.DL@2").getQuantityType().getName());
		assertEquals("Pressure", keywords.getKeyword("P2.RN").getQuantityType().getName());
		assertEquals("SEC", keywords.getKeyword("P2.ST").getDefaultUnit().getName());
		// The generic dictionary has exactly two parameter keywords, listed in this order.
		assertEquals(List.of("FUEL_TYP", "OPERATOR"),
				mach.getMediator().getParameterFactory().getAllKeywords().stream().map(MachKeyword::getName).toList());
		// Suffixes on an unknown base name do not create a keyword.
		assertNull(keywords.getKeyword("NOSUCH.RN@1"));
	}
}
