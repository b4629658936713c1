// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.List;

/**
 * A keyword of a measured channel.
 */
public class MachChannelKeyword extends MachKeyword {

	private MachChannelClassification classification;

	/**
	 * Fields are left for a subclass or the builder to set.
	 */
	protected MachChannelKeyword() {
	}

	/**
	 * @return the classification.
	 */
	public MachChannelClassification getClassification() {
		return classification;
	}

	/**
	 * Builds a channel keyword.
	 */
	public static class Builder {

		private final MachChannelKeyword keyword = new MachChannelKeyword();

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
		 * @param attributes the attributes.
		 * @return this builder.
		 */
		public Builder setAttributes(MachAttributes attributes) {
			keyword.attributes = attributes;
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
		 * @param classification the classification.
		 * @return this builder.
		 */
		public Builder setClassification(MachChannelClassification classification) {
			keyword.classification = classification;
			return this;
		}

		/**
		 * @return the keyword.
		 */
		public MachChannelKeyword build() {
			return keyword;
		}
	}
}
