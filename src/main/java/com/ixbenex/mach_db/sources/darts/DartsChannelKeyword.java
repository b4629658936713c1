package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;

import java.io.Serializable;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * There are cases where channel extensions are significant. <br>
 * These should be implemented with this class.<br>
 * 
 */
@I18NResourceBundle(baseName = "DartsBundle")
public class DartsChannelKeyword extends MachChannelKeyword implements Serializable {

  @I18NMessage("DartsChannelKeyword.init.keyword is null")
  public static final String NULL_KEYWORD = "DartsChannelKeyword.nullKeyword";


  // for speed of equals.
  private final int hashcode;
  private MachChannelKeyword keyword;
  private String suffix;


  // Code of the suffix from the DARTS suffixes, 0 if there is no suffix.
  private final int suffixCode;

  // The following will be null if there is no extension.
  private MachQuantityType extensionQuantityType = null;
  private MachKeyword extensionKeyword = null;

  // Extension to the keyword, may be null.
  private String extension;
  
  

  // may be null.
  private MachUnit defaultEnglishUnit;

  /**
   * Constructs a DartsChannelKeyword from a parent keyword, an extension and a suffix.
   * 
   * @param keyword The keyword to use.
   * @param extensionIn The extension to use.
   * @param suffix The suffix to use.
   * @param mediator The mediator providing the suffixes and quantity types.
   * 
   */
  public DartsChannelKeyword(MachChannelKeyword keyword, String extensionIn, String suffix, MachMediator mediator) {

    this.keyword = keyword;
    if (keyword == null)
      throw new NullPointerException(DartsLib.getMsg(NULL_KEYWORD));

    this.suffix = suffix;
    // A null or blank suffix has code 0; any other suffix takes its code from the shared DARTS
    // suffixes.
    if (suffix == null || suffix.isBlank()) 
      suffixCode = 0;
     else {
      DartsSuffixes suffixes = (DartsSuffixes) mediator.getGeneralStorage().get("darts_suffixes");
      suffixCode = suffixes.getSuffix(suffix);
    }
    
    extension = extensionIn;
    // This local shadows the field: it is uppercased for the quantity-type match and the hash,
    // while the field keeps the caller's case for getName, compareTo and getExtension.
    String extension = extensionIn;
    if (extension != null && !extension.isEmpty()) {   
      extension = extension.toUpperCase();
      // Codes other than those listed, or RN, SD and DL on a parent that is not temperature, leave
      // the quantity type null, and the parent's type applies.
      if ("CV".equals(extension) || "RS".equals(extension) || "NM".equals(extension)
              || "SE".equals(extension) || "RC".equals(extension))
        extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("miscellaneous");
      else if ("ST".equals(extension) || "EN".equals(extension) || "TN".equals(extension) || "TX".equals(extension))
        extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("time");      
      else if ("RA".equals(extension))
        extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("frequency");

      // This only applies if the parent is temperature.
      else if (("RN".equals(extension) || "SD".equals(extension) || "DL".equals(extension))
              && (keyword.getQuantityType() == mediator.getUnitsFactory().getQuantityTypeForInternal("temperature")))
        extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("temperature_differential");
      // The extension keyword copies the parent but carries the extension quantity type, with that
      // type's coherent unit as default_english_unit.
      if (extensionQuantityType != null) {
        MachAttributes ma = new MachAttributes(keyword.getAttributes());
        ma.addAttribute("default_english_unit", extensionQuantityType.getCoherentUnit());
        extensionKeyword = new MachChannelKeyword.Builder().setName(keyword.getName()).setAttributes(ma).setQuantityType(extensionQuantityType).setClassification(keyword.getClassification()).setAliases(keyword.getAliases()).setDescription(keyword.getDescription()).build();
      }     
    }
      

    // now get the hash code.
    int start = 17;
    // E.g. with no suffix and no extension the hash is 527 + 17 * keyword.hashCode().
    int temp = 31 * start + 17 * keyword.hashCode() + 7 * suffixCode;
    if (extension != null)
      temp = 31 * temp + extension.hashCode();
    hashcode = temp;
  }

  /**
   * Splits into root, extension and suffix, e.g. "PRES.sd@X" gives ["PRES", "sd", "X"] and "PRES"
   * gives ["PRES", null, null]; only the token after the first "@" or "." is kept.
   */
  public static String[] parseName(String name) {

    String[] parts = new String[3];
    // first get the suffix.
    String[] tokens = name.split("@");
    // split drops trailing empty strings, so an input of only "@" yields no tokens and the root
    // becomes "".
    String nameWithoutSuffix = tokens.length == 0 ? "" : tokens[0];
    if (tokens.length > 1)
      parts[2] = tokens[1];

    // next get the extension.
    tokens = nameWithoutSuffix.split("\\.");
    if (tokens.length > 1)
      parts[1] = tokens[1];

    // Now remainder is root channel name.
    parts[0] = tokens.length == 0 ? "" : tokens[0];

    return parts;
  }

  @Override
  public boolean equals(Object o) {

    // Equality means compareTo returns 0 against another DartsChannelKeyword.
    if (!(o instanceof DartsChannelKeyword))
      return false;
    else
      return this.compareTo((MachKeyword) o) == 0;
  }

  /**
   * Returns the full name defined by keyword with appended extension and suffix.
   * Example: PRES.sd
   * 
   * @return Full name of keyword.
   */
  @Override
  public String getName() {

    StringBuilder sb = new StringBuilder();
    sb.append(keyword.getName());
    if (extension != null && !extension.isEmpty())
      sb.append('.').append(extension);
    // A non-null suffix is always appended with "@", even when blank.
    sb.append(suffix == null ? ""  : "@" + suffix);
    return sb.toString();
  }

  /**
   * Returns the description of the keyword.
   */
  @Override
  public String getDescription() {

    return keyword.getDescription();
  }

  /**
   * Returns the list of the aliases of the parent keyword.
   */
  @Override
  public List<String> getAliases() {

    return this.keyword.getAliases();
  }

  /**
   * Returns the attributes for this keyword. If the 'extension' keyword is not null
   * then return that attributes list.
   */
  @Override
  public MachAttributes getAttributes() {

    return extensionKeyword == null ? keyword.getAttributes() : extensionKeyword.getAttributes();
  }

  /**
   * Returns the quantity type for this keyword. If the 'extension' keyword is not null
   * then returns its quantity type.
   */
  @Override
  public MachQuantityType getQuantityType() {

    return extensionQuantityType == null ? keyword.getQuantityType() : extensionQuantityType;
  }

  /**
   * Returns true if a unit is compatible with this quantity type
   * 
   * @param unit The unit to check for compatibility.
   * 
   * @return True if the unit is compatible with this quantity type, else false.
   */
  @Override
  public boolean isCompatible(MachUnit unit) {

    // Keywords under USER parents accept any unit.
    return keyword.getName().startsWith("USER") || super.isCompatible(unit);
  }

  /**
   * Returns the default english unit.
   * <br>If the attributes of the keyword (child) contain a key for default english units then
   * return the value of that reference. Otherwise return the keyword's coherent 
   * units of the quantity type.
   * 
   * @return the default English unit.
   * 
   */
  @Override
  public MachUnit getDefaultUnit() {

    // getName starts with the parent name, so keywords under USER parents have no default unit.
    if (this.getName().startsWith("USER"))
      return null;
    if (defaultEnglishUnit != null)
      return defaultEnglishUnit;

    // The default unit comes from the extension keyword when there is one, else from the parent,
    // and is cached after the first call.
    MachAttributes attributes = getAttributes();

    if (attributes != null && attributes.getAttribute("default_english_unit") != null)
      defaultEnglishUnit = (MachUnit) attributes.getAttribute("default_english_unit");
    else
      defaultEnglishUnit = getQuantityType().getCoherentUnit();

    return defaultEnglishUnit;
  }

  /**
   * Compares this keyword to another one. Darts keywords are compared by parent keyword,
   * then extension, then suffix code; other keywords by name.
   * 
   * @param o The object to compare this keyword to.
   * 
   * @return <0 if this is before the parameter, 0 if equal, >0 if after.
   * 
   */
  @Override
  public int compareTo(MachKeyword o) {

    // Against any other keyword type, the full names are compared.
    if (!(o instanceof DartsChannelKeyword))
      return this.getName().compareTo(o.getName());

    DartsChannelKeyword pck = (DartsChannelKeyword) o;
    int result = keyword.compareTo(pck.keyword);
    if (result != 0)
      return result;

    // A keyword without an extension sorts before one with an extension.
    if (extension != null || pck.extension != null) {
      if (extension == null && pck.extension != null)
        return -1;
      if (extension != null && pck.extension == null)
        return 1;
      result = extension.compareTo(pck.extension);
      if (result != 0)
        return result;
    }
    
    // Suffix codes decide last, so two suffixes with the same code compare equal.
    if (suffixCode == pck.suffixCode) return 0;
    if (suffixCode < pck.suffixCode) return -1;
    return 1;
  }

  /**
   * Returns the name of the parent keyword.
   * 
   * @return Name of the parent keyword.
   */
  public String getParentName() {

    return keyword.getName();
  }

  @Override
  public int hashCode() {

    return hashcode;
  }

  @Override
  public String toString() {
    return "DartsChannelKeyword(" +
            "hashcode=" + hashcode +
            ", keyword=" + getKeyword() +
            ", suffix=" + getSuffix() +
            ", suffixCode=" + suffixCode +
            ", extensionQuantityType=" + extensionQuantityType +
            ", extensionKeyword=" + extensionKeyword +
            ", extension=" + getExtension() +
            ", defaultEnglishUnit=" + defaultEnglishUnit +
            ")";
  }

  /**
   * Returns the keyword of this extension keyword.
   * 
   * @return the keyword of the extension.
   */
  public MachChannelKeyword getKeyword() {  
    return keyword;
  }

  /**
   * Returns the suffix of this extension keyword.
   * 
   * @return the suffix of the keyword.
   */
  public String getSuffix() {  
    return suffix;
  }
  
  public String getExtension() {
    return extension;
  }
}
