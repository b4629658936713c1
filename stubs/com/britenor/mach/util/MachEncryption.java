// Stand-in for the Mach host framework's password encryption, which is not rebuilt: decrypt returns its text unchanged.
package com.britenor.mach.util;

/**
 * Password decryption of the host; here the stored text is used as it is.
 */
public class MachEncryption {

	/**
	 * @param text the stored password.
	 * @return the same text.
	 */
	public static String decrypt(String text) {
		return text;
	}
}
