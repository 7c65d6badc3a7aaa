package de.ixderex.his;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grundklasse einer Liste von Datensätzen aus dem RIS.
 */
public abstract class MList {
	protected Connection con;
	/** Spalte, nach der sortiert wird (ab 1) */
	protected int sortCol;
	protected boolean sortAsc;
	private final List<Object> items = new ArrayList<Object>();

	public MList(Connection con) {
		this.con = con;
	}

	public abstract String getDbQuery(String ID);

	public abstract String getDbQueryRestrict(String ID, String restriction);

	/**
	 * Liest ab der Zeile, auf der rs steht, alle Einträge.
	 */
	public abstract boolean read(ResultSet rs);

	public boolean read(String ID) throws Exception {
		return readFromQuery(getDbQuery(ID));
	}

	public boolean readRestrict(String ID, String restriction) throws Exception {
		return readFromQuery(getDbQueryRestrict(ID, restriction));
	}

	/**
	 * Führt die Abfrage aus; gibt es Zeilen, liest read(ResultSet) sie, sonst bleibt die Liste leer.
	 */
	public boolean readFromQuery(String sql) throws Exception {
		clear();
		try (Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery(sql);
			return !rs.next() || read(rs);
		}
	}

	public void clear() {
		items.clear();
	}

	public void addItem(Object item) {
		items.add(item);
	}

	public List<Object> getItems() {
		return items;
	}

	/**
	 * Sortiert nach der Spalte mit dem compare der Liste.
	 */
	public void sort(int col, boolean asc) {
		sortCol = col;
		sortAsc = asc;
		Collections.sort(items, (MListComparator) this);
	}
}
