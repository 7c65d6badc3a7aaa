package de.ixderex.his;

import de.ixderex.tools.RisDate;

import java.sql.ResultSet;
import java.util.Date;

/**
 * Untersuchung in einem PACS-Demo-Ordner, wie MVerbosePacsDemoList sie liest.
 */
public class MVerbosePacsDemo extends MVerbosePatExam {
	private Date demoDate;

	public MVerbosePacsDemo(ResultSet rs) throws Exception {
		super(rs);
		demoDate = RisDate.risToDate(rs.getString("pacs_demo_datum"));
	}

	public Date getDemoDate() {
		return demoDate;
	}

	public String getPhysName() {
		return getPhyName();
	}

	public String getExamName() {
		return getUntName();
	}

	public Date getExamDate() {
		return getUntDate();
	}

	/** Episode des Auftrags */
	public String getVisitID() {
		return getEpisodeID();
	}
}
