/*
 * Stand-in: the program hides its own strings behind this class, and their text is not recovered
 * here. toString() gives a fixed token made from the numbers without decoding them, or the value of
 * the system property of that name where one is set (so a setting can point a URL at this machine).
 */
package de.ixderex.tools;

import java.util.Arrays;

public class ObfuscatedString {
	private final String token;

	public ObfuscatedString(long[] obfuscated) {
		token = "obf." + Integer.toHexString(Arrays.hashCode(obfuscated));
	}

	@Override
	public String toString() {
		return System.getProperty(token, token);
	}
}
