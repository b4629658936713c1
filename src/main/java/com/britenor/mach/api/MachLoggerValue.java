/*
 * Holds the values retrieved for one MachRetrievalItem as three lists: Long times, String values
 * and Float values. A value is made either with the constructor or with the nested Builder, whose
 * setters each store one list and return the builder for chaining, then build() passes all four
 * fields to the constructor.
 */
package com.britenor.mach.api;

import java.util.List;

public class MachLoggerValue
{
    private MachRetrievalItem item;

    /**
     * The lists are stored and returned by reference without copying, so a caller's later changes
     * show through the getters.
     */
    List<Long> timeValues;
    List<String> stringValues;
    List<Float> floatValues;

    public MachLoggerValue(MachRetrievalItem item, List<Long> timeValues, List<String> stringValues, List<Float> floatValues) {
        this.item = item;
        this.timeValues = timeValues;
        this.stringValues = stringValues;
        this.floatValues = floatValues;
    }

    public MachRetrievalItem getItem() {
        return item;
    }

    public List<Long> getTimeValues() {
        return timeValues;
    }

    public List<String> getStringValues() {
        return stringValues;
    }

    public List<Float> getFloatValues() {
        return floatValues;
    }

    public static class Builder
    {
        private MachRetrievalItem item;
        private List<Long> timeValues;
        private List<String> stringValues;
        private List<Float> floatValues;

        public Builder(MachRetrievalItem item) {
            this.item = item;
        }

        public Builder setTimeValues(List<Long> timeValues) {
            this.timeValues = timeValues;
            return this;
        }

        public Builder setStringValues(List<String> stringValues) {
            this.stringValues = stringValues;
            return this;
        }

        public Builder setFloatValues(List<Float> floatValues) {
            this.floatValues = floatValues;
            return this;
        }

        /**
         * Any list whose setter was never called is passed on as null.
         */
        public MachLoggerValue build() {
            return new MachLoggerValue(item, timeValues, stringValues, floatValues);
        }
    }
}
