/*
 * Wraps a base parameter keyword with an optional suffix, so one base quantity can appear in
 * several suffixed forms such as "FLOW@2". Identity rests on the base keyword plus a numeric
 * suffix code from the GenericSuffixes object held in the mediator's general storage under
 * "ods_http_suffixes". hashCode, compareTo and, through it, equals all use that pair. The
 * descriptive getters delegate to the base keyword, while the name gains "@suffix" and a
 * "default_english_unit" attribute, when present, becomes the default unit.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;

import java.io.Serializable;
import java.util.List;

public class GenericParameterKeyword extends MachParameterKeyword implements Serializable {

  /**
   * Computed once in the constructor, because both the base keyword and the suffix code are final.
   */
  private final int hashcode;
  private final MachParameterKeyword keyword;
  private final String suffix;
  private final int suffixCode;
  private final MachUnit defaultEnglishUnit;

  public GenericParameterKeyword(MachParameterKeyword keyword, String suffix, MachMediator mediator) {
      this.keyword = keyword;
      this.suffix = suffix;
      if (suffix == null || suffix.isEmpty()) {
          suffixCode = 0;
      } else {
          // A non-empty suffix requires the suffix table to be in the mediator's general storage
          // under this key, and the constructor converts the suffix text to its code through that
          // table.
          GenericSuffixes suffixes = (GenericSuffixes) mediator.getGeneralStorage().get("ods_http_suffixes");
          suffixCode = suffixes.getSuffix(suffix);
      }
      int start = 17;
      // With suffix code 2 this is 527 + 17·h + 14, where h is the base keyword's hash; a null or
      // empty suffix adds nothing.
      hashcode = 31 * start + (17 * keyword.hashCode()) + (7 * suffixCode);
      MachAttributes attributes = keyword.getAttributes();
      if (attributes != null && attributes.getAttribute("default_english_unit") != null) {
    	  defaultEnglishUnit = (MachUnit)attributes.getAttribute("default_english_unit");
      } else {
    	  // Without that attribute, the quantity type's coherent unit is the default unit.
    	  defaultEnglishUnit = keyword.getQuantityType().getCoherentUnit();
      }
  }

  /**
   * Split a parameter name at '@' into base name and suffix.
   */
  public static String[] parseName(String name) {
      // "FLOW@2" gives {"FLOW", "2"}, "FLOW" gives {"FLOW", null} and "@2" gives {"", "2"}. Text
      // after a second '@' is dropped, and a name made only of '@' characters splits into no
      // tokens, giving {"", null}.
      String[] parts = new String[2];
      String[] tokens = name.split("@"); //$NON-NLS-1$
      if (tokens.length > 1) {
          parts[1] = tokens[1];
      }
      parts[0] = tokens.length == 0 ? "" : tokens[0]; //$NON-NLS-1$
      return parts;
  }

  @Override
  public int hashCode() {
      return hashcode;
  }

  @Override
  public boolean equals(Object o) {
      if (o instanceof MachKeyword keyword) {
          // Any MachKeyword goes through compareTo, so a keyword of another class counts as equal
          // when its full name matches this one's.
          return compareTo(keyword) == 0;
      } else if (o != null) {
          System.err.println("GenericParameterKeyword equals: " + o.getClass().getName());
      }
      return false;
  }

  @Override
  public String getName() {
      // An empty suffix still appends "@", and only null leaves the name bare, though both give
      // suffix code 0.
      return keyword.getName() + (suffix == null ? "" : "@" + suffix);
  }

  @Override
  public String getDescription() {
      return keyword.getDescription();
  }

  @Override
  public List<String> getAliases() {
      return keyword.getAliases();
  }

  @Override
  public MachAttributes getAttributes() {
      return keyword.getAttributes();
  }

  @Override
  public MachQuantityType getQuantityType() {
      return keyword.getQuantityType();
  }
  
  @Override
  public MachUnit getDefaultUnit() {
      return defaultEnglishUnit;
  }

  @Override
  public int compareTo(MachKeyword o) {
      // Keywords of other classes are ordered by full name; generic ones by base keyword first and
      // then by suffix code.
      if (!(o instanceof GenericParameterKeyword)) {
          return getName().compareTo(o.getName());
      }
      GenericParameterKeyword ppk = (GenericParameterKeyword) o;

      int result = keyword.compareTo(ppk.keyword);
      if (result != 0) {
          return result;
      }
      if (suffixCode == ppk.suffixCode) {
          return 0;
      }
      if (suffixCode < ppk.suffixCode) {
          return -1;
      }
      return 1;
  }
}
