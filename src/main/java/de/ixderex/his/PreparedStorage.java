package de.ixderex.his;

/**
 * SQL mit Platzhaltern und den Werten dazu.
 */
public class PreparedStorage {
	public final String sql;
	public final String[] params;

	public PreparedStorage(String sql, String[] params) {
		this.sql = sql;
		this.params = params;
	}
}
