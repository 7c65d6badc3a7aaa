package de.ixderex.his;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Grundklasse einer Person im RIS mit Namen und dem Lesen ihres Datensatzes.
 */
public abstract class MPerson {
	public String		ID;
	protected Date		creationDate;
	protected Date		modifiedDate;
	protected String	givenName;
	protected String	lastName;
	protected String	namePrefix;
	protected Connection	con;

	public MPerson() {
		clear();
	}

	public MPerson(Connection con) {
		this();
		this.con = con;
	}

	/**
	 * Liest den Datensatz über getPreparedDbQuery.
	 */
	public MPerson(Connection con, String UID) {
		this(con);
		PreparedStorage query = getPreparedDbQuery(UID);
		try {
			readFromQuery(query.sql, query.params);
		} catch (Exception ex) {
			Logger.getLogger("de.ixderex.his").error(ex);
		}
	}

	public MPerson(ResultSet rs) throws Exception {
		this();
		read(rs);
	}

	/**
	 * Abfrage mit eingesetzter ID; null, wo eine Klasse nur vorbereitet liest.
	 */
	public String getDbQuery(String UID) {
		return null;
	}

	public abstract PreparedStorage getPreparedDbQuery(String UID);

	public abstract boolean read(ResultSet rs);

	public abstract boolean write(ResultSet rs);

	public abstract String toString(Locale loc, ResourceBundle bundle);

	/**
	 * Führt die Abfrage mit ihren Parametern aus und liest die erste Zeile.
	 *
	 * @return false, wenn es keine Zeile gibt
	 */
	public boolean readFromQuery(String sql, String[] params) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() && read(rs);
		}
	}

	/** null wird zum Leerstring */
	protected String iniVal(String value) {
		return value == null ? "" : value;
	}

	public void clear() {
		ID				= "";
		creationDate	= null;
		modifiedDate	= null;
		givenName		= "";
		lastName		= "";
		namePrefix		= "";
	}

	/**
	 * Erstellt den String des Dicomformates f&uuml;r Personennamen.
	 * @return Name nach dem Muster nn^vn^^^tit.
	 */
	public String toDicomString() {
		StringBuffer tmp = new StringBuffer(lastName);
		if (!givenName.equals("") || !namePrefix.equals(""))//$NON-NLS-1$ //$NON-NLS-2$
			tmp.append("^").append(givenName);//$NON-NLS-1$
		if (!namePrefix.equals(""))//$NON-NLS-1$
			tmp.append("^^^").append(namePrefix);//$NON-NLS-1$
		return tmp.toString();
	}


	public String getLastname() {
		return lastName;
	}

	public String getGivenname() {
		return givenName;
	}

	public String getNamePrefix() {
		return namePrefix;
	}
}
