// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.List;

/**
 * A named quantity with its aliases, attributes and quantity type. Keywords compare and are
 * equal by name.
 */
public class MachKeyword implements Comparable<MachKeyword> {

	/** The name. */
	protected String name;

	/** The description. */
	protected String description;

	/** The other names. */
	protected List<String> aliases;

	/** The attributes, or null. */
	protected MachAttributes attributes;

	/** The quantity type. */
	protected MachQuantityType quantityType;

	/**
	 * Fields are left for a subclass or a builder to set.
	 */
	protected MachKeyword() {
	}

	/**
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the other names, or null.
	 */
	public List<String> getAliases() {
		return aliases;
	}

	/**
	 * @return the attributes, or null.
	 */
	public MachAttributes getAttributes() {
		return attributes;
	}

	/**
	 * @return the quantity type.
	 */
	public MachQuantityType getQuantityType() {
		return quantityType;
	}

	/**
	 * @return the default_english_unit attribute, else the quantity type's coherent unit.
	 */
	public MachUnit getDefaultUnit() {
		Object unit = getAttributes() == null ? null : getAttributes().getAttribute("default_english_unit");
		return unit != null ? (MachUnit) unit : getQuantityType().getCoherentUnit();
	}

	/**
	 * @param unit a unit.
	 * @return true when the unit measures this keyword's quantity type.
	 */
	public boolean isCompatible(MachUnit unit) {
		return unit != null && unit.getQuantityType() == getQuantityType();
	}

	@Override
	public int compareTo(MachKeyword o) {
		return getName().compareTo(o.getName());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MachKeyword && getName().equals(((MachKeyword) o).getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Builds a keyword: the fields every keyword has.
	 *
	 * @param <K> the keyword type.
	 * @param <B> the builder type.
	 */
	public abstract static class KeywordBuilder<K extends MachKeyword, B extends KeywordBuilder<K, B>> {

		/** The keyword being built. */
		protected final K keyword;

		/**
		 * @param keyword the keyword to fill.
		 */
		protected KeywordBuilder(K keyword) {
			this.keyword = keyword;
		}

		@SuppressWarnings("unchecked")
		private B self() {
			return (B) this;
		}

		/**
		 * @param name the name.
		 * @return this builder.
		 */
		public B setName(String name) {
			keyword.name = name;
			return self();
		}

		/**
		 * @param description the description.
		 * @return this builder.
		 */
		public B setDescription(String description) {
			keyword.description = description;
			return self();
		}

		/**
		 * @param aliases the other names.
		 * @return this builder.
		 */
		public B setAliases(List<String> aliases) {
			keyword.aliases = aliases;
			return self();
		}

		/**
		 * @param attributes the attributes.
		 * @return this builder.
		 */
		public B setAttributes(MachAttributes attributes) {
			keyword.attributes = attributes;
			return self();
		}

		/**
		 * @param quantityType the quantity type.
		 * @return this builder.
		 */
		public B setQuantityType(MachQuantityType quantityType) {
			keyword.quantityType = quantityType;
			return self();
		}

		/**
		 * @return the keyword.
		 */
		public K build() {
			return keyword;
		}
	}
}
