/*
 * Resolves a path-style data set name of exactly five slash-separated parts, with an optional
 * leading slash, to a stored data set. The first four parts become CHARACTER properties keyed
 * PROGRAM, TESTID, TEST_TYPE and MODE, which GenericLib.findDataSet matches in the database. The
 * fifth part is kept as the collection name. For example, /P1/T7/STATIC/M1/C2 gives collection C2.
 */
package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.ixbenex.mach_db.generics.DataSet;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.impl.GenericDataSetName;
import com.ixbenex.mach_db.impl.GenericLib;
import com.ixbenex.mach_db.jpa_entities.MachDbDataSet;
import com.ixbenex.mach_db.loading.ParsedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DartsDataSetName extends GenericDataSetName {
	// the following MUST be in this order
	private static final String[] dataSetNames = { "PROGRAM", "TESTID", 
		"TEST_TYPE", "MODE" };
	private String collectionName;
	public DartsDataSetName(String name, MachMediator mediator) {
		super(name, mediator);
		String localName = name;
		if (name.trim().startsWith("/")) {
			localName = name.trim().substring(1);
		}
		String[] tokens = localName.split("/");
		if (tokens.length < 5) {
			throw new MachRuntimeException("Bad dataSet name - too few tokens: "
					+ name);
		}
		if (tokens.length > 5) {
			throw new MachRuntimeException("Bad dataSet name - too many tokens: "
					+ name);
		}
		// now convert this to a DataSet, so we can query the DB
		DataSet ds = new DataSet();
		List<String> dataSetValues = Arrays.asList(
				Arrays.copyOfRange(tokens, 0, 4));
		List<ParsedData> properties = new ArrayList<> (4);
		for (int i = 0; i < 4; i++) {
			ParsedData pd = new ParsedData();
			pd.setUnits("CHARACTER");
			pd.setValue(dataSetValues.get(i));
			List<String> keywords = new ArrayList<> (1);
			keywords.add(DartsDataSetName.dataSetNames[i]);
			pd.setKeywords(keywords);
			properties.add(pd);
		}
		ds.setProperties(properties);
		this.collectionName = tokens[4];
		MachDbDataSet mds = GenericLib.findDataSet(ds, EntityManagerLib.getEm());
		setDataSetOid(mds.getDataSetOid());
	}
	@Override
	public String getCollectionName() {
		return this.collectionName;
	}
}
