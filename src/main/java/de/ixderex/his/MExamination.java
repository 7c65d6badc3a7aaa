package de.ixderex.his;

import de.ixderex.tools.RisDate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Untersuchung eines Patienten (Tabelle UNT_PA) mit Bezeichnung, Kürzel und Datum.
 */
public class MExamination {
	private final String nameShort;
	private final String abbrev;
	private final Date date;

	public MExamination(ResultSet rs) throws Exception {
		nameShort = rs.getString("UNT_PA_Bezeichnung");
		abbrev = rs.getString("UNT_PA_Kuerzel");
		date = RisDate.risToDate(rs.getString("UNT_PA_DatumRoentgen"));
	}

	/**
	 * Liest die jüngste Untersuchung des Patienten.
	 *
	 * @return null, wenn er keine hat
	 */
	public static MExamination readLatest(Connection con, String patID) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT FIRST * FROM UNT_PA WHERE PAT_ID=? ORDER BY UNT_PA_DatumRoentgen DESC")) {
			ps.setString(1, patID);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? new MExamination(rs) : null;
		}
	}

	public String getNameShort() {
		return nameShort;
	}

	public String getAbbrev() {
		return abbrev;
	}

	public Date getDate() {
		return date;
	}
}
