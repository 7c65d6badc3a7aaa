package de.ixderex.his;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.ixderex.tools.RisDate;

/**
 * RIS-Datenschicht gegen die Ersatz-Datenbank aus stubs/ mit den Testdaten ris-test.sql.
 */
public class RisDataTest {
	private Connection con;

	@Before
	public void setUp() throws Exception {
		con = DriverManager.getConnection("jdbc:ris:mem:ristest;DB_CLOSE_DELAY=-1", "sa", "");
		try (Statement st = con.createStatement()) {
			st.execute("RUNSCRIPT FROM 'classpath:/ris-test.sql'");
		}
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	@Test
	public void checkLoginCodes() throws Exception {
		assertEquals(0, new MUserRis(con).checkLogin("anna", "pw"));
		assertEquals(2, new MUserRis(con).checkLogin("bert", "pw"));
		assertEquals(3, new MUserRis(con).checkLogin("pool", "pw"));
		assertEquals(4, new MUserRis(con).checkLogin("anna", "falsch"));
		assertEquals(4, new MUserRis(con).checkLogin(" ", "pw"));
		assertEquals(5, new MUserRis(con).checkLogin("anna", ""));
		// eine Fehlermeldung "not found" ist keine Anmeldung
		try (Statement st = con.createStatement()) {
			st.execute("DROP TABLE BEN");
		}
		assertEquals(4, new MUserRis(con).checkLogin("anna", "pw"));
	}

	@Test
	public void readAndWriteUser() throws Exception {
		MUserRis user = new MUserRis(con, "u1");
		assertEquals("anna", user.getName());
		assertEquals("Berlin", user.getCity());
		assertEquals(RisDate.risToDate("2099-12-31"), user.getPasswordValidity());
		assertFalse(user.isPool());

		MUserRis byName = new MUserRis(con);
		assertTrue(byName.readUsername("bert"));
		assertEquals("u2", byName.ID);
		assertFalse(new MUserRis(con).readUsername("niemand"));

		user.setCity("Hamburg");
		user.setPool(true);
		try (Statement st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
				ResultSet rs = st.executeQuery(user.getDbQuery("u1"))) {
			assertTrue(rs.next());
			assertTrue(user.write(rs));
			rs.updateRow();
		}
		MUserRis stored = new MUserRis(con, "u1");
		assertEquals("Hamburg", stored.getCity());
		assertTrue(stored.isPool());
		assertEquals("Anna", stored.getGivenname());
	}

	@Test
	public void examListFiltersAndSorts() throws Exception {
		MWebUser webUser = new MWebUser("u1", false, "");
		MVerbosePatExamList list = new MVerbosePatExamList(con, webUser, RisDate.risToDate("2026-01-01"), true, true);
		assertEquals("[E2, E1]", ids(list));
		assertEquals("1.2.3.1", ((MVerbosePatExam) list.getItems().get(1)).getStudyInsUID());
		assertEquals("EP1", ((MVerbosePatExam) list.getItems().get(1)).getEpisodeID());
		list.sort(2, true);
		assertEquals("[E2, E1]", ids(list));
		list.sort(2, false);
		assertEquals("[E1, E2]", ids(list));
		list.sort(1, true);
		assertEquals("[E1, E2]", ids(list));

		// ohne PACS-Rechte keine StudyInstanceUID, mit HIS-Sicht nur Patienten mit Besuch
		list = new MVerbosePatExamList(con, new MWebUser("u1", true, ""), RisDate.risToDate("2026-01-01"), true, false);
		assertEquals("[E1]", ids(list));
		assertEquals("", ((MVerbosePatExam) list.getItems().get(0)).getStudyInsUID());

		// Notfallzugriff ist kein Falltyp; Falltypen gelten auch mit Uhrzeit
		assertEquals("[E2, E1]", ids(new MVerbosePatExamList(con, new MWebUser("u1", false, "true"), RisDate.risToDate("2026-01-01"), true, true)));
		assertEquals("[]", ids(new MVerbosePatExamList(con, new MWebUser("u1", false, "X"), RisDate.risToDate("2026-01-01"), false, true)));
		// ab 10.01. 09:30: E1 am selben Tag früher, E2 an einem späteren Tag zu früherer Uhrzeit
		assertEquals("[E2]", ids(new MVerbosePatExamList(con, webUser, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-10 09:30"), false, true)));
	}

	@Test
	public void pacsDemoListFiltersAndSorts() throws Exception {
		MVerbosePacsDemoList list = new MVerbosePacsDemoList(con, new MWebUser("u1", false, ""), "F1", true);
		assertEquals("[E1, E2]", ids(list));
		list.sort(5, true);
		assertEquals("[E2, E1]", ids(list));
		list.sort(5, false);
		assertEquals("[E1, E2]", ids(list));
		list.sort(4, true);
		assertEquals("[E1, E2]", ids(list));
		assertTrue(new MVerbosePacsDemoList(con, new MWebUser("u1", false, ""), "leer", true).getItems().isEmpty());
	}

	private static String ids(MList list) {
		List<String> ids = new ArrayList<>();
		for (Object item : list.getItems())
			ids.add(((MVerbosePatExam) item).getID());
		return ids.toString();
	}
}
