package de.ixderex.his;

import java.util.Comparator;

/**
 * Liste, die ihre Einträge nach sortCol und sortAsc selbst vergleicht.
 */
public interface MListComparator extends Comparator<Object> {
}
