package de.ixderex.tools;

/**
 * Zerlegt eine kommagetrennte Liste in ihre Einträge.
 */
public class Stack {
	public final int itemCount;
	private final String[] items;

	public Stack(String list) {
		items = list.split(",");
		itemCount = items.length;
	}

	/** Eintrag i ohne umgebende Leerzeichen */
	public String item(int i) {
		return items[i].trim();
	}
}
