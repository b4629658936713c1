// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.List;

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
	public static class Builder {

		private final MachParameterKeyword keyword = new MachParameterKeyword();

		/**
		 * @param name the name.
		 * @return this builder.
		 */
		public Builder setName(String name) {
			keyword.name = name;
			return this;
		}

		/**
		 * @param description the description.
		 * @return this builder.
		 */
		public Builder setDescription(String description) {
			keyword.description = description;
			return this;
		}

		/**
		 * @param aliases the other names.
		 * @return this builder.
		 */
		public Builder setAliases(List<String> aliases) {
			keyword.aliases = aliases;
			return this;
		}

		/**
		 * @param quantityType the quantity type.
		 * @return this builder.
		 */
		public Builder setQuantityType(MachQuantityType quantityType) {
			keyword.quantityType = quantityType;
			return this;
		}

		/**
		 * @param classification the classification; parameters keep none.
		 * @return this builder.
		 */
		public Builder setClassification(MachParameterClassification classification) {
			return this;
		}

		/**
		 * @return the keyword.
		 */
		public MachParameterKeyword build() {
			return keyword;
		}
	}
}
