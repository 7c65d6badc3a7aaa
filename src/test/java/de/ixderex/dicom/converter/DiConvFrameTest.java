package de.ixderex.dicom.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.ixderex.dicom.converter.actions.CheckUpdateAction;

/**
 * Hauptfenster mit Speichern, RIS-Anmeldung, Worklist, Query und Update-Prüfung; braucht eine Anzeige (xvfb).
 */
public class DiConvFrameTest {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("ImporterBundle");
	/** Token, den ObfuscatedString für CheckUpdateAction.UPDATE_URL liefert */
	private static final String UPDATE_URL_SETTING = "obf.134b57c3";
	private static HttpServer server;
	private static String remoteVersion;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpClass() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = remoteVersion.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty(UPDATE_URL_SETTING, "http://localhost:" + server.getAddress().getPort() + "/version");
		System.setProperty("ris.url", "jdbc:ris:mem:frametest;DB_CLOSE_DELAY=-1");
		try (Connection con = DriverManager.getConnection(System.getProperty("ris.url"), "sa", "");
				Statement st = con.createStatement()) {
			st.execute("RUNSCRIPT FROM 'classpath:/ris-test.sql'");
			st.execute("INSERT INTO UNT_PA VALUES ('E5', 'P2', 'N1', 'Schulter', 'SCH', NULL,"
					+ " FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), '12:00:00', 'offen')");
		}
	}

	private DiConvFrame frame(File... sources) throws Exception {
		DiConvModel model = new DiConvModel();
		DiConvFrame frame = new DiConvFrame(model, new DiConvController(model));
		frame.dicomDirBrowser.setSelectedFile(tmp.newFolder("out"));
		for (File source : sources) {
			ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", source);
			frame.sourceList.addElement(source);
		}
		return frame;
	}

	private File[] stored() {
		File[] files = new File(tmp.getRoot(), "out").listFiles();
		Arrays.sort(files);
		return files;
	}

	/** führt die Aufgabe aus und beantwortet die Meldungen, die sie zeigt, der Reihe nach mit den Werten */
	private static List<String> answer(Runnable job, int... values) throws Exception {
		List<String> messages = new ArrayList<String>();
		Thread answerer = new Thread(() -> {
			for (int value : values) {
				JOptionPane pane;
				while ((pane = showingPane()) == null) {
					pause();
				}
				messages.add(String.valueOf(pane.getMessage()));
				pane.setValue(value);
				while (pane.isShowing()) {
					pause();
				}
			}
		});
		answerer.start();
		job.run();
		answerer.join(5000);
		return messages;
	}

	private static JOptionPane showingPane() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JDialog) {
				Container content = ((JDialog) w).getContentPane();
				Component c = content instanceof JOptionPane || content.getComponentCount() == 0 ? content : content.getComponent(0);
				if (c instanceof JOptionPane) {
					return (JOptionPane) c;
				}
			}
		}
		return null;
	}

	private static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Test(timeout = 20000)
	public void manualStoreWritesPatient() throws Exception {
		DiConvFrame frame = frame(tmp.newFile("a.png"), tmp.newFile("b.png"));
		frame.panPat.fieldID.setText("P9");
		frame.panPat.fieldLastName.setText("Muster");
		frame.panPat.fieldGivenName.setText("Max");
		frame.tabLower.setSelectedIndex(DiConvFrame.TAB_INDEX_MANUAL);
		frame.actStore.actionPerformed(null);

		File[] files = stored();
		assertEquals(2, files.length);
		for (File file : files) {
			DicomFile dcm = DicomFile.read(file);
			assertEquals("Muster^Max", dcm.getString(0x00100010));
			assertEquals("P9", dcm.getString(0x00100020));
		}
		assertEquals("a.dcm", files[0].getName());
	}

	@Test(timeout = 20000)
	public void storeWithoutDataAsksAndAborts() throws Exception {
		DiConvFrame frame = frame(tmp.newFile("a.png"));
		List<String> messages = answer(() -> frame.actStore.actionPerformed(null), JOptionPane.NO_OPTION, JOptionPane.OK_OPTION);
		assertEquals(Arrays.asList(bundle.getString("Import_without_data_selected"), bundle.getString("Imported_aborted")),
				messages);
		assertEquals(0, stored().length);
	}

	@Test(timeout = 20000)
	public void loginWorklistQueryAndWorklistStore() throws Exception {
		DiConvFrame frame = frame(tmp.newFile("a.png"));
		assertEquals(4, frame.login("anna", "falsch"));
		assertEquals(bundle.getString("Login_4"), frame.labLogin.getText());
		assertEquals(0, frame.login("anna", "pw"));

		frame.actGetWL.actionPerformed(null);
		assertEquals(1, frame.mwlTable.getRowCount());
		assertEquals("Adler", frame.mwlTable.getValueAt(0, 1));
		frame.actQuery.actionPerformed(null);
		assertEquals(1, frame.queryTable.getRowCount());
		assertEquals("Bauer", frame.queryTable.getValueAt(0, 1));

		frame.selectedMwlTableEntry = frame.mwlTable.getEntry(0);
		frame.mwlModelStudyButton.setSelected(true);
		frame.tabLower.setSelectedIndex(DiConvFrame.TAB_INDEX_MWL);
		frame.actStore.actionPerformed(null);
		DicomFile dcm = DicomFile.read(stored()[0]);
		assertArrayEquals(new String[] { "Adler^Anton", "E5" }, new String[] { dcm.getString(0x00100010), dcm.getString(0x00080050) });
	}

	@Test(timeout = 20000)
	public void checkUpdateReportsUpToDateNewerAndError() throws Exception {
		CheckUpdateAction action = new CheckUpdateAction(bundle);
		ActionEvent fromMenu = new ActionEvent(new JMenuItem(), ActionEvent.ACTION_PERFORMED, "");
		remoteVersion = DicomConverter.getVersion();
		assertEquals(Arrays.asList(bundle.getString("obf.ced345aa")),
				answer(() -> action.actionPerformed(fromMenu), JOptionPane.OK_OPTION));
		remoteVersion = "1.0.1";
		assertEquals(Arrays.asList(bundle.getString("obf.4337da4f")),
				answer(() -> action.actionPerformed(fromMenu), JOptionPane.NO_OPTION));
		server.stop(0);
		assertEquals(Arrays.asList(bundle.getString("obf.b144e842")),
				answer(() -> action.actionPerformed(fromMenu), JOptionPane.OK_OPTION));
	}
}
