package de.ixderex.his;

import de.ixderex.tools.RisDate;
import de.ixderex.tools.Stack;
import de.ixderex.tools.StringFormat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * @see MVerbosePatExam
 *
 */
public class MVerbosePatExamList extends MList implements MListComparator {
	
	private boolean isAnon;
	private boolean hasPacs;
	
	

	/**
	 * default constructor
	 *
	 * @param connect	Datenbankverbindung
	 */
	public MVerbosePatExamList(Connection connect) {
		super(connect);
		sortCol = 1;
		sortAsc = false;
	}

	/**
	 * Constructor. Initialisiert die Befundliste mit den Befunden des Patienten.
	 *
	 * @param connect	Datenbankverbindung
	 * @param _ID Patient-ID
	 */

	public MVerbosePatExamList(Connection connect, String _ID)
		throws Exception {
		super(connect);
		sortCol = 1;
		sortAsc = false;
		read(_ID);
	}

	/**
	 * Constructor. Initialisiert die Befundliste mit den Befunden des Patienten.
	 *
	 * @param connect	Datenbankverbindung
	 * @param ID Patient-ID
	 * @param restriction	 beschränkende Klausel des SQL-Queries.
	 *
	 */

	public MVerbosePatExamList(Connection connect, String ID, String restriction)
		throws Exception {
		super(connect);
		sortCol = 1;
		sortAsc = false;
		readRestrict(ID, restriction);
	}
	
	/**
	 * Constructor. Initialisiert die Befundliste mit allen Befunden
	 *
	 * @param connect Datenbankverbindung 
	 * @param  webUser aktueller Web-Benutzer
	 * @param  date Startzeitpunkt
	 * @param  days wenn true, dann nur nach Datum eingeschränkt,
	 *         sonst zusätzlich nach der Uhrzeit
	 * @param  hasPACS wenn false, wird die StudyInstanceUID nicht übernommen
	 */
	public MVerbosePatExamList(
		Connection connect,
		MWebUser webUser,
		java.util.Date date,
		boolean days,
		boolean hasPACS)
		throws Exception {
		super(connect);
		hasPacs = hasPACS;
		isAnon = webUser.getEmergencyAccess().equals("true");
		sortCol = 1;
		sortAsc = false;
		String query = "";
		String startDate = RisDate.dateToRisDate(date);
		// "true" ist der Notfallzugriff (isAnon), keine Falltypliste
		String caseType = isAnon ? "" : webUser.getEmergencyAccess();
		String caseTypeList = "";

		if (StringFormat.isNotBlank(caseType)) {
			Stack stack = new Stack(caseType);
			StringBuffer buf = new StringBuffer();

			// Falltypen mit dem Stack zerlegen, und jeweils für abfrage anpassen
			for (int i = 0; i < stack.itemCount; i++) {
				buf.append("'");
				buf.append(stack.item(i));
				buf.append("',");
			}
			// evtuell vorhandenes , entfernen
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
				caseTypeList = " AND UNT_AN_Type IN (" + buf.toString() + ") ";
			}
		}
		if (days) {
			query =
				"SELECT UNT_PA_ID,"
					+ "UNT_PA_Bezeichnung,"
					+ "PAT.PAT_Nachname,"
					+ "PAT.Pat_Vorname,"
					+ "ARZ.ARZ_Kurzbezeichnung,"
					+ "PAT_Nachname,"
					+ "PAT_Vorname,"
					+ "UNT_PA_AusgewOKlartext,"
					+ "UNT_PA_DatumRoentgen,"
					+ "UNT_PA_Anfang,"
					+ "UNT_PA_Status,"
					+ "UNT_PA.UNT_AN_ID,"
					+ "(SELECT MAX(EPISODE_ID) FROM KIS_UNT_AN WHERE UNT_AN_ID = UNT_PA.UNT_AN_ID) AS EPI_ID,"
					+ "(SELECT MAX(pacs_study_studyinsuid) FROM u2p WHERE unt_pa_id = UNT_PA.UNT_PA_ID) AS SUID"
					+ " FROM UNT_PA,UNT_AN,ARZ,PAT WHERE PAT.PAT_ID = UNT_PA.PAT_ID AND"
					+ " UNT_PA_DatumRoentgen >= '"
					+ startDate
					+ "' AND"
					+ " UNT_PA.UNT_AN_ID=UNT_AN.UNT_AN_ID AND UNT_AN.ARZ_ID = ARZ.ARZ_ID"
					+ " AND ARZ.ARZ_ID IN"
					+ " (SELECT ARZ_ID FROM WWWU2ARZ WHERE WWWU_ID = '"
					+ webUser.ID
					+ "')"
					+ caseTypeList;
			if (webUser.getHisView())
				query
					+= " AND PAT.PAT_ID IN (SELECT PAT_ID FROM IHE_VISIT)";
			query +=
				" ORDER BY " + "UNT_PA_DatumRoentgen DESC,PAT_Nachname ASC";
		} else {
			query =
				"SELECT UNT_PA_ID,"
					+ "UNT_PA_Bezeichnung,"
					+ "PAT.PAT_Nachname,"
					+ "PAT.Pat_Vorname,"
					+ "ARZ.ARZ_Kurzbezeichnung,"
					+ "PAT_Nachname,"
					+ "PAT_Vorname,"
					+ "UNT_PA_AusgewOKlartext,"
					+ "UNT_PA_DatumRoentgen,"
					+ "UNT_PA_Anfang,"
					+ "UNT_PA_Status,"
					+ "UNT_PA.UNT_AN_ID,"
					+ "(SELECT MAX(EPISODE_ID) FROM KIS_UNT_AN WHERE UNT_AN_ID = UNT_PA.UNT_AN_ID) AS EPI_ID,"
					+ "(SELECT MAX(pacs_study_studyinsuid) FROM u2p WHERE unt_pa_id = UNT_PA.UNT_PA_ID) AS SUID"
					+ " FROM UNT_PA,UNT_AN,ARZ,PAT WHERE PAT.PAT_ID = UNT_PA.PAT_ID AND"
					+ " (UNT_PA_DatumRoentgen > '"
					+ startDate
					+ "' OR UNT_PA_DatumRoentgen = '"
					+ startDate
					+ "' AND"
					+ " UNT_PA.UNT_PA_Anfang >='"
					+ RisDate.dateToTimeString(date)
					+ "') AND UNT_PA.UNT_AN_ID=UNT_AN.UNT_AN_ID AND UNT_AN.ARZ_ID = ARZ.ARZ_ID"
					+ " AND ARZ.ARZ_ID IN"
					+ " (SELECT ARZ_ID FROM WWWU2ARZ WHERE WWWU_ID = '"
					+ webUser.ID
					+ "')"
					+ caseTypeList;

			if (webUser.getHisView())
				query
					+= " AND PAT.PAT_ID IN (SELECT PAT_ID FROM IHE_VISIT)";

			query +=
				" ORDER BY " + "UNT_PA_DatumRoentgen DESC,PAT_Nachname ASC";
		}

		readFromQuery(query);
	}
		   

	@Override
    public String getDbQuery(String patID) {
		return "";
	}
	
	@Override
    public String getDbQueryRestrict(String UID, String restriction) {
		return "";
	}

	@Override
    public boolean read(ResultSet rs) {
		clear();
      try {
        do {
				MVerbosePatExam tmp = new MVerbosePatExam(rs);

				// wenn Benutzer keine Pacs-Rechte hat
				// dann studyinsuid ausnullen
				if (!hasPacs)
					tmp.setStudyInsUID("");

				//ist aktueller Suchender anonym
				//alle Patienten auf anonym setzen
				tmp.setAnon(isAnon);

				addItem(tmp);
         } while (rs.next());
         return true;
      } catch (Exception ex) {
			ex.printStackTrace();
         return false;
      }
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof MVerbosePatExam && o2 instanceof MVerbosePatExam) {
			MVerbosePatExam p1 = (sortAsc ? (MVerbosePatExam) o1 : (MVerbosePatExam) o2);
			MVerbosePatExam p2 = (sortAsc ? (MVerbosePatExam) o2 : (MVerbosePatExam) o1);
			switch (sortCol) {
				case 1 : //Untersuchungdatum sortieren
					if (p1.getUntDate() == null && p2.getUntDate() != null)
						return 1;
					if (p2.getUntDate() == null)
						return -1;
					return p1.getUntDate().compareTo(p2.getUntDate());
				case 2 : //Nach Patientenname sortieren
					return p1.getPatLastName().compareTo(p2.getPatLastName());
				case 3 : //Nach Patientenvorname sortieren
					return p1.getPatGivenName().compareTo(p2.getPatGivenName());
				case 4 : //Nach Untersuchung sortieren
					return p1.getUntName().compareTo(p2.getUntName());
				case 5 : //Nach Status sortieren
					return p1.getStatus().compareTo(p2.getStatus());
				case 6 : //Nach Arztname sortieren
					return p1.getPhyName().compareTo(p2.getPhyName());
				case 7 : //Nach Episoden ID sortieren
                    return p1.getEpisodeID().compareTo(p2.getEpisodeID());
				default :
					sortCol = 1;
					sortAsc = false;
			}
			return 0;
		}
		throw new ClassCastException();
	}
}
