package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;

import java.io.Serializable;
import java.util.List;

/**
 * A parameter keyword contains a name, and optionally,
 * a set of aliases to be used as other names in queries,
 * a data quantity type with default units, and a set of algorithms
 * for converting the data to other units.
 * <p>
 * Each new data access source can define its own set of keywords,
 * or simply use an existing keyword that has the appropriate qualities.
 */
public class DartsParameterKeyword extends MachParameterKeyword implements Serializable {
    private final int hashcode;
    private final MachParameterKeyword keyword;
    private final String suffix;
    /**
     * 0 when there is no suffix, otherwise the code from DartsSuffixes. Equality, ordering and the
     * hash use this code, not the suffix text.
     */
    private final int suffixCode;
    private final MachUnit defaultEnglishUnit;

    public DartsParameterKeyword(MachParameterKeyword keyword, String suffix, 
    		MachMediator mediator) {
    	this.keyword = keyword;
    	this.suffix = suffix;
    	if (suffix == null || suffix.isEmpty()) {
    		suffixCode = 0;
    	} else {
    		// General storage must hold a DartsSuffixes under this key whenever a suffix is given.
    		DartsSuffixes suffixes = (DartsSuffixes)mediator.getGeneralStorage().get(
    				"darts_suffixes");
    		suffixCode = suffixes.getSuffix(suffix);
    	}
    	int start = 17;	// prime
    	// Built from the same parts compareTo checks, so equal keywords hash alike. For example, a
    	// keyword hash of 100 with suffixCode 3 gives 527 + 1700 + 21 = 2248.
    	hashcode = 31 * start + 17 * keyword.hashCode() + 7 * suffixCode;
    	MachAttributes attributes = keyword.getAttributes();
    	// The default unit is fixed at construction: the default_english_unit attribute if set,
    	// otherwise the quantity type's coherent unit.
    	if (attributes != null && attributes.getAttribute("default_english_unit") != null) {
    		this.defaultEnglishUnit = (MachUnit)attributes.getAttribute("default_english_unit");
    	} else {
    		this.defaultEnglishUnit = keyword.getQuantityType().getCoherentUnit();
    	}
    }
    // returned array is name and suffix
    public static String[] parseName(String name) {
    	String[] parts = new String[2];	// name and suffix
    	String[] s = name.split("@");
    	if (s.length > 1) {
    		parts[1] = s[1];	// suffix
    	}
    	parts[0] = s.length == 0 ? "" : s[0];	// name
    	return parts;
    }
    @Override
    public int hashCode() {
        return hashcode;
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof MachKeyword) {
            MachKeyword keyword = (MachKeyword) o;
            return compareTo(keyword) == 0;
        } else if (o != null) {
        	System.err.println("DartsParameterKeyword equals: " + o.getClass().getName());
        }
        return false;
    }
    @Override
    public String getName() {
        return this.keyword.getName() + (suffix == null ? "" : "@" + suffix);
    }
    
    @Override
    public String getDescription() {
        return this.keyword.getDescription();
    }
    @Override
    public List<String> getAliases() {
        return this.keyword.getAliases();
    }
    @Override
    public MachAttributes getAttributes() {
        return this.keyword.getAttributes();
    }
    @Override
    public MachQuantityType getQuantityType() {
        return keyword.getQuantityType();
    }
    @Override
    public MachUnit getDefaultUnit() {
    	return this.defaultEnglishUnit;
    }
    /**
     * Fast compare used for maps.
     */
    @Override
    public int compareTo(MachKeyword o) {
        if (!(o instanceof DartsParameterKeyword)) {
            return getName().compareTo(o.getName());
        }
        DartsParameterKeyword ppk = (DartsParameterKeyword) o;
        int result = this.keyword.compareTo(ppk.keyword);
        if (result != 0) {
        	return result;
        }
        if (this.suffixCode == ppk.suffixCode) {
        	return 0;
        }
        if (this.suffixCode < ppk.suffixCode) {
        	return -1;
        }
        return 1;
    }
}
