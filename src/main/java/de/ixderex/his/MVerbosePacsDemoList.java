package de.ixderex.his;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Liste mit erweiterten Befunden, also einem PA-Satz mit verweis auf Pat, Arz, Ben, etc.
 *
 */
public class MVerbosePacsDemoList extends MList implements MListComparator {
	
	private boolean hasPacs; // is set in constructor; used in read(ResultSet)


	/**
	 * default constructor
	 *
	 * @param connect	Datenbankverbindung
	 */
	public MVerbosePacsDemoList(Connection connect) {
		super(connect);
	}

	/**
	 * Constructor. Initialisiert die Befundliste mit den Befunden des Patienten.
	 *
	 * @param connect	Datenbankverbindung
	 * @param _ID Patient-ID
	 */

	public MVerbosePacsDemoList(Connection connect, String _ID) throws Exception {
		super(connect);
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

	public MVerbosePacsDemoList(Connection connect, String ID, String restriction)
		throws Exception {
		super(connect);
		readRestrict(ID, restriction);
	}
	


    /**
	  * Constructor. Initialisiert die Befundliste mit den Befunden eines Demo-Ordners
	  *
	  * @param connect Datenbankverbindung
	  * @param  webUser aktueller Web-Benutzer
	  * @param  demoFolderID ID des Demo-Ordners
	  * @param  hasPACS wenn false, wird die StudyInstanceUID nicht übernommen
	  */
	 public MVerbosePacsDemoList(
	     Connection connect,
		  MWebUser webUser,
		  String demoFolderID,
		  boolean hasPACS)
		  throws Exception {
	     super(connect);
		  hasPacs = hasPACS;
		  String query = "";

		
		query =
		    "SELECT UNT_PA.UNT_PA_ID,"
		 + "pacs_demo_datum,"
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
		 + " FROM UNT_PA,UNT_AN,ARZ,PAT,PACS_DEMO"
		 + " WHERE PAT.PAT_ID = UNT_PA.PAT_ID"
		 + " AND  PACS_DEMO.UNT_PA_ID = UNT_PA.UNT_PA_ID"
		 + " AND  PACS_DEMO_FOLDER_ID = '" + (demoFolderID == null ? null : demoFolderID.replace("'", "''")) + "'"
		 + " AND"
		 + " UNT_PA.UNT_AN_ID=UNT_AN.UNT_AN_ID AND UNT_AN.ARZ_ID = ARZ.ARZ_ID AND"
		 + " ARZ.ARZ_ID IN"
		 + " (SELECT ARZ_ID FROM WWWU2ARZ WHERE WWWU_ID = '"
		 + webUser.ID
		 + "')";
		if (webUser.getHisView())
			query
				+= " AND PAT.PAT_ID IN (SELECT PAT_ID FROM IHE_VISIT)";
		query +=
			" ORDER BY " + "pacs_demo_datum DESC,PAT_Nachname ASC";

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
				MVerbosePacsDemo tmp = new MVerbosePacsDemo(rs);

				// wenn Benutzer keine Pacs-Rechte hat
				// dann studyinsuid ausnullen
				if (!hasPacs)
				   tmp.setStudyInsUID("");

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
		if (o1 instanceof MVerbosePacsDemo && o2 instanceof MVerbosePacsDemo) {
			MVerbosePacsDemo p1 = (sortAsc ? (MVerbosePacsDemo) o1 : (MVerbosePacsDemo) o2);
			MVerbosePacsDemo p2 = (sortAsc ? (MVerbosePacsDemo) o2 : (MVerbosePacsDemo) o1);
			switch (sortCol) {
				case 1 : //Nach Demodatum sortieren
					if (p1.getDemoDate() == null && p2.getDemoDate() != null)
						return 1;
					if (p2.getDemoDate() == null)
						return -1;
					return p1.getDemoDate().compareTo(p2.getDemoDate());
				case 2 : //Nach Arztname sortieren
					return p1.getPhysName().compareTo(p2.getPhysName());
				case 3 : //Nach Untersuchung sortieren
					return p1.getExamName().compareTo(p2.getExamName());
				case 4 : //Nach Untersuchungsdatum sortieren
					if (p1.getExamDate() == null && p2.getExamDate() != null)
						return 1;
					if (p2.getExamDate() == null)
						return -1;
					return p1.getExamDate().compareTo(p2.getExamDate());
				case 5 : //Nach Patientennamen sortieren
					return p1.getPatLastName().compareTo(p2.getPatLastName());
				case 6 : //Nach Patientenvornamen sortieren
					return p1.getPatGivenName().compareTo(p2.getPatGivenName());
				case 7 : //Nach Status sortieren
					return p1.getStatus().compareTo(p2.getStatus());
				case 8 : //Nach VisitID sortieren
					return p1.getVisitID().compareTo(p2.getVisitID());
				default :
					sortCol = 1;
					sortAsc = false;
			}
			return 0;
		}
		throw new ClassCastException();
	}
}
