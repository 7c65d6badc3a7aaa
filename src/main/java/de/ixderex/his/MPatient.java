package de.ixderex.his;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Patient im RIS (Tabelle PAT).
 */
public class MPatient extends MPerson {

	public MPatient(String ID, String lastName, String givenName) {
		super();
		this.ID = ID;
		this.lastName = lastName;
		this.givenName = givenName;
	}

	/**
	 * Liest den ersten Patienten mit dieser ID oder diesem Nachnamen.
	 */
	public MPatient(Connection con, String key) {
		super(con, key);
	}

	@Override
	public PreparedStorage getPreparedDbQuery(String key) {
		return new PreparedStorage("SELECT FIRST * FROM PAT WHERE PAT_ID=? OR PAT_Nachname=? ORDER BY PAT_ID",
				new String[] { key, key });
	}

	@Override
	public boolean read(ResultSet rs) {
		try {
			ID			= iniVal(rs.getString("PAT_ID"));
			lastName	= iniVal(rs.getString("PAT_Nachname"));
			givenName	= iniVal(rs.getString("PAT_Vorname"));
			namePrefix	= iniVal(rs.getString("PAT_Titel"));
			return true;
		} catch (Exception e) {
			Logger.getLogger("de.ixderex.his").error(e);
			return false;
		}
	}

	@Override
	public boolean write(ResultSet rs) {
		try {
			rs.updateString("PAT_Nachname", lastName);
			rs.updateString("PAT_Vorname", givenName);
			rs.updateString("PAT_Titel", namePrefix);
			return true;
		} catch (Exception e) {
			Logger.getLogger("de.ixderex.his").error(e);
			return false;
		}
	}

	@Override
	public String toString(Locale loc, ResourceBundle bundle) {
		return new MessageFormat(bundle.getString("patient.short"), loc).format(new String[] { lastName, givenName, namePrefix, ID });
	}
}
