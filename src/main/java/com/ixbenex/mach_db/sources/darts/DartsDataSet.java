package com.ixbenex.mach_db.sources.darts;

import com.ixbenex.mach_db.generics.DataSet;
import com.ixbenex.mach_db.generics.DataSetProperties;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.loading.ParsedData;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the dataset from fixed metadata. The role of each keyword depends on its index in
 * keywords.
 */
public class DartsDataSet extends DataSet {
	private String[] keywords;

	public DartsDataSet(String[] keywords) {
		this.keywords = keywords;
	}

	/**
	 * Indexes 0–3 are required and become dataset properties. Indexes 5 and 6 go to
	 * DataSetProperties. Other known keywords are accepted and dropped. Unknown keywords are
	 * reported and are not fatal.
	 */
	boolean processFixedMetaData(MachData machData, List<ParsedData> fixedMetadata, 
			List<String> messages) {
		properties = new ArrayList<> (4);
		List<ParsedData> dataSetProperties = new ArrayList<> (2);
		// verify that the required fixed metadata keywords are present
		boolean[] presentFlags = new boolean[keywords.length];
		for (ParsedData pd : fixedMetadata) {
			if (pd.getKeywords().size() != 1) {
				messages.add("Fixed metadata can only have 1 keyword.");
				messages.add("Found " + pd.getKeywords().size());
				if (pd.getKeywords().size() > 0) {
					messages.add("First keyword was: " + pd.getKeywords().get(0));
				}
				return false;	// keywords error is fatal
			}
			// verify that it is one that we want, and see if it is required
			int i = 0;
			while (i < keywords.length) {
				// the TEST_ID keyword is stored as TESTID
				if ("TEST_ID".equals(pd.getKeywords().get(0))) {
					pd.setKeywords(List.of("TESTID"));
				}
				if (keywords[i].equals(pd.getKeywords().get(0)) ||
						("TEST_ID".equals(keywords[i]) && "TESTID".equals(pd.getKeywords().get(0)))) {
					presentFlags[i] = true;
					// These fixed indexes assume the FIXED_KEYWORDS order in DartsDLoggerParser.
					if (i < 4) {
						properties.add(pd);
					} else if (i == 5 || i == 6) {	// SCAN_INTERVAL & SYNC_EVENT
						dataSetProperties.add(pd);	
					}
					break;	// break out of the while loop
				}
				i++;
			}
			if (i >= keywords.length) {
				messages.add("Unrecognized keyword in fixed meta-data section.");
				messages.add("Unrecognized " + pd.getKeywords().get(0));
				// just ignore this one
			}
		}	// end of the for loop
		// verify all of the required keywords were found (first 4)
		for (int i = 0; i < 4; i++) {
			if (! presentFlags[i]) {
				messages.add("Fixed metadata value for " + keywords[i] +
						" is missing");
				return false;
			}
		}
		DataSetProperties dsp = new DataSetProperties();
		dsp.setProperties(dataSetProperties);
		machData.setDataSetProperties(dsp);
		return true;
	}
}
