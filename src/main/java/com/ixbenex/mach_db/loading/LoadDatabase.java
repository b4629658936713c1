/*
 * Writes one parsed document into the database in a fixed order: data set, its extra properties,
 * collection, parameters, keywords with indexed values, then time values. Each stage stores the
 * generated oid back on the input objects, and the later stages read it: loadDataSetProperties and
 * loadCollection need the data set oid, and the keyword and value loaders need the collection oid.
 * All stages share the entity manager from EntityManagerLib and one creation timestamp.
 */
package com.ixbenex.mach_db.loading;

import com.britenor.mach.api.Mach;
import com.ixbenex.mach_db.generics.Collection;
import com.ixbenex.mach_db.generics.DataSet;
import com.ixbenex.mach_db.generics.DataSetProperties;
import com.ixbenex.mach_db.generics.IndexedValues;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.jpa_entities.MachDbCollection;
import com.ixbenex.mach_db.jpa_entities.MachDbDataSet;
import com.ixbenex.mach_db.jpa_entities.MachDbDataSetProperty;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Parrent class to load a single document into the mach database consisting of. DataSet,
 * Collection, Parameters, Keywords, IndexedValues, and TimeValues.
 *
 */
public class LoadDatabase {
	
	/**
	 * Supplies a one-letter query alias per identifying property, so at most twelve properties fit
	 * before substring runs past the end.
	 */
	private static final String alphabet = "abcdefghijkl";
	private EntityManager em = EntityManagerLib.getEm();

	private Mach mach;
	private MachData machData;
	private Long creationDate;
	
	/**
	 * Callable to load the database.
	 * @param mach object.
	 */
	public LoadDatabase(Mach mach) {
		this.mach = mach;
		// Detaches anything the shared entity manager already holds, so this load reads rows
		// fresh.
		em.clear();
	}
	
	/**
	 * Method called to load the database.
	 * @param machData to load.
	 * @param messages list that loading problems are added to.
	 * @return 'true' if successful, 'false' if not.
	 */
	public boolean load(MachData machData, List<String> messages) {
		if (machData == null) {
			messages.add("machData object is null, loading not possiible");
			return false;
		}
		if (machData.getCollection() == null) {
			messages.add("No collection object, loading not possible.");
			return false;
		}
		this.machData = machData;
		// One millisecond timestamp is shared by every row this load creates or touches.
		creationDate = (new java.util.Date()).getTime();
		// Order matters: loadDataSet sets the data set oid that the next two steps read, and a
		// false result stops the load before anything else is written.
		if (!loadDataSet()) {
			return false;
		}
		if (!loadDataSetProperties()) {
			return false;
		}
		if (!loadCollection()) {
			return false;
		}
		LoadParameters lp = new LoadParameters(machData, mach, creationDate);
		lp.load();
		IndexedValues iv = machData.getIndexedValues();
		// Keywords are stored before indexed values because LoadIndexedValues reads the keyword
		// set that is stored on iv here.
		if (iv != null && iv.getValues() != null && iv.getValues().size() > 0) {
			LoadKeywords lk = new LoadKeywords(machData, mach);
			int oid = lk.load(iv.getValues());
			iv.setKeywordSet(oid);
			LoadIndexedValues liv = new LoadIndexedValues(machData, mach, lk.getKeywords(), messages, creationDate);
			liv.load();
		}
		// Time values are loaded whether or not indexed values were present.
		LoadTimeValues ltv = new LoadTimeValues(machData, mach, messages, creationDate);
		ltv.load();
		return true;
	}
	
	/**
	 * Loads data from a Collection into the database.
	 * @return 'true' if successful, 'false' if not.
	 */
	private boolean loadCollection() {
		Collection c = machData.getCollection();
		MachDbCollection mdc = null;
		try {
			mdc = em.createNamedQuery("findCollection", MachDbCollection.class)
					.setParameter("dataSetOid", machData.getDataSet().getDataSetOid())
					.setParameter("collectionName", c.getCollectionName())
					.getSingleResult();
		} catch (NoResultException ex) {
			// No collection of that name in this data set yet, so one is created and committed to
			// get its oid.
			mdc = new MachDbCollection();
			mdc.setDataSetOid(machData.getDataSet().getDataSetOid());
			mdc.setCollectionName(c.getCollectionName());
			mdc.setCollectionType(c.getCollectionType());
			mdc.setCreationDate(creationDate);
			em.getTransaction().begin();
			em.persist(mdc);
			em.getTransaction().commit();
		}
		c.setCollectionOid(mdc.getCollectionOid());
		return true;
	}
	
	/**
	 * This methos loads a DataSet into the Database.
	 * @return 'true' if successful, 'false' if not.
	 */
	private boolean loadDataSet() {
		DataSet ds = machData.getDataSet();
		StringBuilder from = new StringBuilder();
		StringBuilder where = new StringBuilder();
	
		// Builds a self-join with one alias per property; for two properties the where clause
		// reads a.property = :property0 and a.value = :value0 and a.dataSetOid = b.dataSetOid and
		// b.property = :property1 and b.value = :value1, so a data set matches only if it holds
		// every given pair.
		for (int i = 0; i < ds.getProperties().size(); i++) {
			String alias = alphabet.substring(i, i+1);
			if (i > 0) {
				from.append(", ");
				where.append(" and ").append(alphabet.substring(i-1, i))
						.append(".dataSetOid = ").append(alias).append(".dataSetOid and ");
			} 
			from.append("MachDbDataSetProperty ").append(alias);
			where.append(alias).append(".property = :property").append(i).append(" and ")
						.append(alias).append(".value = :value").append(i).append(" ");
		}
		where.append(" and a.propertyType = 'D'");
		from.append(" ");
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT mds FROM MachDbDataSet mds, ").append(from)
				.append(" WHERE mds.dataSetOid = a.dataSetOid and ").append(where);
		MachDbDataSet mds = null;
		try {
			TypedQuery<MachDbDataSet> query = em.createQuery(sb.toString(), MachDbDataSet.class);
			// Bind property names and values as query parameters
			for (int i = 0; i < ds.getProperties().size(); i++) {
				ParsedData pd = ds.getProperties().get(i);
				// Only the first keyword of each property is used as its name.
				query.setParameter("property" + i, pd.getKeywords().get(0));
				query.setParameter("value" + i, pd.getValue());
			}
			// A match reuses that data set; if none is found, NoResultException sends control to
			// the create branch below.
			mds = query.getSingleResult();
			// Update modification date and last access date
			em.getTransaction().begin();
			// Looked up again inside the transaction so the date changes apply to a managed
			// entity.
			mds = em.find(MachDbDataSet.class, mds.getDataSetOid());
			mds.setModificationDate(creationDate);
			mds.setLastAccessDate(creationDate);
			em.getTransaction().commit();
			ds.setDataSetOid(mds.getDataSetOid());
			return true;
		} catch (NoResultException ex) {
			// The data set row is committed on its own first so its generated oid exists before
			// the property rows refer to it.
			mds = new MachDbDataSet();
			mds.setCreationDate(creationDate);
			mds.setModificationDate(creationDate);
			mds.setLastAccessDate(creationDate);
			em.getTransaction().begin();
			em.persist(mds);
			em.getTransaction().commit();	
			em.getTransaction().begin();
			for (int i = 0; i < ds.getProperties().size(); i++) {
				ParsedData pd = ds.getProperties().get(i);
				MachDbDataSetProperty mdsp = new MachDbDataSetProperty();
				mdsp.setDataSetOid(mds.getDataSetOid());
				mdsp.setProperty(pd.getKeywords().get(0));
				mdsp.setValue(pd.getValue());
				// Type 'D' marks the identifying properties that the query above joins on;
				// loadDataSetProperties writes its rows as 'P'.
				mdsp.setPropertyType("D");
				em.persist(mdsp);
			}
			em.getTransaction().commit();
			ds.setDataSetOid(mds.getDataSetOid());
			return true;
		}			
	}
	
	/**
	 * Loads dataSetProperties into the database.
	 * @return 'true' if successful, 'false' if not.
	 */
	private boolean loadDataSetProperties() {
		DataSetProperties dsp = machData.getDataSetProperties();
		List<ParsedData> inProperties = dsp.getProperties();
		// No extra properties means nothing to write, which counts as success.
		if (inProperties.size() == 0) {
			return true;
		}
		// Sort the incoming properties
		Collections.sort(inProperties, new CompareForSorting(mach.getMach().getMediator()));
		int dataSetOid = machData.getDataSet().getDataSetOid();
		List<MachDbDataSetProperty> dbProperties = EntityManagerLib.getEm()
				.createNamedQuery("findDataSetProperties")
				.setParameter("dataSetOid", dataSetOid)
				.getResultList();
		// No stored rows for this data set, so every incoming property is inserted as type 'P'.
		if (dbProperties.size() == 0) {
			em.getTransaction().begin();
			for (int i = 0; i < dsp.getProperties().size(); i++) {
				ParsedData pd = dsp.getProperties().get(i);
				MachDbDataSetProperty mdsp = new MachDbDataSetProperty();
				mdsp.setDataSetOid(dataSetOid);
				mdsp.setProperty(pd.getKeywords().get(0));
				mdsp.setValue(pd.getValue());
				mdsp.setPropertyType("P");
				em.persist(mdsp);
			}
			em.getTransaction().commit();
			return true;
		} else {
			// Check properties for updates
			em.getTransaction().begin();
			for(ParsedData pd : inProperties) {
				MachDbDataSetProperty p=null;
				// The loop does not stop at the first hit, so if several stored rows share a name
				// the last one is used.
				for (MachDbDataSetProperty prop : dbProperties) {
					if (prop.getProperty().equals(pd.getKeywords().get(0))) {
						p = prop;
					}
				} 
				// A property new to this data set gets a new row; a known one is changed only if
				// its value differs, and no new row is created for it.
				if (p == null) {
					MachDbDataSetProperty mdsp = new MachDbDataSetProperty();
					mdsp.setDataSetOid(dataSetOid);
					mdsp.setProperty(pd.getKeywords().get(0));
					mdsp.setValue(pd.getValue());
					mdsp.setPropertyType("P");
					em.persist(mdsp);
				} else if (!p.getValue().equals(pd.getValue())) {	
					p.setValue(pd.getValue());
				}
			}
			em.getTransaction().commit();
			return true;
		}
	}
}
