/*
 * Holds the table of known keyword suffixes and converts between suffix text and the integer codes
 * used when searching the database. The table is set by initialize, either directly or through
 * initializeFromFile, which reads each suffix element of the generic_suffixes.xml resource next to
 * this class. One of them must run before any lookup, since the lookups walk the list. When no
 * named suffix matches, the numbers 0 to 99 serve as their own codes, code 0 means no suffix, and
 * bad input is logged as severe through the mediator instead of thrown.
 */
package com.ixbenex.mach_db.impl;

import com.britenor.mach.calcs.MachAggregateComponentCalculations;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@I18NResourceBundle(baseName = "MachBundle")
public class GenericSuffixes {

    @I18NMessage("Bad numeric suffix: {0}")
    public static final String BAD_NUMERIC_SUFFIX = "GenericSuffixes.badNumericSuffix";

    /**
     * Order matters, because each lookup returns the first entry whose name or index matches.
     */
    private List<GenericSuffix> suffixes;
    private MachMediator mediator;

    public void initialize(List<GenericSuffix> suffixes, MachMediator mediator) {
        this.mediator = mediator;
        this.suffixes = suffixes;
    }

    /**
     * Initialize from file generic_suffixes.xml.
     *
     * @param mediator
     */
    public void initializeFromFile(MachMediator mediator) {
        List<GenericSuffix> suffixList = new ArrayList<>();
        InputSource is = new InputSource(this.getClass().getResourceAsStream("generic_suffixes.xml"));
        Document document = MachLib.parseXML(is, null, null);
        if (document == null) {
            throw new MachRuntimeException(MachLib.getErrors());
        }
        NodeList nl = document.getElementsByTagName("suffix");
        for (int i = 0; i < nl.getLength(); i++) { // For every suffix.
            Element element = (Element) nl.item(i);
            String name = element.getAttribute("name");
            String indexString = element.getAttribute("index");
            int index;
            if (indexString == null || indexString.isEmpty()) {
                // DOM getAttribute returns an empty string for a missing attribute, so a suffix
                // without an index gets -1, which only a lookup of code -1 would match.
                index = -1;
            } else {
                // A non-numeric index throws NumberFormatException and stops the whole load.
                index = Integer.parseInt(element.getAttribute("index"));
            }
            String description = element.getTextContent();
            suffixList.add(new GenericSuffix(name, index, description));
        }
        initialize(suffixList, mediator);
    }

    /**
     * Get Suffix Name.
     *
     * @param code
     * @return
     */
    public String getSuffix(int code) {
        // Code 0 means no suffix and maps to empty text before the table is searched.
        if (code == 0) {
            return "";
        }
        for (GenericSuffix ps : suffixes) {
            if (ps.getIndex() == code) {
                return ps.getSuffix();
            }
        }
        // An unmatched code falls back to its decimal text; for example 150 logs a range message
        // and still returns "150", while 42 returns "42" with no message.
        if (code < 0 || code > 99) {
            mediator.logMsg(Level.SEVERE, MachLib.getMsg(
                    BAD_NUMERIC_SUFFIX, Integer.toString(code)) + " range");
        }
        return Integer.toString(code);
    }

    /**
     * Get suffix code that is used for searching in database.
     *
     * @param suffixIn
     * @return
     */
    public int getSuffix(String suffixIn) {
        if (suffixIn == null || suffixIn.isBlank()) {
            return 0;
        }
        // Input is upper-cased but table entries are only trimmed, so a table name matches only if
        // it is stored in upper case.
        String suffix = suffixIn.trim().toUpperCase();

        // The marker is removed using the length constant from the aggregate calculations, so a
        // name ending in it is matched on the text before it.
        if (suffix.endsWith("Aggregate".toUpperCase())) {
            suffix = suffix.substring(0, suffix.length()
                    - MachAggregateComponentCalculations.AGGREGATE_APPENDED_NAME_LENGTH);
        }
        for (GenericSuffix ps : suffixes) {
            if (ps.getSuffix().equals(suffix)) {
                return ps.getIndex();
            }
        }
        // Try for numbers.
        try {
            // For example, "07" parses to 7 and is returned; "150" reaches the range message below
            // and gives 0, as does "ABC" through the catch.
            int code = Integer.parseInt(suffix.trim());
            if (code >= 0 && code <= 99) {
                return code;
            }
        } catch (NumberFormatException e) {
            mediator.logMsg(Level.SEVERE, MachLib.getMsg(
                    BAD_NUMERIC_SUFFIX, suffix.trim()));
            return 0;
        }
        mediator.logMsg(Level.SEVERE, MachLib.getMsg(
                BAD_NUMERIC_SUFFIX, suffix.trim()) + " range");
        return 0;
    }

    /**
     * Unlike getSuffix(String), this check does not strip the aggregate marker and never logs:
     * null is invalid, blank is valid, and numbers count only from 0 to 99.
     */
    public boolean isSuffixValid(String suffixIn) {
        if (suffixIn == null) {
            return false;
        }
        String suffix = suffixIn.trim().toUpperCase();
        if (suffix.isEmpty()) {
            return true;
        }
        if (suffix.endsWith("@X")) {
            // Suffixes ending in @x are always accepted
            return true;
        }

        for (GenericSuffix ps : suffixes) {
            if (ps.getSuffix().equals(suffix)) {
                return true;
            }
        }
        // Try for numbers.
        try {
            int code = Integer.parseInt(suffix);
            return code >= 0 && code <= 99;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "GenericSuffixes(suffixes=" + getSuffixes() + ", mediator=" + mediator + ")";
    }

    public List<GenericSuffix> getSuffixes() {
        return suffixes;
    }

    public static class GenericSuffix {

        private String suffix;
        private int index;
        private String description;

        public GenericSuffix(String suffix, int index, String description) {
            // Trimmed so that whitespace in the source does not prevent a match; a null suffix
            // throws NullPointerException here.
            this.suffix = suffix.trim();
            this.index = index;
            this.description = description;
        }

        @Override
        public String toString() {
            return "GenericSuffixes.GenericSuffix(suffix=" + getSuffix() + ", index=" + getIndex() + ", description="
                    + getDescription() + ")";
        }

        public String getSuffix() {
            return suffix;
        }

        public int getIndex() {
            return index;
        }

        public String getDescription() {
            return description;
        }
    }
}
