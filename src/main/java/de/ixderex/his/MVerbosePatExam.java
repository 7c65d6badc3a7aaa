package de.ixderex.his;

import de.ixderex.tools.RisDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Untersuchung (UNT_PA) mit Patient, Arzt, Episode und StudyInstanceUID, wie MVerbosePatExamList sie
 * liest.
 */
public class MVerbosePatExam {
	private String	ID;
	private String	untName;
	private String	patLastName;
	private String	patGivenName;
	private String	phyName;
	private String	status;
	private String	episodeID;
	private String	studyInsUID;
	private Date	untDate;
	private boolean	anon;

	public MVerbosePatExam(ResultSet rs) throws Exception {
		ID				= value(rs, "UNT_PA_ID");
		untName			= value(rs, "UNT_PA_Bezeichnung");
		patLastName		= value(rs, "PAT_Nachname");
		patGivenName	= value(rs, "PAT_Vorname");
		phyName			= value(rs, "ARZ_Kurzbezeichnung");
		status			= value(rs, "UNT_PA_Status");
		episodeID		= value(rs, "EPI_ID");
		studyInsUID		= value(rs, "SUID");
		untDate			= RisDate.risToDate(rs.getString("UNT_PA_DatumRoentgen"));
	}

	/** Spalte als Text, null als Leerstring */
	private static String value(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	public String getID() {
		return ID;
	}

	public String getUntName() {
		return untName;
	}

	/** bei anonymer Suche leer */
	public String getPatLastName() {
		return anon ? "" : patLastName;
	}

	/** bei anonymer Suche leer */
	public String getPatGivenName() {
		return anon ? "" : patGivenName;
	}

	public String getPhyName() {
		return phyName;
	}

	public String getStatus() {
		return status;
	}

	public String getEpisodeID() {
		return episodeID;
	}

	public String getStudyInsUID() {
		return studyInsUID;
	}

	public void setStudyInsUID(String studyInsUID) {
		this.studyInsUID = studyInsUID;
	}

	public Date getUntDate() {
		return untDate;
	}

	public void setAnon(boolean anon) {
		this.anon = anon;
	}
}
