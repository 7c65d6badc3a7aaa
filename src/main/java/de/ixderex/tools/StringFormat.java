package de.ixderex.tools;

/**
 * Prüfungen auf Strings.
 */
public class StringFormat {
	private StringFormat() {
	}

	/** true bei null, leer oder nur Leerzeichen */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
}
