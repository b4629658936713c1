/*
 * Validates parsed metadata against the mediator's parameter keywords and units and, when every
 * entry passes, binds a new collection named by the fixed GROUP value to the MachData, together
 * with those entries as its parameters.
 */
package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.generics.Collection;
import com.ixbenex.mach_db.generics.MachData;
import com.ixbenex.mach_db.generics.Parameters;
import com.ixbenex.mach_db.loading.ParsedData;

import java.util.List;

public class DartsCollection extends Collection {

  boolean processMetaData(List<ParsedData> metaData, List<String> messages, MachMediator mediator, List<ParsedData> fixedMetaData, MachData machData, String type) {
    boolean allOk = true;

    // Every entry is checked before returning so that all problems reach messages in one pass; a
    // failing entry skips its remaining checks.
    for (ParsedData pd : metaData) {
      if (pd.getKeywords().size() > 1) {
        messages.add("Metadata may only have one keyword.");
        messages.add("The data is " + pd.toString());
        allOk = false;
        continue;
      }
      MachKeyword mk = mediator.getParameterFactory().getKeyword(pd.getKeywords().get(0).toUpperCase());
      if (mk == null) {
        messages.add("Invalid parameter keyword: " + pd.toString());
        allOk = false;
        continue;
      }
      // Units default to CHARACTER when absent and are upper-cased like the keyword, so "psi" is
      // looked up as "PSI".
      MachUnit mu = (pd.getUnits() != null) ? mediator.getUnitsFactory().getUnit(pd.getUnits().toUpperCase()) : mediator.getUnitsFactory().getUnit("CHARACTER");
      if (mu == null) {
        messages.add("Invalid units: " + pd.toString());
        allOk = false;
        continue;
      }
      // Quantity types are compared by reference, so the units must resolve to the very type
      // object the keyword holds.
      if (mu.getQuantityType() != mk.getQuantityType()) {
        messages.add("Incompatible units: " + pd.toString());
        allOk = false;
        continue;
      }
      if (!"CHARACTER".equals(mu.getName())) {
        try {
          // Only non-CHARACTER values must parse as numbers; a null value fails here too through
          // NullPointerException.
          Double.valueOf(pd.getValue());
        } catch (NumberFormatException | NullPointerException ex) {
          messages.add("Invalid number " + pd.getValue() + " for keyword " + pd.getKeywords().get(0));
          allOk = false;
        }
      }
    }
    if (!allOk)
      return false;

    String group = null;
    for (ParsedData pd : fixedMetaData) {
      // The first GROUP entry, in any letter case, names the collection.
      if ("GROUP".equalsIgnoreCase(pd.getKeywords().get(0))) {
        group = pd.getValue();
        break;
      }
    }
    if (group == null || group.isBlank()) {
      messages.add("Missing GROUP value from fixed meta-data");
      return false;
    }

    // The collection and parameters are set on machData only after every check passes, so a false
    // result leaves machData as it was given.
    DartsCollection dc = new DartsCollection();
    machData.setCollection(dc);
    dc.setCollectionName(group);
    dc.setCollectionType(type);

    Parameters parameters = new Parameters();
    machData.setParameters(parameters);
    parameters.setParameterData(metaData);

    return true;
  }

}
