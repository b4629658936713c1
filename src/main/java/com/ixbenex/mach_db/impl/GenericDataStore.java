package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetCoordinatesName;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachLoggerValue;
import com.britenor.mach.api.MachNonValidatedKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachAvailableAttribute;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachDataStoreCoordinate;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.ods.pam.ODSPAMChannelModelData;
import com.ixbenex.mach_db.generics.DataSet;
import com.ixbenex.mach_db.jpa_entities.MachDbCollection;
import com.ixbenex.mach_db.jpa_entities.MachDbCollectionKeyword;
import com.ixbenex.mach_db.jpa_entities.MachDbDataSet;
import com.ixbenex.mach_db.jpa_entities.MachDbIndexedCoordinate;
import com.ixbenex.mach_db.jpa_entities.MachDbIndexedValue;
import com.ixbenex.mach_db.jpa_entities.MachDbParameter;
import com.ixbenex.mach_db.jpa_entities.MachDbTimeIndexed;
import com.ixbenex.mach_db.jpa_entities.MachDbTimeIndexedValues;
import com.ixbenex.mach_db.loading.ParsedData;

import jakarta.persistence.NoResultException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom data store to process data in a proprietary format. Enhance as desired.
 */

public class GenericDataStore extends MachAbstractFileDataStore {

   /**
    * True only while getLoggerResults handles its first coordinate.
    */
   private boolean firstCoordinate;

   /**
    * The fixed information about the data set.
    */
   private MachDataSetInfo dataSetInfo;

   /**
    * Set by getLoggerResults and shared by every time-indexed coordinate in that call.
    */
   private Map<MachParameterKeyword, MachParameterValue> timeIndexedParameters;

   private List<MachDbCollectionKeyword> timeIndexedKeywords;

   private PreparedStatement getInstanceNameStatement;

   /**
    * Parallel to pointList: times.get(i) is the time of pointList.get(i).
    */
   private List<String> times;

   /**
    * The list of 1-based indices of all the points included in a data set.
    */
   List<Integer> effectivePointList;

   /**
    * [1,Nframes] list
    */
   List<Integer> pointList;

   /**
    * Position i holds the column data for timeIndexedKeywords.get(i).
    */
   private List<RawData> allRawData;

   /**
    * Mapping of a point to the index for the corresponding data in a parameter
    * collection.
    */
   private Map<Integer, Integer> pointListMap;

   /**
    * The name for the data set.
    */
   private GenericDataSetName dsn;

   boolean initializationSuccessful;

   private int bufferSize;

   private String databaseDirectory;

   /**
    * Default constructor.
    */
   public GenericDataStore() {
   }

   /**
    * Initialize the instance before use.
    *
    * @param properties Required properties object.
    * @param mediator   The required mediator instance.
    */

   @Override
   public void initialize(Properties properties, MachMediator mediator) {
      initializationSuccessful = true;
      super.initialize(properties, mediator);
      mediator.setApplicationInformation(new GenericApplicationInformation(mediator));

      // To support HTTP suffixes
      GenericSuffixes suffixes = new GenericSuffixes();
      suffixes.initializeFromFile(mediator);
      // Stored under this key in general storage so other components can fetch the suffixes.
      mediator.getGeneralStorage().put("ods_http_suffixes", suffixes);

      if (!initializationSuccessful) {
         throw new MachRuntimeException("Keyword initialization failures - check logs");
      }

      databaseDirectory = properties.getProperty("com.ixbenex.mach_db.db_directory");
      String bufferSizeString = properties.getProperty("com.ixbenex.mach_db.db_output_buffer_size");
      // Throws NumberFormatException when the property is absent or not an integer.
      bufferSize = Integer.valueOf(bufferSizeString);

   }

   /**
    * Core non-interface version of
    * {@link #getDataSetInfo(com.britenor.mach.api.MachDataSetName)}.
    *
    * @param dataSetName
    * @return
    */

   @Override
   public MachDataSetInfo getDataSetInfoImpl(MachDataSetName dataSetName) {

      if (dataSetInfo != null) {
         return dataSetInfo;
      }

      return dataSetInfo;

   }


   /**
    * Populate collections in a data-set info with the possible filled values
    * known before reading the log entry identified by an ID.
    *
    * @param infoMap Mapping of available attribute to the value.
    */
   private void findInfoValues(Map<MachAvailableAttribute, Object> infoMap) {
      dataSetInfo.getAttributes();
   }

   /**
    * Core non-interface version
    * {@link #convertToRange(String, String)} that the implementation should
    * override if desired to implement a special range type.
    *
    * @param start Required starting value.
    * @param end   Required ending value.
    * @return Likely empty instance.
    * @throws com.britenor.mach.util.MachRuntimeException
    *          If could not create range that at least has the correct
    *          coordinate type.
    */

   @Override
   public MachDataSetCoordinates convertToRangeImpl(String start, String end) {
      // See if the string includes the type
      String independentChannel = "";
      String[] startListArray = start.split(":");

      // The first colon-separated field of start is treated as a channel prefix only if it
      // contains a letter. Otherwise the values are plain indices.
      Pattern p = Pattern.compile("[\\p{L}]"); // any letter marks a channel prefix
      Matcher m = p.matcher(startListArray[0]);
      if (m.find()) {
         independentChannel = startListArray[0];
         start = start.replace(startListArray[0] + ":", "");
      }
      if (!independentChannel.isEmpty()) {
         // Both ends must carry the same prefix. For example, "TIME:100" and "TIME:200" become
         // "TIME:100-200", while "5" and "9" become "5-9".
         if (!end.startsWith(startListArray[0] + ":")) {
            throw new MachRuntimeException("Provided coordinates for override are incompatible. Starting coordinate specifies "
                    + independentChannel + " but ending coordinate is specified as " + end);
         }
         end = end.replace(startListArray[0] + ":", "");
      }
      String range = independentChannel.isEmpty() ? start + "-" + end : independentChannel + ":" + start + "-" + end;
      MachDataSetCoordinates mdsc = getCoordinates(range);
      if (null == mdsc) {
         throw new MachRuntimeException("Provided override range is unavailable or invalid: " + range);
      }
      return mdsc;
   }

   /**
    * Core non-interface version of
    * {@link #getCoordinates(String)}.
    *
    * @param groupList String version of the coordinate selection to parse.
    * @return The data-set coordinates equivalent in memory for the provided
    * list.
    */

   @Override
   public MachDataSetCoordinates getCoordinatesImpl(String groupList) {
      String prefix = "";
      // Upper-casing makes the TIME: and POINT: prefixes case-insensitive.
      String workingString = groupList.toUpperCase(Locale.ROOT);

      if (workingString.startsWith("TIME:")) {
         prefix = "TIME:";
         workingString = workingString.substring(5);
      } else if (workingString.startsWith("POINT:")) {
         prefix = "POINT:";
         workingString = workingString.substring(6);
      }

      MachDataSetCoordinates mdsc = new MachDataSetCoordinates();
      // Each comma-separated item is a range "a-b" or a single value "a".
      for (String item : workingString.split(",")) {
         String[] ends = item.trim().split("-");
         mdsc.getRanges().add(new MachDataSetCoordinate[] { getRangeCoordinate(prefix, ends[0].trim(), true),
                 ends.length > 1 ? getRangeCoordinate(prefix, ends[1].trim(), false) : null });
      }
      return mdsc;
   }

   /**
    * Indicates if the provided point is both valid for the data set and
    * included in a filtered data set.
    *
    * @param point 1-based point to validate
    * @return true only if the point is both valid and included in the data-set.
    */
   boolean validatePoint(int point) {
      // The map is keyed by 1-based point. A point filtered out of the data set has no entry.
      return (pointListMap.get(point) != null);
   }

   /**
    * Return a data-set coordinate for an indicated range start or end. Detects
    * both range types. See {@link #getCoordinates(java.lang.String)}.
    *
    * @param prefix The range type prefix: POINT:, TIME: or empty for an index
    * @param s      The value for the range position. Format will depend on the type.
    * @param from   Set true if a starting coordinate, false if a finishing.
    * @return The data-set coordinate.
    * @throws com.britenor.mach.util.MachRuntimeException If the provided values are invalid or
    *                                                inconsistent.
    */
   private MachDataSetCoordinate getRangeCoordinate(String prefix, String s, boolean from) {

      if ("POINT:".equals(prefix)) {
         // An empty POINT: value gives null rather than an exception.
         return (s == null || s.isEmpty() ? null : new GenericDataSetCoordinate(s, mediator));

      } else if (prefix.isEmpty()) {
         try {
            int index = Integer.parseInt(s);
            // Out-of-range indices are clamped to the last point, so 25 on a 10-point list gives
            // index 9. Negative indices give null.
            if (index >= pointList.size()) {
               index = pointList.size() - 1;
            }
            if (index < 0) {
               return null;
            }
            return new GenericDataSetCoordinate(pointList.get(index), mediator);
         } catch (NumberFormatException e) {
            throw new MachRuntimeException("Bad coordinate index: " + s, e);
         }
      } else if ("TIME:".equals(prefix)) {
         for (int i = 0; i < times.size(); i++) {
            // Times are compared as strings, so they follow time order only when all share one
            // fixed-width format. A start returns the first point strictly after s. An end returns
            // the last point at or before s, or null if none is.
            if (from && s.compareTo(times.get(i)) < 0) {
               return new GenericDataSetCoordinate(pointList.get(i), mediator);
            } else if (!from && s.compareTo(times.get(i)) < 0) {
               return ((i == 0) ? null : new GenericDataSetCoordinate(pointList.get(i - 1), mediator));
            }
         }
         // If no time exceeds s, an end maps to the last point and a start maps to null.
         return (!from && !pointList.isEmpty() ? new GenericDataSetCoordinate(pointList.get(pointList.size() - 1), mediator) : null);
      } else {
         throw new MachRuntimeException("Bad prefix: " + prefix);
      }
   }

   /**
    * Core non-interface version of
    * {@link #getAvailableCoordinateNames()}. This implementation only has
    * simple POINT coordinate selections, so it returns a null value.
    *
    * @return Always null.
    */

   @Override
   public List<String> getAvailableCoordinateNamesImpl() {
      return (null);
   }

   /**
    * This implementation has no predefined coordinate sets.
    *
    * @return Always null.
    */

   @Override
   public List<MachDataSetCoordinates> getAvailableCoordinatesImpl() {
      return (null);
   }

   /**
    * Returns a coordinates object for all possible values in the data set. Note
    * that this method is typically used to drive sequential processing in which
    * each value is processed once.
    *
    * @return Collection of all the coordinates to process. Each range holds
    * only its starting value.
    */

   @Override
   public MachDataSetCoordinates getAllCoordinatesImpl() {
      MachDataSetCoordinates mdsc = new MachDataSetCoordinates();
      // Null points are skipped. Each range holds only its start; range[1] stays null.
      for (Integer p : pointList) {
         if (p == null) {
            continue;
         }
         GenericDataSetCoordinate[] range = new GenericDataSetCoordinate[2];
         mdsc.getRanges().add(range);
         range[0] = new GenericDataSetCoordinate(p, mediator);
      }
      return mdsc;
   }

   /**
    * Create a data-set coordinate wrapping the provided coordinate object.
    *
    * @param o The coordinate object in implementation type.
    * @return The new coordinate.
    */

   @Override
   public MachDataSetCoordinate createDataSetCoordinateImpl(Object o) {
      return new GenericDataSetCoordinate(o, mediator);
   }

   @Override
   public MachDataSetCoordinatesName createDataSetCoordinatesName(String name) {
      return null;
   }

   @Override
   public MachDataSetCoordinates getCoordinates(MachDataSetName dataSetName, MachDataSetCoordinatesName name) {
      return null;
   }

   @Override
   public Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets() {
      return null;
   }

   private MachChannelModelData getInstanceName(Integer instanceNameId, MachCoordinateData mcd) {
      String name;
      try {
         // The statement is reused across calls. The name is null when no row matches the id.
         getInstanceNameStatement.setInt(1, instanceNameId);
         ResultSet rs = getInstanceNameStatement.executeQuery();
         name = (rs.next() ? rs.getString(1) : null);
         rs.close();
      } catch (SQLException e) {
         throw new MachRuntimeException("Get instance name", e);
      }
      return new ODSPAMChannelModelData(name, mcd.getCoordinate().getCoordinateIndex());
   }

   @Override
   public MachValueSources getValueSources() {
      return new GenericValueSources();
   }

   @Override
   public void close() {
   }

   @Override
   public List<MachDataSetCoordinate> getUutBreakPointsImpl(List<MachDataSetCoordinate> coordinates) {
      return new ArrayList<>(0);
   }

   @Override
   public MachDataStoreCoordinate getDataStoreCoordinate() {
      return new GenericDataStoreCoordinate();
   }

   @Override
   public MachDataSetName createDataSetName(String name) {

      Map<String, Object> map = null;
      try {
         // name must be a JSON object with a "data_set" object. Malformed JSON throws
         // MachRuntimeException.
         final JSONObject jo = new JSONObject(name);
         final JSONObject dataSet = jo.getJSONObject("data_set");
         map = dataSet.toMap();
      } catch (JSONException ex) {
         ex.printStackTrace();
         throw new MachRuntimeException("Bad data set name: " + name, ex);
      }

      final Set<String> names = map.keySet();
      final DataSet ds = new DataSet();
      List<ParsedData> properties = new ArrayList<>(names.size());
      String collectionName = null;

      for (String n : names) {
         // "collection_name" selects the collection within the data set. Every other key becomes a
         // CHARACTER property used to look up the data set.
         if ("collection_name".equals(n)) {
            collectionName = (String) map.get(n);
         } else {
            ParsedData pd = new ParsedData();
            pd.setUnits("CHARACTER");
            // Values must be JSON strings; any other type throws ClassCastException here.
            pd.setValue((String) map.get(n));
            List<String> keywords = new ArrayList<>(1);
            keywords.add(n);
            pd.setKeywords(keywords);
            properties.add(pd);
         }
      }
      ds.setProperties(properties);

      final MachDbDataSet mds = GenericLib.findDataSet(ds, EntityManagerLib.getEm());

      dsn = new GenericDataSetName(name, mediator);
      dsn.setDataSetOid(mds.getDataSetOid());
      dsn.setCollectionName(collectionName);
      setDataSetName(dsn);
      return dsn;
   }

   @Override
   public String setDataSet(MachDataSetName name) {
      if (name == null) {
         dsn = null;
         return (null);
      }
      // Only GenericDataSetName is accepted. A null name clears dsn without passing it to the
      // superclass.
      if (!(name instanceof GenericDataSetName)) {
         throw new MachRuntimeException("Data-set name not Generic: " + name.getClass().getName());
      }
      dsn = (GenericDataSetName) name;

      super.setDataSet(dsn);
      pointList = EntityManagerLib.getEm().createQuery("SELECT c.coordinateValue FROM MachDbIndexedCoordinate c,"
              + " MachDbCollection l WHERE c.collectionOid = l.collectionOid AND l.dataSetOid = :dataSetOid"
              + " AND l.collectionName = :collectionName ORDER BY c.coordinateValue", Integer.class)
              .setParameter("dataSetOid", dsn.getDataSetOid())
              .setParameter("collectionName", dsn.getCollectionName()).getResultList();
      return (null);
   }

   @Override
   public List<MachDataSetCoordinate> getCoordinateListImpl(MachDataSetCoordinates coordinates) {
      List<MachDataSetCoordinate> list = new ArrayList<>();
      Iterator<MachDataSetCoordinate> iter = coordinates.iterator();
      int i = 0;
      // Null coordinates are skipped and not counted, so indices run 0, 1, 2 over the non-null
      // ones only.
      while (iter.hasNext()) {
         MachDataSetCoordinate coordinate = iter.next();
         if (coordinate == null) {
            continue;
         }
         coordinate.getAttributes().getAttribute("date_time");
         coordinate.setCoordinateIndex(i);

         list.add(coordinate);
         i++;
      }

      return list;
   }

   @Override
   public MachChannelModelData getModelData(MachChannelKeyword mck, MachCoordinateData mcd) {
      return null;
   }

   /**
    * Fills in a collection of values at a particular coordinate for the data
    * set, dispatching on the collection type (label or time indexed).
    *
    * @param coordinate The data-set coordinate for which values should be retrieved.
    * @return The data at the coordinate or null if the coordinate is null, the
    * collection can not be found or the collection type is unknown.
    * @see #getAllCoordinatesImpl()
    */

   @Override
   public MachCoordinateData getCoordinateDataImpl(MachDataSetCoordinate coordinate) {

      if (coordinate == null) {
         return null;
      }

      MachDbCollection collection = findCollection();
      if (collection == null) {
         return null;
      }

      // "L" collections are label indexed and read from the database. "T" collections are time
      // indexed and read from the in-memory column data.
      if ("L".equals(collection.getCollectionType())) {
         return labelIndexed(collection, (GenericDataSetCoordinate) coordinate);
      } else if ("T".equals(collection.getCollectionType())) {
         return timeIndexed(collection, (GenericDataSetCoordinate) coordinate);
      }

      System.err.println("Firewall - time type: " + collection.getCollectionType());
      return null;
   }

   private MachCoordinateData timeIndexed(MachDbCollection collection, GenericDataSetCoordinate coordinate) {

      final GenericUnitsFactory uFactory = (GenericUnitsFactory) mediator.getUnitsFactory();
      Map<MachKeyword, MachKeywordValue> channels = new HashMap<>(timeIndexedKeywords.size());
      Map<MachNonValidatedKeyword, MachKeywordValue> unknownKeywordValues = new HashMap<>();
      // A time-indexed coordinate must wrap an Integer. It is the 0-based position within the
      // current window.
      final int coordinateIndex = (Integer) coordinate.getObject();

      for (int i = 0; i < timeIndexedKeywords.size(); i++) {
         MachDbCollectionKeyword ck = timeIndexedKeywords.get(i);
         MachUnit unit = uFactory.getUnit(ck.getUnitName());
         RawData rd = allRawData.get(i);
         // A missing number is null in the column data and stays null here.
         Float f = (rd.floatValues() != null ? rd.floatValues().get(coordinateIndex) : null);
         Double d = (f != null ? f.doubleValue() : null);
         String s = (rd.stringValues() != null ? rd.stringValues().get(coordinateIndex) : null);
         // Time values are carried as the object value, not as a double.
         Long l = (rd.timeValues() != null ? rd.timeValues().get(coordinateIndex) : null);
         MachValue mv = (new MachValue.Builder()).setValueSource(MachValueSources.STORED_VALUE).
                 setUnit(unit).setDoubleValue(d).setStringValue(s).setObjectValue(l).build();
         MachChannelKeyword mck = mediator.getChannelFactory().getKeyword(ck.getKeywordName());

         // Keywords the channel factory does not know are still kept, as non-validated keywords
         // created on demand.
         if (mck != null) {
            MachChannelValue mcv = new MachChannelValue(mck, mv);
            channels.put(mck, mcv);
         } else {
            MachNonValidatedKeyword mnvk = mediator.getUnknownKeywordFactory().getKeywordOrCreate(ck.getKeywordName());
            MachKeywordValue mkv = new MachKeywordValue(mnvk, mv);
            unknownKeywordValues.put(mnvk, mkv);
         }
      }
      return new GenericCoordinateData(coordinate, channels, timeIndexedParameters, unknownKeywordValues, mediator);
   }

   private MachCoordinateData labelIndexed(MachDbCollection collection, GenericDataSetCoordinate coordinate) {

      // The point number is the coordinateValue looked up in the indexed-coordinate table.
      final int coordinateValue = coordinate.coordinatePoint;
      MachDbIndexedCoordinate coordinateInfo = null;

      try {
         coordinateInfo = (MachDbIndexedCoordinate) EntityManagerLib.getEm().createNamedQuery("findIndexedCoordinate").
                 setParameter("collectionOid", collection.getCollectionOid()).
                 setParameter("coordinateValue", coordinateValue).
                 getSingleResult();
      } catch (NoResultException e) {
      }

      if (coordinateInfo == null) {
         System.err.println("Coordinate info not located: " + collection.getCollectionOid() + " " + coordinateValue);
         return null;
      }

      final Map<MachParameterKeyword, MachParameterValue> parameters = getParameters(collection.getCollectionOid(), coordinateInfo.getParameterSet());
      final List<MachDbIndexedValue.KeywordItem> dbValues = EntityManagerLib.getEm().createNamedQuery("findRetrievalValues").
              setParameter("collectionOid", collection.getCollectionOid()).
              setParameter("keywordSet", coordinateInfo.getKeywordSet()).
              setParameter("labelIndexedOid", coordinateInfo.getLabelIndexedOid()).
              getResultList();
      final GenericUnitsFactory uFactory = (GenericUnitsFactory) mediator.getUnitsFactory();
      Map<MachKeyword, MachKeywordValue> channels = new HashMap<>(dbValues.size());

      MachUnit unit;
      String sValue;
      MachValue mv;
      MachChannelKeyword mck;
      MachChannelValue mcv;
      for (MachDbIndexedValue.KeywordItem ki : dbValues) {
         mck = mediator.getChannelFactory().getKeyword(ki.getKeyword());
         unit = uFactory.getUnit(ki.getUnit());
         // Empty strings are stored as null so they match absent values.
         sValue = (ki.getString() == null || ki.getString().isEmpty() ? null : ki.getString());
         mv = (new MachValue.Builder()).setValueSource(MachValueSources.STORED_VALUE).
                 setUnit(unit).setDoubleValue(ki.getValue()).setStringValue(sValue).build();
         mcv = new MachChannelValue(mck, mv);
         channels.put(mck, mcv);
      }
      return new GenericCoordinateData(coordinate, channels, parameters, null, mediator);
   }

   private MachValue createMachValue(Object v, MachUnit mu) {

      // A null value gives a null MachValue. Only String, Float and Integer are accepted; any
      // other type throws.
      if (v == null) {
         return null;
      }

      final MachValue mv;

      if (v instanceof String) {
         final String s = (String) v;
         mv = (new MachValue.Builder()).setValueSource(MachValueSources.STORED_VALUE).setStringValue(s).setUnit(mu).build();
      } else if (v instanceof Float) {
         final Float f = (Float) v;
         mv = (new MachValue.Builder()).setValueSource(MachValueSources.STORED_VALUE).setDoubleValue(f.doubleValue()).setUnit(mu).build();
      } else if (v instanceof Integer) {
         final Integer i = (Integer) v;
         mv = (new MachValue.Builder()).setValueSource(MachValueSources.STORED_VALUE).setDoubleValue(i.doubleValue()).setUnit(mu).build();
      } else {
         throw new MachRuntimeException("Unrecognized value type: " + v.getClass().getName());
      }
      return mv;
   }

   public List<MachLoggerValue> getLoggerResults(String dataSetName, String coordinates,
           List<String> retrievalItems, MachValidationLevel level, Integer batchSize, int cursor) {

      // Get the data set
      MachDataSetName dsn = createDataSetName(dataSetName);
      if (dsn == null) {
         return null;
      }

      // Validate the retrieval items
      final Mach mach = (Mach) mediator.getGeneralStorage().get("Mach");
      final List<MachRetrievalItem> items = mach.getValues().validateRetrievalItems(retrievalItems, level);
      if (items == null) {
         return null;
      }

      // Find the collection
      MachDbCollection collection = findCollection();
      if (collection == null) {
         return null;
      }
      final int collectionOid = collection.getCollectionOid();

      // Find the time-indexed keywords
      MachDbTimeIndexed timeIndexed = null;
      try {
         timeIndexed = (MachDbTimeIndexed) EntityManagerLib.getEm().createNamedQuery("findTimeIndex").
                 setParameter("collectionOid", collectionOid).getSingleResult();
      } catch (NoResultException e) {
      }
      if (timeIndexed == null) {
         System.err.println("Failed to find time indexed.");
         return null;
      }
      // These fields must be set before the loop below, because getCoordinateData reads them
      // through timeIndexed.
      timeIndexedParameters = getParameters(collectionOid, timeIndexed.getParameterSet());

      final List<MachDbCollectionKeyword> keywords = EntityManagerLib.getEm().createNamedQuery("keywords").
              setParameter("collectionOid", collectionOid).
              setParameter("keywordSet", timeIndexed.getKeywordSet()).getResultList();
      timeIndexedKeywords = keywords;
      // The pad width is the number of digits in the keyword count. For example, 12 keywords give
      // pattern "00", and 150 give "000".
      final DecimalFormat format = new DecimalFormat("0".repeat(Long.toString(keywords.size()).length()));
      // batchSize is unboxed to int here, so a null batch size throws NullPointerException. The
      // returned pair is a half-open window [range[0], range[1]) over file entries.
      long[] range = handleCoordinates(coordinates, batchSize, cursor, timeIndexed.getTimeIndexedOid());
      if (range == null) {
         return null;
      }

      // Load all of the data for the selected data-set locations
      allRawData = getAllData(keywords, range, collectionOid, format);
      if (allRawData == null) {
         return null;
      }
      // This is the window length. Coordinates 0 to nValues - 1 index into the windowed RawData
      // lists, not into the file.
      int nValues = (int) (range[1] - range[0]);

      final List<MachLoggerValue> results = new ArrayList<>(retrievalItems.size());
      // results gets one MachLoggerValue per retrieval item, in item order, from the first
      // coordinate. Later coordinates append to results.get(j) instead of adding new entries.
      firstCoordinate = true;

      for (int i = 0; i < nValues; i++) {
         MachDataSetCoordinate c = createDataSetCoordinate(i);
         MachCoordinateData data = getCoordinateData(c);

         // A coordinate without data adds nothing, so results keeps one entry per item.
         if (data == null) {
            continue;
         } else {
            List<MachRetrievalValue> values = data.getResults(items);
            if (firstCoordinate) {
               for (int j = 0; j < retrievalItems.size(); j++) {
                  // The unit seen at the first coordinate fixes whether item j collects strings,
                  // times or floats. Later coordinates append to that same list type.
                  MachUnit mu = findUnits(values.get(j));
                  if ("CHARACTER".equals(mu.getName())) {
                     List<String> stringValues = new ArrayList<>(nValues);
                     stringValues.add(findString(values.get(j)));
                     MachLoggerValue lv = new MachLoggerValue(items.get(j), null, stringValues, null);
                     results.add(lv);
                  } else if ("DATE-TIME".equals(mu.getName())) {
                     List<Long> timeValues = new ArrayList<>(nValues);
                     timeValues.add(findLong(values.get(j)));
                     MachLoggerValue lv = new MachLoggerValue(items.get(j), timeValues, null, null);
                     results.add(lv);
                  } else {
                     List<Float> floatValues = new ArrayList<>(nValues);
                     floatValues.add(findFloat(values.get(j)));
                     MachLoggerValue lv = new MachLoggerValue(items.get(j), null, null, floatValues);
                     results.add(lv);
                  }
               }
            } else {
               for (int j = 0; j < retrievalItems.size(); j++) {
                  final MachUnit mu = findUnits(values.get(j));
                  final MachLoggerValue lv = results.get(j);
                  if ("CHARACTER".equals(mu.getName())) {
                     List<String> stringValues = lv.getStringValues();
                     stringValues.add(findString(values.get(j)));
                  } else if ("DATE-TIME".equals(mu.getName())) {
                     List<Long> timeValues = lv.getTimeValues();
                     timeValues.add(findLong(values.get(j)));
                  } else {
                     List<Float> floatValues = lv.getFloatValues();
                     floatValues.add(findFloat(values.get(j)));
                  }
               }
            }
         }

         // This is cleared after the first coordinate that has data.
         firstCoordinate = false;
      }
      return results;
   }

   private List<RawData> getAllData(List<MachDbCollectionKeyword> keywords,
           long[] range, int collectionOid, DecimalFormat format) {

      final List<RawData> allRawData = new ArrayList<>(keywords.size());

      int i = 0;

      while (i < keywords.size()) {
         final MachDbCollectionKeyword mck = keywords.get(i);
         // Each keyword's column lives in its own file, databaseDirectory/collectionOid/N. N is
         // the keyword's position zero-padded by the shared format, so keyword 3 of 12 reads file
         // "03".
         final Path path = Paths.get(databaseDirectory, Integer.toString(collectionOid), format.format(i));

         try (FileInputStream fis = new FileInputStream(path.toString());
                 DataInputStream dis = new DataInputStream(fis)) {
            if ("CHARACTER".equalsIgnoreCase(mck.getUnitName())) {
               List<String> stringValues = new ArrayList<>();
               int j = 0;
               do {
                  byte flag = dis.readByte();
                  // Each CHARACTER entry is a flag byte followed by a modified-UTF string only
                  // when the flag is 0. Any other flag means no string, and the entry stays null
                  // in the list.
                  String s = (flag == 0 ? dis.readUTF() : null);
                  // Entries before range[0] are read and dropped, and the loop stops before entry
                  // range[1]. For example, with range = {10, 15} it reads entries 0 to 14 and keeps
                  // 10 to 14, five values. A short file raises EOFException and the whole load
                  // returns null.
                  if (j >= range[0] && j < range[1]) {
                     stringValues.add(s);
                  }
                  j++;
               } while (j < range[1]);
               RawData rd = new RawData(null, stringValues, null);
               allRawData.add(rd);
            } else if ("date-time".equalsIgnoreCase(mck.getUnitName())) {
               List<Long> longValues = new ArrayList<>();
               int j = 0;
               do {
                  Long l = dis.readLong();
                  if (j >= range[0] && j < range[1]) {
                     // Long.MIN_VALUE in the file marks a missing time and becomes null. Each
                     // entry is 8 bytes, so entry j starts at byte 8 * j.
                     longValues.add(l != Long.MIN_VALUE ? l : null);
                  }
                  j++;
               } while (j < range[1]);
               RawData rd = new RawData(longValues, null, null);
               allRawData.add(rd);
            } else {
               List<Float> floatValues = new ArrayList<>();
               int j = 0;
               do {
                  // Numeric entries are 4-byte floats, so entry j starts at byte 4 * j. NaN marks a
                  // missing number and becomes null.
                  Float f = dis.readFloat();
                  if (j >= range[0] && j < range[1]) {
                     floatValues.add((!f.isNaN() ? f : null));
                  }
                  j++;
               } while (j < range[1]);
               RawData rd = new RawData(null, null, floatValues);
               allRawData.add(rd);
            }
         } catch (EOFException e) {
            e.printStackTrace();
            return (null);
         } catch (IOException e) {
            e.printStackTrace();
            return (null);
         }
         i++;
      }
      return allRawData;
   }

   private long[] handleCoordinates(String coordinates, int batchSize, int cursor, int timeIndexedOid) {

      ParsedCoordinates pc = parseCoordinates(coordinates.trim().toUpperCase(Locale.ROOT));

      if (pc == null) {
         return null;
      }

      // Read the time values into a list for possible use from the timeIndexedOid file
      final List<Long> times = new ArrayList<>();
      // The time column's file is the one its MACH_TIME_INDEXED_VALUES row flags.
      final Path path = Paths.get(((MachDbTimeIndexedValues) EntityManagerLib.getEm().createNamedQuery("findTimeChannel")
              .setParameter("timeIndexedOid", timeIndexedOid).getSingleResult()).getFileName());

      try (FileInputStream fis = new FileInputStream(path.toString());
              DataInputStream dis = new DataInputStream(fis)) {
         // The loop only ends on EOFException. End of file is the normal exit, and the range is
         // built in that catch.
         while (true) {
            Long l = dis.readLong();
            times.add(l != Long.MIN_VALUE ? l : null);
         }
      } catch (EOFException e) {
         long[] range = new long[2];

         // Only INDEX: fills the range; any other type leaves both bounds at 0. cursor is 1-based.
         // For example, start 1, cursor 1, batchSize 100 and end 500 give {1, 101}, which is 100
         // rows. Near the end, range[1] is clamped to pc.end().
         if ("INDEX:".equals(pc.type())) {
            range[0] = pc.start() + cursor - 1;
            // Adjust against the end if there are not enough rows remaining
            range[1] = (pc.start() + cursor + batchSize <= pc.end() ? pc.start() + cursor + batchSize - 1 : pc.end());
         }

         return (range);
      } catch (IOException e) {
         e.printStackTrace();
         return (null);
      }
   }

   private MachDbCollection findCollection() {
      GenericDataSetName dsn = (GenericDataSetName) getDataSetName();
      final int dataSetOid = dsn.getDataSetOid();
      final String collectionName = dsn.getCollectionName();

      MachDbCollection collection = null;
      try {
         collection = (MachDbCollection) EntityManagerLib.getEm().createNamedQuery("findCollection").
                 setParameter("dataSetOid", dataSetOid).
                 setParameter("collectionName", collectionName).getSingleResult();
      } catch (NoResultException e) {
      }

      if (collection == null) {
         System.err.println("Collection not located: " + collectionName);
      }

      return collection;
   }

   private ParsedCoordinates parseCoordinates(String coordinates) {
      // This accepts TIME: or INDEX:, digits, "-" or ":", then digits, for example "INDEX:1-500".
      // The caller has already trimmed and upper-cased the input. Digit runs beyond the long range
      // throw NumberFormatException.
      Pattern pattern = Pattern.compile("^(TIME:|INDEX:)(\\d+)(-|:)(\\d+)$");
      Matcher matcher = pattern.matcher(coordinates);

      if (!matcher.matches()) {
         System.err.println("Bad coordinates string: " + coordinates);
         return null;
      }

      // Found it
      return new ParsedCoordinates(matcher.group(1), Long.valueOf(matcher.group(2)), Long.valueOf(matcher.group(4)));
   }

   private Map<MachParameterKeyword, MachParameterValue> getParameters(int collectionOid, int parameterSet) {

      final List<MachDbParameter.ParameterItem> dbParameters = EntityManagerLib.getEm().createNamedQuery("parameterSet").
              setParameter("collectionOid", collectionOid).
              setParameter("parameterSet", parameterSet).getResultList();

      final Map<MachParameterKeyword, MachParameterValue> parameters = new HashMap<>(dbParameters.size());
      MachParameterKeyword mpk;
      MachUnit unit;
      MachValue mv;
      MachParameterValue mpv;
      final GenericUnitsFactory uFactory = (GenericUnitsFactory) mediator.getUnitsFactory();

      for (MachDbParameter.ParameterItem pi : dbParameters) {
         mpk = mediator.getParameterFactory().getKeyword(pi.getKeyword());
         // Parameter units are found by unit id, while channel units elsewhere are found by name.
         unit = uFactory.getIdUnitsTable().get(pi.getUnitOid());
         mv = (new MachValue.Builder()).setValueSource(MachValueSources.STORED_VALUE).
                 setUnit(unit).setDoubleValue(pi.getValue()).setStringValue(pi.getString()).build();
         mpv = new MachParameterValue(mpk, mv);
         parameters.put(mpk, mpv);
      }
      return parameters;
   }

   private MachUnit findUnits(MachRetrievalValue value) {
      if (value.getKeywordValue() != null) {
         return value.getKeywordValue().getUnit();
      } else if (value.getExpressionValue() != null) {
         return value.getExpressionValue().getUnit();
      } else {
         // Returns null when the value holds neither a keyword nor an expression result.
         return null;
      }
   }

   private String findString(MachRetrievalValue value) {
      if (value.getKeywordValue() != null) {
         return value.getKeywordValue().getStringValue();
      } else if (value.getExpressionValue() != null) {
         return value.getExpressionValue().getStringValue();
      } else {
         return null;
      }
   }

   private Float findFloat(MachRetrievalValue value) {
      if (value.getKeywordValue() != null) {
         // A stored value with no double, a missing number, gives null.
         Double d = value.getKeywordValue().getDoubleValue();
         return (d != null ? d.floatValue() : null);
      } else if (value.getExpressionValue() != null) {
         return value.getExpressionValue().getDoubleValue().floatValue();
      } else {
         return null;
      }
   }

   private Long findLong(MachRetrievalValue value) {
      // Times come only from keyword values; expression values yield null. The object value must
      // be a Long.
      return (value.getKeywordValue() != null ? (Long) value.getKeywordValue().getObjectValue() : null);
   }

   /**
    * type keeps its trailing colon, "TIME:" or "INDEX:".
    */
   private record ParsedCoordinates(String type, long start, long end) {
   }

   /**
    * Exactly one list is non-null, chosen by the keyword's unit. Each list holds only the windowed
    * entries.
    */
   private record RawData(List<Long> timeValues, List<String> stringValues, List<Float> floatValues) {
   }

   // Getters for junits

   public MachDataSetInfo getDataSetInfo() {
      return dataSetInfo;
   }

   public Map<Integer, Integer> getPointListMap() {
      return pointListMap;
   }

   public GenericDataSetName getDsn() {
      return dsn;
   }

}
