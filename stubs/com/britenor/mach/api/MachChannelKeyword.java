// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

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
	public static class Builder extends KeywordBuilder<MachChannelKeyword, Builder> {

		/**
		 * Starts an empty channel keyword.
		 */
		public Builder() {
			super(new MachChannelKeyword());
		}

		/**
		 * @param classification the classification.
		 * @return this builder.
		 */
		public Builder setClassification(MachChannelClassification classification) {
			keyword.classification = classification;
			return this;
		}
	}
}
