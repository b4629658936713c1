package com.ixbenex.mach_db.loading;

import com.britenor.mach.api.Mach;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.generics.Parameters;
import com.ixbenex.mach_db.impl.EntityManagerLib;
import com.ixbenex.mach_db.impl.GenericUnitsFactory;
import com.ixbenex.mach_db.jpa_entities.MachDbParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads parameters into the database. An existing parameter set of the <br>
 * collection is reused when it matches the parsed parameters, otherwise <br>
 * a new parameter set is created.
 *
 */
class LoadParameters {
 

  private final Mach mach;
  private final MachData machData;
  private final MachMediator mediator;
  private Parameters parameters;
  private Long creationDate;

  LoadParameters(final MachData machData, final Mach mach, final Long creationDate) {

    this.machData = machData;
    this.mach = mach;
    this.creationDate = creationDate;
    mediator = mach.getMach().getMediator();
  }

  void load() {

    // Without parameters nothing is stored, and empty parameters leave the parameter set at 0,
    // which holds no parameters.
    if (machData.getParameters() == null) {
      machData.setParameters(new Parameters());
      return;
    }

    parameters = machData.getParameters();
    List<Integer> parameterSets = EntityManagerLib.getEm().createNamedQuery("allDataSetParameterSets")
            .setParameter("collectionOid", machData.getCollection().getCollectionOid()).getResultList();

    // No set stored yet for this collection, so the first one is numbered 1.
    if (parameterSets.size() == 0) {
      loadParameters(1);
      this.parameters.setParameterSet(1);
      return;
    }

    List<ParsedData> sortedParameters = new ArrayList<>(parameters.getParameterData().size());
    for (ParsedData pd : parameters.getParameterData())
      sortedParameters.add(pd);
    // The parsed side is sorted once here; match then only sorts the stored side of each candidate
    // set.
    Collections.sort(sortedParameters, new CompareForSorting(mediator));
   
    // The first stored set equal to the parsed parameters is reused, and no rows are written.
    for (Integer i : parameterSets) {
      if (match(sortedParameters, i)) {
        parameters.setParameterSet(i);
        return;
      }
    }
    // The new set number is one more than the first set the query returns, so it is only unused if
    // the query lists the highest set first.
    int j = parameterSets.get(0) + 1;
    loadParameters(j);
    parameters.setParameterSet(j);
  }

  /**
   * Matches the existing parameters with a set of parsed data.<br>
   * The assumption is that the parsedData is sorted.
   * 
   * @param parsedData the sorted parsed parameters.
   * @param parameterSet the stored parameter set to compare with.
   * @return true if a match, else false.
   */
  private boolean match(List<ParsedData> parsedData, int parameterSet) {

    // Stored rows are rebuilt as ParsedData so both sides go through the same CompareForSorting.
    List<MachDbParameter.ParameterItem> parameters = EntityManagerLib.getEm()
            .createNamedQuery("parameterSet")
            .setParameter("collectionOid", machData.getCollection().getCollectionOid())
            .setParameter("parameterSet", parameterSet).getResultList();

    GenericUnitsFactory guf = (GenericUnitsFactory) mach.getMach().getMediator().getUnitsFactory();
    List<ParsedData> pSet = new ArrayList<>(parameters.size());
    for (MachDbParameter.ParameterItem pi : parameters) {
      ParsedData pd = new ParsedData();
      pSet.add(pd);
      List<String> keywords = new ArrayList<>(1);
      keywords.add(pi.getKeyword());
      pd.setKeywords(keywords);
      // The unit name comes from the stored unit oid; rows holding a string are then forced to
      // CHARACTER, the same rule loadParameters uses when writing them.
      pd.setUnits(guf.getIdUnitsTable().get(pi.getUnitOid()).getName());

      if (pi.getString() != null) {
        pd.setValue(pi.getString());
        pd.setUnits("CHARACTER");
        continue;
      }
      pd.setValue(pi.getValue().toString());
    }

    // Sets of different size never match, which saves the sort below.
    if (pSet.size() != parsedData.size())
      return false;

    CompareForSorting cfs = new CompareForSorting(mediator);
    Collections.sort(pSet, cfs);

    // Position-by-position comparison is valid only because both lists were sorted with the same
    // comparator.
    for (int i = 0; i < pSet.size(); i++) {
      if (cfs.compare(pSet.get(i), parsedData.get(i)) != 0)
        return false;
    }
    return true;
  }

  /**
   * Creates a set of parameters in the database.
   * 
   * @param parameterSet the parameter set to be created.
   */
  private void loadParameters(int parameterSet) {

    int collectionOid = machData.getCollection().getCollectionOid();
    GenericUnitsFactory guf = (GenericUnitsFactory) mach.getMach().getMediator().getUnitsFactory();
    // All rows of one set are persisted in a single transaction and committed together.
    EntityManagerLib.getEm().getTransaction().begin();

    for (ParsedData pd : parameters.getParameterData()) {
      MachDbParameter mdp = new MachDbParameter();
      mdp.setCollectionOid(collectionOid);
      mdp.setParameterSet(parameterSet);
      mdp.setKeyword(pd.getKeywords().get(0));

      mdp.setUnitOid(guf.getUnitIdsTable().get(pd.getUnits()));
      mdp.setDateValue(creationDate);
      // An empty or missing character value is stored as a single space.
      if ("CHARACTER".equals(pd.getUnits()))
        mdp.setString(pd.getValue() == null || pd.getValue().isEmpty() ? " " : pd.getValue());
      else
        mdp.setValue(Double.valueOf(pd.getValue()));
      EntityManagerLib.getEm().persist(mdp);
    }

    EntityManagerLib.getEm().getTransaction().commit();
  }

  
}
