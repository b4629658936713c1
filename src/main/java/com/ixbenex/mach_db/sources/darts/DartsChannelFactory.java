package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.impl.GenericChannelFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DartsChannelFactory extends GenericChannelFactory {
  private Map<String, DartsChannelKeyword> savedChannelKeywords;

  /**
   * Initializes the factory and stores the DARTS suffixes in the mediator's general storage.
   */
  @Override
  public void initialize(Properties properties, MachMediator mediator) {

    super.initialize(properties, mediator);
    this.savedChannelKeywords = new HashMap<>();
    DartsSuffixes suffixes = new DartsSuffixes();
    suffixes.initializeFromFile(mediator);
    // DartsChannelKeyword reads the suffixes under this key, so initialize must run before any
    // keyword with a suffix is built.
    mediator.getGeneralStorage().put("darts_suffixes", suffixes);
  }

  /**
   * Returns the channel keyword whose name is specified.
   * 
   * @param channelName The name of the channel keyword to return.
   *
   */
  @Override
  public MachChannelKeyword getKeyword(String channelName) {

    // The cache key is the untrimmed name, so names differing only in whitespace get separate
    // entries.
    if (savedChannelKeywords.containsKey(channelName))
      return savedChannelKeywords.get(channelName);

    // Split extension, suffix, and name.
    String[] parts = DartsChannelKeyword.parseName(channelName.trim());
    // Replace \\ with /
    
    parts[0] = parts[0].replace("\\", "/");
    
    // Get the root keyword.
    MachChannelKeyword keyword = super.getKeyword(parts[0]);
    // Unknown root names return null and are not cached, so each later call repeats the lookup.
    if (keyword == null)
      return null;

    // Finally, create a compound DartsChannelKeyword from the parts above.
    DartsChannelKeyword dartsKeyword = new DartsChannelKeyword(keyword, parts[1], parts[2], this.mediator);
    savedChannelKeywords.put(channelName, dartsKeyword);
    return dartsKeyword;
  }

}
