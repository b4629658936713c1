package com.ixbenex.mach_db.loading;

import com.britenor.mach.api.Mach;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.generics.IndexedValues;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.jpa_entities.MachDbCollectionKeyword;
import com.ixbenex.mach_db.jpa_entities.MachDbIndexedCoordinate;
import com.ixbenex.mach_db.jpa_entities.MachDbIndexedValue;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Loads IndexedValues into the database. These are values indexed by a single value.
 *
 */
class LoadIndexedValues {
	private Long creationDate;
	private EntityManager em;
	private List<MachDbCollectionKeyword> keywords;
	private List<String> messages;
	private final Mach mach;
	private final MachData machData;
	private final MachMediator mediator;
	
	/**
	 * Callable.
	 * @param machData - object.
	 * @param mach - supporting tables.
	 * @param keywords used for this object.
	 * @param messages from loading process.
	 * @param creationDate to use.
	 */
	LoadIndexedValues(MachData machData, Mach mach, List<MachDbCollectionKeyword> keywords, List<String> messages, Long creationDate) {
		// A null keyword list is allowed; load replaces the list from the database anyway.
		this.machData = machData;
		this.mach = mach;
		this.keywords = keywords;
		if (keywords != null) {
			Collections.sort(keywords);
		}
		this.mediator = mach.getMach().getMediator();
		this.em = EntityManagerLib.getEm();
		this.messages = messages;
		this.creationDate = creationDate;
	}
	
	/**
	 * This method loads data into the database.
	 */
	void load() {
		IndexedValues iv = machData.getIndexedValues();
		if (iv == null || iv.getValues() == null || iv.getValues().size() == 0) {
			return;
		}
		// Add coordinate to database 
		MachDbIndexedCoordinate mdic = null;
		try {
			mdic = em
					.createNamedQuery("findIndexedCoordinate", MachDbIndexedCoordinate.class)
					.setParameter("collectionOid", machData.getCollection().getCollectionOid())
					.setParameter("coordinateValue", machData.getIndexedValues().getIndex())
					.getSingleResult();
		} catch (NoResultException ex) {
			// Coordinate does not exist yet
		}
		// A RESUBMIT needs an existing coordinate. Any other type with no coordinate creates one,
		// and an existing coordinate under a non-NEW type is loaded again.
		if (mdic == null && machData.getTransactionType().equals("RESUBMIT")) {
			messages.add("RESUBMIT but coordinate does not exist.");
			return;
		}
		// A NEW that repeats stored values returns without a message, so loading the same file
		// twice is not reported.
		if (mdic != null && machData.getTransactionType().equals("NEW")) {
			// Make sure data is the same - if duplicate input file, error is prevented - otherwise warning	
			if (!match(mdic)) {		
				messages.add("NEW but coordinate already exists.");
			}
			return;
		}
		if (mdic == null) { // If coordinate does not exist, add it to the database
			em.getTransaction().begin();
			mdic = new MachDbIndexedCoordinate();
			mdic.setCollectionOid(machData.getCollection().getCollectionOid());
			mdic.setCoordinateValue(iv.getIndex());
			mdic.setCreationDate(creationDate);
			// The parameter set and keyword set must already be assigned by LoadParameters and
			// LoadKeywords.
			mdic.setParameterSet(machData.getParameters().getParameterSet());
			mdic.setKeywordSet(machData.getIndexedValues().getKeywordSet());
			mdic.setValid("Y");
			em.persist(mdic);
			em.getTransaction().commit();
		}
		// At this point we have the coordinate in the database
		em.clear();
		// The pairing walk below depends on the query returning keywords in the order of the input
		// values.
		getKeywords();
		em.getTransaction().begin();
		if ("RESUBMIT".equals(machData.getTransactionType())) {
			// A RESUBMIT replaces every stored value of this coordinate, and no other, and gives
			// the coordinate this load's parameter set and keyword set.
			mdic.setParameterSet(machData.getParameters().getParameterSet());
			mdic.setKeywordSet(machData.getIndexedValues().getKeywordSet());
			em.merge(mdic);
			em.createQuery("DELETE FROM MachDbIndexedValue v WHERE v.labelIndexedOid = :labelIndexedOid")
					.setParameter("labelIndexedOid", mdic.getLabelIndexedOid())
					.executeUpdate();
		}
		// Iterate over properties
		int iPd = 0;
		// Pairs each keyword with an input value, moving to the next value when the keyword is not
		// one of the current value's. Values V0{k1,k2} and V1{k3} with keywords k1, k2, k3 give
		// V0, V0, V1.
		ParsedData pd = iv.getValues().get(0);
		for (int i = 0; i < keywords.size(); i++) {
			MachDbIndexedValue mdiv = new MachDbIndexedValue();
			MachDbCollectionKeyword mdck = keywords.get(i);
			if (!pd.getKeywords().contains(mdck.getKeywordName())) {
				iPd++;
				if (iPd >= iv.getValues().size()) {
					System.err.println("Inputs and keywords out of phase");
					// This ends the whole process, not just this load.
					System.exit(1);
				}
				pd = iv.getValues().get(iPd);
			}
			mdiv.setCollectionKeywordOid(mdck.getCollectionKeywordOid());
			mdiv.setLabelIndexedOid(mdic.getLabelIndexedOid());
			mdiv.setValid("Y");
			if ("CHARACTER".equals(pd.getUnits())) {
				mdiv.setString(pd.getValue());
				mdiv.setValue(null);
			} else {
				mdiv.setValue(Double.valueOf(pd.getValue()));
				mdiv.setString(null);	
			}
			em.persist(mdiv);
		}
		em.getTransaction().commit();
	}
	
	/**
	 * Used to perform a match.
	 * @param mdic - start of comparison.
	 * @return 'true' if submission matches database.
	 */
	private boolean match(MachDbIndexedCoordinate mdic) {
		// Replaces the keyword field with the stored coordinate's keyword set.
		getKeywords(mdic.getCollectionOid(), mdic.getKeywordSet());
		List<MachDbIndexedValue> mdivs = EntityManagerLib.getEm().createNamedQuery("findValues")
				.setParameter("labelIndexedOid", mdic.getLabelIndexedOid())
				.getResultList();
		// Values are paired with keywords by position, so findValues must return rows in the
		// keyword order.
		if (keywords.size() != mdivs.size()) {
			// This should never happen
			System.err.println("keywords, mdivs size mismatch: " + mdivs.size() + " " + keywords.size());
			System.exit(1);
		}
		
		IndexedValues iv = machData.getIndexedValues();
		int iPd = 0;
		ParsedData pd = iv.getValues().get(0);
		for (int i = 0; i < mdivs.size(); i++) {
			MachDbIndexedValue mdiv = mdivs.get(i);
			if (!pd.getKeywords().contains(keywords.get(i).getKeywordName())) {
				iPd++;
				pd = iv.getValues().get(iPd);
			}
			if (!"CHARACTER".equals(keywords.get(i).getUnitName())) {
				try {
					double d = Double.valueOf(pd.getValue());
					// Numbers must match exactly; an unparseable input value is printed and
					// counted as matching.
					if (mdiv.getValue().doubleValue() != d) {
						return false;
					}
				} catch (NumberFormatException ex) {
					System.out.println("Bad value: " + pd.toString() + " " + keywords.get(i).getKeywordName());
				}				
			} else if (!Objects.equals(mdiv.getString(), pd.getValue())) {
				return false;
			}
		}
		return true;	
	}
	
	/**
	 * Loads the keywords of the current collection and keyword set.
	 */
	private void getKeywords() {
		getKeywords(machData.getCollection().getCollectionOid(), machData.getIndexedValues().getKeywordSet());
	}
	
	/**
	 * Get Keywords using parameters.
	 * @param collectionOid of the collection.
	 * @param keywordSet to load.
	 */
	private void getKeywords(Integer collectionOid, Integer keywordSet) {
		keywords = EntityManagerLib.getEm().createNamedQuery("keywords")
				.setParameter("collectionOid", collectionOid)
				.setParameter("keywordSet", keywordSet)
				.getResultList();

	}
}
