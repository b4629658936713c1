// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * The value found for a retrieval item. The stand-in evaluates no expressions, so only keyword
 * values occur.
 */
public class MachRetrievalValue {

	private final MachKeywordValue keywordValue;

	/**
	 * @param keywordValue the value stored under the item's keyword, or null.
	 */
	public MachRetrievalValue(MachKeywordValue keywordValue) {
		this.keywordValue = keywordValue;
	}

	/**
	 * @return the value stored under the item's keyword, or null.
	 */
	public MachKeywordValue getKeywordValue() {
		return keywordValue;
	}

	/**
	 * @return the value of an expression item; always null here.
	 */
	public MachValue getExpressionValue() {
		return null;
	}
}
