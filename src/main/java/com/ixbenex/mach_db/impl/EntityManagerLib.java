package com.ixbenex.mach_db.impl;

import com.britenor.mach.util.MachEncryption;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.EntityTransaction;
import jakarta.persistence.Persistence;
import jakarta.persistence.PersistenceException;
import jakarta.persistence.Query;
import jakarta.persistence.RollbackException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Properties;

/**
 * All state is static, so the whole program shares one manager, one factory and one transaction.
 * Every method except the create methods reads these fields, so a successful createEntityManager
 * must come first.
 */
public class EntityManagerLib {

	private static EntityManager em;

	private static EntityManagerFactory emf;
	
	private static EntityTransaction transaction;

	/**
	 * Creates an entity manager using the default persistenceUnit, "pu". 
	 * 
	 * @param properties
	 *            properties from mediator
	 * @throws PersistenceException
	 *            if the database cannot be opened
	 */
	public static void createEntityManager(Properties properties) {

		String driver = properties.getProperty("com.britenor.mach.datastore_driver_class");
		String url = properties.getProperty("com.britenor.mach.datastore_url");
		String login = properties.getProperty("com.britenor.mach.datastore_login");
		// The password property is stored encrypted and is decrypted before it goes into the JDBC
		// settings.
		String password = MachEncryption.decrypt(properties.getProperty("com.britenor.mach.datastore_password"));
		
		if (!createEntityManager(login, password, url, driver, "pu")) {
			throw new PersistenceException("Could not open the database: " + url);
		}
	}

	/**
	 * Simple method for creating an entity manager using an alternate persistenceUnit.
	 * 
	 * @param login
	 * @param password
	 * @param databaseUrl
	 * @param driver
	 * @param persistentUnit
	 * @return true if the entity manager was created
	 */
	public static boolean createEntityManager(String login, String password, String databaseUrl, String driver, String persistentUnit) {

		try {
		
			// createEntityManagerFactory returns null on failure. The next line then throws
			// NullPointerException, which the catch below turns into cleared fields and a false
			// result.
			emf = createEntityManagerFactory(login, password, databaseUrl, driver, persistentUnit);
		
			em = emf.createEntityManager();
		
			transaction = em.getTransaction();
			
			return true;
			
		} catch(RuntimeException e) {
			// All three are cleared together, so callers never see a manager without its factory
			// or transaction.
			emf = null;
			em = null;
			transaction = null;
			System.err.println(login);
			System.err.println(databaseUrl);
			System.err.println(persistentUnit);
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Closes the entity manager and entity manager factory instances.
	 */
	public static void close() {
		
		// An open transaction is committed on close, not rolled back. A RollbackException is only
		// printed, and closing continues.
		if (transaction.isActive()) {
			try
			{
				transaction.commit();
			} catch(RollbackException e) {
				e.printStackTrace();
			}
		}

		try {
			// The manager is closed before the factory that created it.
			em.close();
			emf.close();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create an entity manager factory using Eclipselink configuration.
	 * 
	 * @param login
	 * @param password
	 * @param databaseUrl
	 * @param driver
	 * @param persistentUnit
	 * @return the factory, or null if it could not be created
	 */
	private static EntityManagerFactory createEntityManagerFactory(String login, String password, String databaseUrl, String driver, String persistentUnit) {
		HashMap<String, String> hashMap = new HashMap<String, String>(2);
		hashMap.put("jakarta.persistence.jdbc.driver", driver);
		hashMap.put("jakarta.persistence.jdbc.url", databaseUrl);
		hashMap.put("jakarta.persistence.jdbc.user", login);
		hashMap.put("jakarta.persistence.jdbc.password", password);
		// Limits EclipseLink's own log output to severe errors.
		hashMap.put("eclipselink.logging.level", "SEVERE");
		try {

			return Persistence.createEntityManagerFactory(persistentUnit, hashMap);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Add an entity to the database
	 * 
	 * @param entity
	 */
	public static void addEntity(Object entity, boolean commit) {
		
		// Joins an open transaction or begins one, so several adds with commit false share one
		// transaction.
		if (!transaction.isActive())
			transaction.begin();
		
		em.persist(entity);
		// Flushing sends the insert now, so database errors surface at this call even when commit
		// is false.
		em.flush();
		
		if(commit) {
			transaction.commit();
			// After commit the transaction is fetched again, and clear detaches the persisted
			// entities so later changes to them are not tracked.
			transaction = em.getTransaction();
			em.clear();
		}
	}
	
	/**
	 * Rollback a transaction
	 */
	public static void rollbackTransaction() {
		if(transaction.isActive())
			transaction.rollback();
	}
	
	/**
	 * Begin the transaction
	 */
	public static void startTransaction() {
		if(!transaction.isActive())
			transaction.begin();
	}
	
	/**
	 * Commit a transaction
	 */
	public static void commitEntities() {
		if(transaction.isActive())
			transaction.commit();
		// The context is cleared even when no transaction was active.
		em.clear();
	}
	
	/**
	 * Gets a sequence value
	 * 
	 * @param sequenceGenerator name of database sequence
	 * @return int the next sequence value
	 */
	public static int getSequenceValue(String sequenceGenerator) {
		// sequenceGenerator is pasted into the SQL text, so it must be a bare sequence name. The
		// nextval/dual form is Oracle syntax.
		Query q = em.createNativeQuery("select " + sequenceGenerator + ".nextval from dual");
		return getNativeIntegerResult(q);
	}
	
	/**
	 * Executes a database query and returns an integer from a native query.
	 * 
	 * @param q query to result
	 * @return int integer value from query, -1 if no result found.
	 */
	public static int getNativeIntegerResult(Query q) {
		
		try {
			// Native numeric results arrive as BigDecimal. intValue drops any fraction. A missing
			// row is also a PersistenceException, so -1 covers both errors and no result.
			BigDecimal bd = (BigDecimal)q.getSingleResult();
			return bd.intValue();
		} catch(PersistenceException pe) {
			pe.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * Executes a database query and returns an int from a query.
	 * 
	 * @param q query to result
	 * @return int integer value from query, -1 if no result found.
	 */
	public static int getIntegerResult(Query q) {
		
		try { 
			// JPQL count-style results arrive as Long and are narrowed to int.
			return ((Long) q.getSingleResult()).intValue();
		} catch(PersistenceException pe) {
			pe.printStackTrace();
		}
		
		return -1;
	}

	/**
	 * @return the em
	 */
	public static EntityManager getEm() {
		return em;
	}

	/**
	 * @return the transaction
	 */
	public static EntityTransaction getTransaction() {
		return transaction;
	}
	
}
