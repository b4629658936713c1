/*
 * Loads the stored data for one coordinate of a data set through JPA named queries and turns it
 * into coordinate data. getCoordinateData resolves the data store's data set oid and collection
 * name to a collection row. It passes label-indexed collections (type "L") to labelIndexed. That
 * method finds the coordinate row, then reads its parameter set and its channel values, and
 * converts each row into a keyword and value pair using the mediator's keyword and unit factories.
 * A lookup that finds nothing prints a message to standard error and yields null instead of
 * throwing. The ds field is set as a side effect of each getCoordinateData call.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachNonValidatedKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAbstractDataStoreCoordinate;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;
import com.britenor.mach.util.MachRuntimeException;
import com.ixbenex.mach_db.jpa_entities.MachDbCollection;
import com.ixbenex.mach_db.jpa_entities.MachDbIndexedCoordinate;
import com.ixbenex.mach_db.jpa_entities.MachDbIndexedValue;
import com.ixbenex.mach_db.jpa_entities.MachDbParameter;

import jakarta.persistence.NoResultException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericDataStoreCoordinate extends MachAbstractDataStoreCoordinate {

   private static final String[] SPECIAL_EXTENSIONS = { "CV", "EN", "NM", "RA", "RC", "RS", "SE", "ST", "TN", "TX" };

   private static final String[] SPECIAL_UNITS = { "NONE", "SEC", "NONE", "HZ", "NONE", "NONE", "NONE", "SEC", "SEC",
         "SEC" };

   private MachCoordinateData mcd;

   private GenericDataStore ds;

   /**
    * Container class used to hold both channels and unknown values
    */
   private record ChannelUnknown(Map<MachKeyword, MachKeywordValue> channels,
         Map<MachNonValidatedKeyword, MachKeywordValue> unknownValues) {
   }

   /**
    * Convenience class for returning both units and values
    */
   private record Results(List<String> names, List<MachUnit> units, List<Object> values) {

   }

   @Override
   public MachCoordinateData getCoordinateData() {
      // The casts require the inherited data store to be a GenericDataStore and its data set name
      // to be a GenericDataSetName; any other type raises ClassCastException here.
      ds = (GenericDataStore) dataStore;
      GenericDataSetName dsn = (GenericDataSetName) ds.getDataSetName();
      int dataSetOid = dsn.getDataSetOid();
      String collectionName = dsn.getCollectionName();
      MachDbCollection collection = null;
      // getSingleResult throws NoResultException when no collection has this name; collection
      // then stays null.
      try {
         // If two collections share the oid and name, getSingleResult throws
         // NonUniqueResultException, which the catch below does not handle.
         collection = (MachDbCollection) EntityManagerLib.getEm().createNamedQuery("findCollection") //$NON-NLS-1$
               .setParameter("dataSetOid", dataSetOid) //$NON-NLS-1$
               .setParameter("collectionName", collectionName) //$NON-NLS-1$
               .getSingleResult();
      } catch (NoResultException e) {
      }
      if (collection == null) {
         System.err.println("Collection not located: " + collectionName); //$NON-NLS-1$
         return null;
      }

      // Calling equals on the literal means a null collection type falls through to the null
      // return instead of throwing.
      if ("L".equals(collection.getCollectionType())) { //$NON-NLS-1$
         return labelIndexed(collection);
      }
      // Unsupported collection type
      return null;
   }

   /**
    * Builds the coordinate data for a label-indexed collection from its stored
    * parameters and channel values.
    */
   private MachCoordinateData labelIndexed(MachDbCollection collection) {
      // The integer coordinate point selects the indexed row within the collection; the cast
      // requires the inherited coordinate to be a GenericDataSetCoordinate.
      int coordinateValue = ((GenericDataSetCoordinate) coordinate).coordinatePoint;

      MachDbIndexedCoordinate coordinateInfo = null;
      // As with the collection lookup, a missing row leaves coordinateInfo null, and that is
      // reported and returned as null below.
      try {
         coordinateInfo = (MachDbIndexedCoordinate) EntityManagerLib.getEm()
               .createNamedQuery("findIndexedCoordinate") //$NON-NLS-1$
               .setParameter("collectionOid", collection.getCollectionOid()) //$NON-NLS-1$
               .setParameter("coordinateValue", coordinateValue) //$NON-NLS-1$
               .getSingleResult();
      } catch (NoResultException e) {
      }
      if (coordinateInfo == null) {
         System.err.println("Coordinate info not located: " + collection.getCollectionOid() + " " //$NON-NLS-1$ //$NON-NLS-2$
               + coordinateValue);
         return null;
      }

      // Get parameters
      List<MachDbParameter.ParameterItem> dbParameters = EntityManagerLib.getEm()
            .createNamedQuery("parameterSet") //$NON-NLS-1$
            .setParameter("collectionOid", collection.getCollectionOid()) //$NON-NLS-1$
            .setParameter("parameterSet", coordinateInfo.getParameterSet()) //$NON-NLS-1$
            .getResultList();
      // The map is sized from the row count; if two rows resolve to the same keyword, the later
      // row replaces the earlier one.
      Map<MachParameterKeyword, MachParameterValue> parameters = new HashMap<>(dbParameters.size());
      GenericUnitsFactory uFactory = (GenericUnitsFactory) mediator.getUnitsFactory();
      // Each parameter row becomes a stored-value MachValue that carries both its numeric and its
      // string part, keyed by the keyword resolved from its name.
      for (MachDbParameter.ParameterItem pi : dbParameters) {
         MachParameterKeyword mpk = mediator.getParameterFactory().getKeyword(pi.getKeyword());
         // Parameter units are found by their stored unit oid in the factory's id table, whereas
         // channel units below are found by calling getUnit on the unit stored with the value row.
         MachUnit unit = uFactory.getIdUnitsTable().get(pi.getUnitOid());
         MachValue mv = new MachValue.Builder()
               .setValueSource(MachValueSources.STORED_VALUE)
               .setUnit(unit)
               .setDoubleValue(pi.getValue())
               .setStringValue(pi.getString())
               .build();
         MachParameterValue mpv = new MachParameterValue(mpk, mv);
         parameters.put(mpk, mpv);
      }

      // Get channel values
      List<MachDbIndexedValue.KeywordItem> dbValues = EntityManagerLib.getEm().createNamedQuery("findRetrievalValues") //$NON-NLS-1$
            .setParameter("collectionOid", collection.getCollectionOid()) //$NON-NLS-1$
            .setParameter("keywordSet", coordinateInfo.getKeywordSet()) //$NON-NLS-1$
            .setParameter("labelIndexedOid", coordinateInfo.getLabelIndexedOid()) //$NON-NLS-1$
            .getResultList();

      // The rows come from the coordinate's keyword set and its label-indexed oid, so each
      // coordinate point reads only its own channel values.
      Map<MachKeyword, MachKeywordValue> channels = new HashMap<>(dbValues.size());
      for (MachDbIndexedValue.KeywordItem ki : dbValues) {
         MachChannelKeyword mck = mediator.getChannelFactory().getKeyword(ki.getKeyword());
         MachUnit unit = uFactory.getUnit(ki.getUnit());
         // Empty channel strings become null so that only non-empty text is stored as a string
         // value; parameter strings above are passed through unchanged.
         String s = (ki.getString() != null && !ki.getString().isEmpty()) ? ki.getString() : null;
         MachValue mv = new MachValue.Builder()
               .setValueSource(MachValueSources.STORED_VALUE)
               .setUnit(unit)
               .setDoubleValue(ki.getValue())
               .setStringValue(s)
               .build();
         MachChannelValue mcv = new MachChannelValue(mck, mv);
         // A later row with the same channel keyword overwrites the earlier one.
         channels.put(mck, mcv);
      }

      // The result is kept in the mcd field and also returned.
      mcd = new GenericCoordinateData(coordinate, channels, parameters, null, mediator);
      return mcd;
   }

   /**
    * Auxiliary methods
    **************/
   private MachValue createMachValue(Object v, MachUnit mu) {
      MachValue mv;
      if (v == null) {
         return null;
      }
      if (v instanceof String s) {
         mv = new MachValue.Builder()
               .setValueSource(MachValueSources.STORED_VALUE)
               .setStringValue(s)
               .setUnit(mu)
               .build();
      } else if (v instanceof Float f) {
         mv = new MachValue.Builder()
               .setValueSource(MachValueSources.STORED_VALUE)
               .setDoubleValue(f.doubleValue())
               .setUnit(mu)
               .build();
      } else if (v instanceof Integer integer) {
         mv = new MachValue.Builder()
               .setValueSource(MachValueSources.STORED_VALUE)
               .setDoubleValue(integer.doubleValue())
               .setUnit(mu)
               .build();
      } else {
         throw new MachRuntimeException("Unrecognized value type: " + //$NON-NLS-1$
               v.getClass().getName());
      }
      return mv;
   }

   @Override
   public MachChannelModelData getModelData(MachChannelKeyword channel) {
      // No model data is available for this coordinate type
      return null;
   }

   /**
    * Map a temperature unit name to the matching temperature-difference unit
    * name, or null if it is not a temperature unit.
    */
   private static String temperatureToDelta(String units) {
      if ("DEG_C".equals(units) || "C".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
         return "DT_C"; //$NON-NLS-1$
      }
      if ("DEG_K".equals(units) || "K".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
         return "DT_K"; //$NON-NLS-1$
      }
      if ("DEG_F".equals(units) || "F".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
         return "DT_F"; //$NON-NLS-1$
      }
      if ("DEG_R".equals(units) || "R".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
         return "DT_R"; //$NON-NLS-1$
      }
      return null;
   }
}
