/*
 * Builds the parameter keyword catalogue from the database and resolves parameter names, including
 * forms with an '@' suffix, to keywords. initialize reads all keyword names in one query and
 * expects rows for the same keyword oid to arrive together: the first row of a run becomes the
 * primary name and the rows after it become aliases. getKeyword answers from the
 * savedParameterKeywords cache when it can. Otherwise it splits off the suffix, resolves the base
 * name through the superclass and caches a suffix-aware wrapper. initialize must run before
 * getKeyword, because the cache is created there.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachParameterClassification;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.impl.MachAbstractParameterFactory;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.jpa_entities.MachDbKeywordName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GenericParameterFactory extends MachAbstractParameterFactory {

  /**
   * Maps each primary name, each alias and each full name resolved so far to its keyword, while
   * parametersTable holds primary names only.
   */
  private Map<String, MachParameterKeyword> savedParameterKeywords;

  @Override
  public void initialize(Properties properties, MachMediator mediator) {
      super.initialize(properties, mediator);
      List<MachDbKeywordName> names = EntityManagerLib.getEm().createNamedQuery("allParameterNames").getResultList();
      savedParameterKeywords = new HashMap<>();
      GenericUnitsFactory guf = (GenericUnitsFactory) mediator.getUnitsFactory();
      // Starts at -1 so that the first row opens a new keyword, provided no keyword oid is -1.
      int keywordCode = -1;
      List<String> aliases = null;
      MachParameterKeyword mpk = null;
      for (MachDbKeywordName mdkn : names) {
          // A change of oid starts a new keyword, and aliases are added only to the most recent
          // one. If rows of one oid are not consecutive, a later run creates a second keyword
          // under another name.
          if (keywordCode != mdkn.getKeywordOid()) {
              MachQuantityType mqt = guf.getQuantityType(mdkn.getKeyword().getQuantityTypeOid());
              // This check runs only with assertions enabled; otherwise a null quantity type goes
              // on to the builder.
              assert mqt != null;
              aliases = new ArrayList<>();
              mpk = new MachParameterKeyword.Builder()
                      .setName(mdkn.getKeywordName())
                      .setDescription(mdkn.getKeyword().getDescription())
                      .setQuantityType(mqt)
                      .setAliases(aliases)
                      .setClassification(new MachParameterClassification("", ""))
                      .build();
              savedParameterKeywords.put(mdkn.getKeywordName(), mpk);
              parametersTable.put(mdkn.getKeywordName(), mpk);
              keywordCode = mdkn.getKeywordOid();
          } else {
              aliases.add(mdkn.getKeywordName());
              savedParameterKeywords.put(mdkn.getKeywordName(), mpk);
          }
      }
  }

  @Override
  public List<MachParameterKeyword> search(String searchString) {
      return null;
  }

  @Override
  public List<MachParameterKeyword> getAllKeywords() {
      // Returns a sorted copy of the primary keywords only, so aliases and suffixed names resolved
      // through getKeyword are not included.
      Collection<MachParameterKeyword> parameters = parametersTable.values();
      List<MachParameterKeyword> keywords = new ArrayList<>(parameters.size());
      for (MachParameterKeyword mck : parameters) {
          keywords.add(mck);
      }
      Collections.sort(keywords);
      return keywords;
  }

  @Override
  public MachParameterKeyword getKeyword(String parameterName) {
      if (savedParameterKeywords.containsKey(parameterName)) {
          // Note saved parameters use suffix and not index
          return savedParameterKeywords.get(parameterName);
      }
      // For example, "FLOW@2" splits into {"FLOW", "2"}, and a name without '@' gets a null
      // suffix, which leads to suffix code 0.
      String[] parts = GenericParameterKeyword.parseName(parameterName.trim());
      // Normalize backslash and tilde characters in the base name.
      parts[0] = parts[0].replace("\\", "/").replace("~", "-");

      // The superclass sees the trimmed and normalised base name, but the cache key below is the
      // original name, so each spelling that resolves gets its own cache entry.
      MachParameterKeyword pKeyword = super.getKeyword(parts[0]);
      if (pKeyword == null) {
          return null;
      }

      GenericParameterKeyword genericKeyword = new GenericParameterKeyword(pKeyword, parts[1], mediator);

      // Save this and return
      savedParameterKeywords.put(parameterName, genericKeyword);
      return genericKeyword;
  }
}
