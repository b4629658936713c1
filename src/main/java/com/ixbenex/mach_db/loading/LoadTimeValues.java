/*
 * Stores a collection's time-indexed series: each series' keyword is registered as a keyword set,
 * the collection's time-index row is found or created, and each series file is moved into a
 * directory named after the collection oid with one database row per file. load runs the steps in
 * order, since handleKeywords fills dbKeywords and the time-index oid must be on the TimeValues
 * before the files and rows are handled. A reload whose files match the stored ones byte for byte
 * leaves everything as stored, and problems are reported through the shared messages list rather
 * than thrown.
 */
package com.ixbenex.mach_db.loading;

import com.britenor.mach.api.Mach;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.generics.TimeValues;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.jpa_entities.MachDbCollectionKeyword;
import com.ixbenex.mach_db.jpa_entities.MachDbTimeIndexed;
import com.ixbenex.mach_db.jpa_entities.MachDbTimeIndexedValues;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <li> 1) Set a namespace up for this data type consisting of each of the
 * keywords.</li>
 * <li> 2) Each keyword must have a file in which to save its values.</li>
 * <li> 3) For each time and keyword value pairs, store the data sequentially in
 * the file.</li>
 *
 */
class LoadTimeValues {

  /**
   * Taken once at construction and used for every query and transaction of this load, including
   * the time-index row created in getTimeIndexed.
   */
  private final EntityManager em;
  private final Long currentDate;
  /**
   * Filled by handleKeywords from LoadKeywords; the file step looks up each series' keyword here
   * by name and needs one entry per series.
   */
  private List<MachDbCollectionKeyword> dbKeywords;

  // provides information about the data.
  private final List<String> messages;
  private final Mach mach;
  private final MachData machData;
  private final MachMediator mediator;

  LoadTimeValues(final MachData machData, final Mach mach, final List<String> messages, final Long currentDate) {

    this.machData = machData;
    this.mach = mach;
    this.messages = messages;
    this.currentDate = currentDate;
    mediator = mach.getMach().getMediator();
    em = EntityManagerLib.getEm();
  }

  void load() {

    TimeValues tv = machData.getTimeValues();
    if(tv == null || tv.getValues() == null || tv.getValues().size() == 0)
      return;
    
    // Runs first so the keyword set oid is on tv before getTimeIndexed may copy it into a new
    // time-index row.
    handleKeywords(tv);
    MachDbTimeIndexed mti = getTimeIndexed();
    if (mti == null)
      return;
    
    // Later steps read the oid from the TimeValues, both to find the stored rows and to tag the
    // new ones.
    tv.setTimeIndexedOid(mti.getTimeIndexedOid());
    handleTimeValues(tv);   
  }

  private void handleTimeValues(TimeValues tv) {

    try {
      handleTimeValuesImpl(tv);
    } catch (IOException ex) {
      // A failed move leaves the transaction open; it is rolled back so later loads can begin.
      if (em.getTransaction().isActive())
        em.getTransaction().rollback();
      ex.printStackTrace();
      messages.add(ex.getMessage());
    }
  }

  private void handleTimeValuesImpl(TimeValues tv) throws IOException {

    // Each series must have its own stored keyword; on a mismatch nothing is moved or written.
    if (dbKeywords.size() != tv.getValues().size()) {
      messages.add("Mismatch in dbKeywords and tv.values: " + dbKeywords.size() + " " + tv.getValues().size());
      return;
    }

    String bufferSizeString = mach.getMach().getMediator().getProperties().
            getProperty("com.ixbenex.mach_db.db_output_buffer_size");
    // A missing or non-numeric buffer size property throws NumberFormatException, which is not an
    // IOException and so passes through handleTimeValues.
    int bufferSize = Integer.valueOf(bufferSizeString);
    String databaseDirectory = mach.getMach().getMediator().getProperties().
            getProperty("com.ixbenex.mach_db.db_directory");

    Path targetDirectory = Paths.get(databaseDirectory, Integer.toString(machData.getCollection().getCollectionOid()));
    // createDirectory makes only the last level, so the configured database directory must already
    // exist.
    if (!Files.exists(targetDirectory))
      Files.createDirectory(targetDirectory);

    // The pattern pads file names to the digit count of the series count so that names sort in
    // index order: with 12 series the pattern is "00" and files are named 00 to 11, while 5 series
    // give pattern "0" and names 0 to 4.
    DecimalFormat format = new DecimalFormat("0".repeat(Integer.toString(tv.getValues().size()).length()));
    List<MachDbTimeIndexedValues> currentValues = getCurrentValues(tv);

    if ((currentValues != null) && (currentValues.size() > 0)) {
      // A different series count with "NEW" is refused; any other transaction type clears the
      // stored files and rows and reloads.
      if (currentValues.size() != tv.getValues().size()) {
        if ("NEW".equals(machData.getTransactionType())) {
          messages.add("Data already exists and 'NEW' specified.");
          return;
        } else
          deleteDirectoryFiles(targetDirectory);
      } else {
        Path source = Paths.get(tv.getValues().get(0).getFileName());
        // The incoming files are taken to sit together in the directory of the first series' file,
        // named 0, 1, 2 and so on without padding; if every one matches its stored file, the load
        // is already stored and nothing changes.
        if (compareDirectories(targetDirectory, source.getParent(), format, tv.getValues().size()))
          return;
        if ("NEW".equals(machData.getTransactionType())) {
          messages.add("Data already exists and 'NEW' specified.");
          return;
        } else
          deleteDirectoryFiles(targetDirectory);
      }
    }

    em.getTransaction().begin();
    // The stored rows of this time index are replaced, and it takes this load's keyword and
    // parameter sets.
    em.createQuery("DELETE FROM MachDbTimeIndexedValues v WHERE v.timeIndexedOid = :timeIndexedOid")
            .setParameter("timeIndexedOid", tv.getTimeIndexedOid()).executeUpdate();
    MachDbTimeIndexed mti = em.find(MachDbTimeIndexed.class, tv.getTimeIndexedOid());
    mti.setKeywordSet(tv.getKeywordSet());
    mti.setParameterSet(machData.getParameters().getParameterSet());

    for (int i = 0; i < tv.getValues().size(); i++) {
      ParsedTime pt = tv.getValues().get(i);
      MachDbTimeIndexedValues mtiv = new MachDbTimeIndexedValues();

      // Find a match in keywords.
      MachDbCollectionKeyword mck = null;
      // The first stored keyword with exactly the same name supplies the coordinate keyword oid
      // for this series.
      for (MachDbCollectionKeyword m : dbKeywords) {
        if (m.getKeywordName().equals(pt.getKeyword())) {
          mck = m;
          break;
        }
      }

      mtiv.setTimeIndexedOid(machData.getTimeValues().getTimeIndexedOid());
      mtiv.setCoordinateKeywordOid(mck.getCollectionKeywordOid());
      // Only the series whose keyword is exactly "time" is marked as the time column.
      mtiv.setTimeColumn("time".equals(pt.getKeyword()) ? "Y" : "N");

      Path source = Paths.get(pt.getFileName());
      Path targetFile = Paths.get(targetDirectory.toString(), format.format(i));

      // A file leaves the source directory here; if a later move fails, files already moved stay
      // in the target while handleTimeValues rolls back the open transaction.
      Files.move(source, targetFile, StandardCopyOption.REPLACE_EXISTING);
      mtiv.setFileName(targetFile.toString());
      // The rows of a replacing load were deleted above, so every row is stored anew.
      em.persist(mtiv);
    }
    em.getTransaction().commit();
    Path sourceDirectory = Paths.get(tv.getValues().get(0).getFileName());
    // Files.delete removes only an empty directory, so any file left beside the series makes it
    // throw; this happens after the commit, so the stored rows remain and the exception only adds
    // a message.
    Files.delete(sourceDirectory.getParent());
  }

  private List<MachDbTimeIndexedValues> getCurrentValues(TimeValues tv) {

    List<MachDbTimeIndexedValues> values;

    try {
      // Returns every stored row of this time index; an empty list means nothing was loaded for it
      // before.
      values = em.createNamedQuery("findCurrentValues", MachDbTimeIndexedValues.class)
              .setParameter("timeIndexedOid", tv.getTimeIndexedOid()).getResultList();
    } catch (NoResultException e) {
      return null;
    }
    return values;
  }

  private void handleKeywords(TimeValues tv) {

    List<ParsedData> parsedDataKeywords = new ArrayList<>();
    for (ParsedTime pt : tv.getValues()) {
      ParsedData pd = new ParsedData();
      parsedDataKeywords.add(pd);
      pd.setKeywords(List.of(pt.getKeyword()));
      pd.setUnits(pt.getUnits());
    }

    LoadKeywords lk = new LoadKeywords(machData, mach);
    int oid = lk.load(parsedDataKeywords);
    tv.setKeywordSet(oid);
    dbKeywords = lk.getKeywords();
  }

  private MachDbTimeIndexed getTimeIndexed() {

    MachDbTimeIndexed mti = null;
    try {
      // The time-index row is found by collection oid alone; getSingleResult throws
      // NoResultException when there is none.
      mti = em.createNamedQuery("findTimeIndex", MachDbTimeIndexed.class)
              .setParameter("collectionOid", machData.getCollection().getCollectionOid())
              .getSingleResult();
    } catch (NoResultException e) {
      // A new row takes the current parameter and keyword sets and time type "Z", and is committed
      // in its own transaction before the file step begins another.
      mti = new MachDbTimeIndexed();
      mti.setCollectionOid(machData.getCollection().getCollectionOid());
      mti.setParameterSet(machData.getParameters().getParameterSet());
      mti.setKeywordSet(machData.getTimeValues().getKeywordSet());
      mti.setTimeType("Z");
      em.getTransaction().begin();
      em.persist(mti);
      em.getTransaction().commit();
    }
    return mti;
  }

  private void deleteDirectoryFiles(Path targetDirectory) throws IOException {

    // listFiles gives null when the path is not a readable directory; only direct entries are
    // deleted, and failed deletions are not reported.
    File[] allFiles = targetDirectory.toFile().listFiles();
    if (allFiles != null) {
      for (File file : allFiles)
        file.delete();
    }
  }

  private boolean compareDirectories(Path targetDirectory, Path sourceDirectory,
          DecimalFormat format, int size) throws IOException {

    // Source file i carries its plain index and target file its padded index; Files.mismatch
    // returns -1 only for identical contents, and a missing file throws an IOException that
    // handleTimeValues reports.
    for (int i = 0; i < size; i++) {
      Path source = Paths.get(sourceDirectory.toString(), Integer.toString(i));
      Path target = Paths.get(targetDirectory.toString(), format.format(i));
      if (Files.mismatch(source, target) != -1)
        return false;
    }

    return true;
  }

}
