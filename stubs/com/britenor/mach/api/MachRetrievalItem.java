// Stand-in for the Mach host framework's class (the host is not served anywhere): only the members this project calls.
package com.britenor.mach.api;

/**
 * An item to retrieve: a validated keyword, or a non-validated one.
 */
public class MachRetrievalItem {

	private final MachKeyword keyword;

	/**
	 * @param keyword the keyword to retrieve.
	 */
	public MachRetrievalItem(MachKeyword keyword) {
		this.keyword = keyword;
	}

	/**
	 * @return the keyword to retrieve.
	 */
	public MachKeyword getKeyword() {
		return keyword;
	}
}
