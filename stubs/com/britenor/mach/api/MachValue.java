// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * A value in a unit: a number, a text or another object, with its source.
 */
public class MachValue {

	private final MachValueSources.MachValueSource valueSource;

	private final MachUnit unit;

	private final Double doubleValue;

	private final String stringValue;

	private final Object objectValue;

	private MachValue(Builder b) {
		valueSource = b.valueSource;
		unit = b.unit;
		doubleValue = b.doubleValue;
		stringValue = b.stringValue;
		objectValue = b.objectValue;
	}

	/**
	 * @return the unit.
	 */
	public MachUnit getUnit() {
		return unit;
	}

	/**
	 * @return the number, or null.
	 */
	public Double getDoubleValue() {
		return doubleValue;
	}

	/**
	 * @return the text, or null.
	 */
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * @return the object, or null.
	 */
	public Object getObjectValue() {
		return objectValue;
	}

	/**
	 * Builds a value.
	 */
	public static class Builder {

		private MachValueSources.MachValueSource valueSource;

		private MachUnit unit;

		private Double doubleValue;

		private String stringValue;

		private Object objectValue;

		/**
		 * @param valueSource where the value comes from.
		 * @return this builder.
		 */
		public Builder setValueSource(MachValueSources.MachValueSource valueSource) {
			this.valueSource = valueSource;
			return this;
		}

		/**
		 * @param unit the unit.
		 * @return this builder.
		 */
		public Builder setUnit(MachUnit unit) {
			this.unit = unit;
			return this;
		}

		/**
		 * @param doubleValue the number.
		 * @return this builder.
		 */
		public Builder setDoubleValue(Double doubleValue) {
			this.doubleValue = doubleValue;
			return this;
		}

		/**
		 * @param stringValue the text.
		 * @return this builder.
		 */
		public Builder setStringValue(String stringValue) {
			this.stringValue = stringValue;
			return this;
		}

		/**
		 * @param objectValue the object.
		 * @return this builder.
		 */
		public Builder setObjectValue(Object objectValue) {
			this.objectValue = objectValue;
			return this;
		}

		/**
		 * @return the value.
		 */
		public MachValue build() {
			return new MachValue(this);
		}
	}
}
