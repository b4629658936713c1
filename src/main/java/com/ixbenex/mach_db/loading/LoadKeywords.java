package com.ixbenex.mach_db.loading;

import com.britenor.mach.api.Mach;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.jpa_entities.MachDbCollectionKeyword;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds a keyword set of a collection matching the input keywords and units, or stores a new one.
 */
class LoadKeywords {

	private List<MachDbCollectionKeyword> keywords;
	private final Mach mach;
	private final MachData machData;
	private final MachMediator mediator;

	LoadKeywords(MachData machData, Mach mach) {
		this.machData = machData;
		this.mach = mach;
		this.mediator = mach.getMach().getMediator();
	}

	/**
	 * Looks for a match with existing keywords. If found, returns keyword set,
	 * otherwise uses a new keyword set.
	 * 
	 * @param keywordsIn List of keywords to process.
	 * @return keyword set for this se of keywords.
	 */
	int load(List<ParsedData> keywordsIn) {
		List<Integer> keywordSets = EntityManagerLib.getEm()
				.createNamedQuery("allDataSetKeywordSets")
				.setParameter("collectionOid", machData.getCollection().getCollectionOid())
				.getResultList();
		// The first keyword set in a collection is number 1.
		if (keywordSets.size() == 0) {
			loadKeywords(1, keywordsIn);
			return 1;
		}
		// Copied so the caller's list keeps its order; new keywords are stored in that order.
		List<ParsedData> sortedKeywords = new ArrayList(keywordsIn.size());
		for (ParsedData pd: keywordsIn) {
			sortedKeywords.add(pd);
		}
		// Values may not be sorted in the same order, resort them so comparison works properly
		Collections.sort(sortedKeywords, new CompareForSorting(mach.getMach().getMediator()));
		// Check any keyword Sets for a match
		for (Integer i : keywordSets) {
			if (match(sortedKeywords, i)) {
				return i;
			}
		}
		// Relies on the query listing set numbers highest first: sets 3, 2, 1 give 4.
		int j = keywordSets.get(0) + 1; // Get largest keyword set
		loadKeywords(j, keywordsIn);
		return j;
	}
	
	/**
	 * Used to look for a match with 'inValues', against the specified keyword set. 
	 * @param inValues - to look for a match with the specified keywordSet
	 * @param keywordSet to perform matching for.
	 * @return 'true' if match is found, otherwise returns 'false'.
	 */
	private boolean match(List<ParsedData> inValues, int keywordSet) {
		// Overwrites the keyword field, so after a match getKeywords returns that set's rows.
		keywords = EntityManagerLib.getEm()
				.createNamedQuery("keywordSets")
				.setParameter("collectionOid", machData.getCollection().getCollectionOid())
				.setParameter("keywordSet", keywordSet)
				.getResultList();
		int size = 0;
		for (ParsedData pd : inValues) {
			// Values {a, b} and {c} count as three keywords.
			size += pd.getKeywords().size(); // A single value can have multiple keywords
		}
		if (size != keywords.size()) {
			return false;
		} else {
			// Get input values names and sort them
			List<KeywordUnit> inKeywordUnits = new ArrayList();
			for (ParsedData pd: inValues) {
				for (String s: pd.getKeywords()) {
					inKeywordUnits.add(new KeywordUnit(s, pd.getUnits()));
				}
			}
			// Both sides are compared as sorted lists of (name, unit) pairs, so order is ignored
			// but repeated pairs must occur equally often.
			Collections.sort(inKeywordUnits);
			// Get database values and sort them
			List<KeywordUnit> dbKeywordUnits = new ArrayList();
			for (int i = 0; i < keywords.size(); i++) {
				MachDbCollectionKeyword mck = keywords.get(i);
				dbKeywordUnits.add(new KeywordUnit(mck.getKeywordName(), mck.getUnitName()));
			}
			Collections.sort(dbKeywordUnits);
			// Compare database to values passed in
			for (int i = 0; i < inKeywordUnits.size(); i++) {
				// Sizes are equal here, so the index is in range for both lists.
				if (dbKeywordUnits.get(i).compareTo(inKeywordUnits.get(i)) != 0)
					return false;
			}
			return true;
		}
	}
	
	/**
	 * Load the passed in keywords.
	 * @param keywordSet - identifier.
	 * @param keywordsIn - keywords to load to database.
	 */
	private void loadKeywords(int keywordSet, List<ParsedData> keywordsIn) {
		
		int collectionOid = machData.getCollection().getCollectionOid();
		keywords = new ArrayList(keywordsIn.size());
		// All rows of the new set are committed in one transaction.
		EntityManagerLib.getEm().getTransaction().begin();
		for (ParsedData pd : keywordsIn) {
			for (String s : pd.getKeywords()) { // A single value can have multiple keywords
				MachDbCollectionKeyword mck = new MachDbCollectionKeyword();
				mck.setCollectionOid(collectionOid);
				mck.setKeywordSet(keywordSet);
				mck.setKeywordName(s);
				mck.setUnitName(pd.getUnits());
				keywords.add(mck);
				EntityManagerLib.getEm().persist(mck);
			}
		}
		EntityManagerLib.getEm().getTransaction().commit();
	}
	
	public List<MachDbCollectionKeyword> getKeywords() {
		return keywords;
	}


	@lombok.Data
	private static class KeywordUnit implements Comparable<KeywordUnit> {

		private String name;
		private String units;

		KeywordUnit(String name, String units) {
			this.name = name;
			this.units = units;
		}

		@Override
		public int compareTo(KeywordUnit ku) {
			int result = this.name.compareTo(ku.getName());
			// The same name with different units counts as a different keyword.
			return (result != 0) ? result : this.units.compareTo(ku.getUnits());
		}
	}
}
