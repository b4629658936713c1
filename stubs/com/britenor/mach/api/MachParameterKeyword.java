// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * A keyword of a parameter: a value that holds for a whole collection of points.
 */
public class MachParameterKeyword extends MachKeyword {

	/**
	 * Fields are left for a subclass or the builder to set.
	 */
	protected MachParameterKeyword() {
	}

	/**
	 * Builds a parameter keyword.
	 */
	public static class Builder extends KeywordBuilder<MachParameterKeyword, Builder> {

		/**
		 * Starts an empty parameter keyword.
		 */
		public Builder() {
			super(new MachParameterKeyword());
		}

		/**
		 * @param classification the classification; parameters keep none.
		 * @return this builder.
		 */
		public Builder setClassification(MachParameterClassification classification) {
			return this;
		}
	}
}
