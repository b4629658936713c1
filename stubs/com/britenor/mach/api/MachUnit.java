// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

import java.util.List;

/**
 * A unit of a quantity type: coherent value = value x factor + bias.
 */
public class MachUnit {

	private final String name;

	private final String description;

	private final MachQuantityType quantityType;

	private final double factor;

	private final double bias;

	private final List<String> aliases;

	private MachUnit(Builder b) {
		name = b.name;
		description = b.description;
		quantityType = b.quantityType;
		factor = b.factor;
		bias = b.bias;
		aliases = b.aliases;
	}

	/**
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the quantity type.
	 */
	public MachQuantityType getQuantityType() {
		return quantityType;
	}

	/**
	 * @return the factor to the coherent unit.
	 */
	public double getFactor() {
		return factor;
	}

	/**
	 * @return the bias to the coherent unit.
	 */
	public double getBias() {
		return bias;
	}

	/**
	 * @param other another unit.
	 * @return true when both units measure the same quantity type.
	 */
	public boolean isSameQuantityType(MachUnit other) {
		return other != null && quantityType == other.quantityType;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Builds a unit.
	 */
	public static class Builder {

		private String name;

		private String description;

		private MachQuantityType quantityType;

		private double factor = 1.0;

		private double bias;

		private List<String> aliases;

		/**
		 * @param name the name.
		 * @return this builder.
		 */
		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		/**
		 * @param description the description.
		 * @return this builder.
		 */
		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		/**
		 * @param quantityType the quantity type.
		 * @return this builder.
		 */
		public Builder setQuantityType(MachQuantityType quantityType) {
			this.quantityType = quantityType;
			return this;
		}

		/**
		 * @param factor the factor to the coherent unit.
		 * @return this builder.
		 */
		public Builder setFactor(double factor) {
			this.factor = factor;
			return this;
		}

		/**
		 * @param bias the bias to the coherent unit.
		 * @return this builder.
		 */
		public Builder setBias(double bias) {
			this.bias = bias;
			return this;
		}

		/**
		 * @param aliases the other names of the unit.
		 * @return this builder.
		 */
		public Builder setAliases(List<String> aliases) {
			this.aliases = aliases;
			return this;
		}

		/**
		 * @return the unit.
		 */
		public MachUnit build() {
			return new MachUnit(this);
		}
	}
}
