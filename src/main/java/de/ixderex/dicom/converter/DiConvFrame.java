/*
 * Builds the main window: a list of source files above a tabbed pane whose five tabs offer manual
 * entry, RIS lookup, HL7, worklist and query as data sources. The actions created here are thin
 * wrappers around lambdas. Those that touch the RIS go through risAction, which refuses to run
 * until login has produced a webUser and shows any exception in a dialog. The connection and the
 * web user are shared state: login opens the JDBC connection once, and later searches, worklist
 * loads and queries reuse it. Storing is handed to StoreAction, which receives the panels, the tab
 * pane, the source list, the model and the controller.
 */
package de.ixderex.dicom.converter;

import de.ixderex.dicom.converter.actions.CheckUpdateAction;
import de.ixderex.dicom.converter.actions.StoreAction;
import de.ixderex.gui.GuiUtils;
import de.ixderex.gui.SimpleDialog;
import de.ixderex.his.MUserRis;
import de.ixderex.his.MVerbosePatExam;
import de.ixderex.his.MVerbosePatExamList;
import de.ixderex.his.MWebUser;
import de.ixderex.tools.RisDate;
import de.ixderex.tools.StringFormat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Hauptfenster: oben die Quelldateien, unten die Herkunft der Daten in fünf Reitern.
 */
public class DiConvFrame extends JFrame {
	/**
	 * These indices match the order of the addTab calls in the constructor, so adding or
	 * reordering tabs must keep the constants in step.
	 */
	public static final int TAB_INDEX_MANUAL = 0;
	public static final int TAB_INDEX_RIS = 1;
	public static final int TAB_INDEX_HL7 = 2;
	public static final int TAB_INDEX_MWL = 3;
	public static final int TAB_INDEX_QUERY = 4;

	private static final Logger logger = Logger.getLogger(DiConvFrame.class);
	private static final ResourceBundle bundle = ResourceBundle.getBundle("ImporterBundle");

	/**
	 * Both None buttons are selected at the end of construction, so each group starts with no data
	 * applied.
	 */
	public final JRadioButton mwlModelNoneButton = new JRadioButton();
	public final JRadioButton mwlModelPatientButton = new JRadioButton();
	public final JRadioButton mwlModelStudyButton = new JRadioButton();
	public final JRadioButton queryModelNoneButton = new JRadioButton();
	public final JRadioButton queryModelPatientButton = new JRadioButton();
	public final JRadioButton queryModelStudyButton = new JRadioButton();

	// die Auswahl hält die ButtonGroup, StoreAction liest sie
	public final Action actSelCopy = action("Mode_none", e -> { });
	public final Action actSelPat = action("Mode_patient", e -> { });
	public final Action actSelStdy = action("Mode_study", e -> { });
	public final Action actSelQCopy = action("Mode_none", e -> { });
	public final Action actSelQPat = action("Mode_patient", e -> { });
	public final Action actSelQStdy = action("Mode_study", e -> { });
	public final Action actGetWL;
	public final Action actQuery;
	public final Action actShowMan;

	/**
	 * Updated by the selection listener installed in table(); null while no row is selected.
	 */
	public MVerbosePatExam selectedMwlTableEntry;
	public MVerbosePatExam selectedQueryTableEntry;
	public final JFileChooser dicomDirBrowser = new JFileChooser();

	/**
	 * Backing model of the visible source list; the add action appends to it, and StoreAction
	 * receives it.
	 */
	final DefaultListModel<File> sourceList = new DefaultListModel<File>();
	final JTabbedPane tabLower = new JTabbedPane();
	final PatientPanel panPat = new PatientPanel();
	final ExamPanel panExam = new ExamPanel();
	final PatientInfoPanel panPatRis = new PatientInfoPanel();
	final ExamInfoPanel panExamRis = new ExamInfoPanel();
	final PatientPanel panHL7Pat = new PatientPanel();
	final PatientInfoPanel panHL7PatRis = new PatientInfoPanel();
	final JLabel labLogin = new JLabel(bundle.getString("Login_none"));
	final ExamTableModel mwlTable = new ExamTableModel();
	final ExamTableModel queryTable = new ExamTableModel();
	final StoreAction actStore;
	private final JProgressBar progressMWL = progressBar();
	private final JProgressBar progressQry = progressBar();
	private final JFileChooser sourceBrowser = new JFileChooser();
	/**
	 * Opened by the first login and never reset in this class. RIS actions use it only after
	 * webUser is set, which needs a successful login.
	 */
	private Connection con;
	/**
	 * Non-null only after a login returned code 0; risAction checks it before every RIS job.
	 */
	private MWebUser webUser;

	public DiConvFrame(DiConvModel model, DiConvController controller) {
		super(bundle.getString("Title") + " " + DicomConverter.getVersion());
		// The target chooser picks directories only, which matches DiConvController.store writing
		// into the selected file as a directory.
		dicomDirBrowser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		sourceBrowser.setMultiSelectionEnabled(true);

		Action actAdd = action("Add_files", e -> {
			if (sourceBrowser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				for (File file : sourceBrowser.getSelectedFiles()) {
					sourceList.addElement(file);
				}
			}
		});
		// The worklist passes the current time to MVerbosePatExamList and the query passes time
		// zero; the other arguments are the same.
		actGetWL = risAction("Get_worklist", () -> mwlTable.setList(new MVerbosePatExamList(con, webUser, new Date(), true, true), progressMWL));
		actQuery = risAction("Query", () -> {
			MVerbosePatExamList list = new MVerbosePatExamList(con, webUser, new Date(0), true, true);
			// Entries without a study instance UID are removed, so every query row can supply one
			// when study mode copies it into the file.
			list.getItems().removeIf(o -> StringFormat.isBlank(((MVerbosePatExam) o).getStudyInsUID()));
			queryTable.setList(list, progressQry);
		});
		// The dialog receives the controller's stored-file list model itself, so it sees the files
		// of the latest store run.
		actShowMan = action("Send_manager", e -> new SendManagerDialog(this, controller.getStoredFiles()).setVisible(true));
		actStore = new StoreAction(bundle, this, controller, model, tabLower, sourceList, panPat, panExam, panPatRis,
				panExamRis, panHL7Pat, panHL7PatRis);
		Action actCheckUpdate = new CheckUpdateAction(bundle);

		// Anonymize only clears the manual patient form; the exam code fields keep their values.
		tabLower.addTab(bundle.getString("Tab_manual"), GuiFactoryPro.buildManualPanel(panPat, panExam, action("Anonymize", e -> panPat.clear())));
		tabLower.addTab(bundle.getString("Tab_ris"), GuiFactoryPro.buildRisPanel(labLogin, panPat, panPatRis, panExam, panExamRis,
				action("Login", e -> askLogin()),
				risAction("Search_patient", () -> searchPatient(panPatRis)),
				action("Clear", e -> {
					panPatRis.clear();
					panExamRis.clear();
				}),
				risAction("Search_examination", () -> {
					// When no RIS patient has been found, the examination search runs with an
					// empty patient ID.
					if (!panExamRis.search(con, panPatRis.isPatientSet() ? panPatRis.getPatient().ID : "")) {
						SimpleDialog.info(bundle.getString("Examination_not_found"));
					}
				}),
				null, // wird von buildRisPanel nicht angezeigt
				action("Clear", e -> panExamRis.clear())));
		tabLower.addTab(bundle.getString("Tab_hl7"), GuiFactoryPro.buildHL7Panel(panHL7Pat, panHL7PatRis,
				risAction("Search_patient", () -> searchPatient(panHL7PatRis)), action("Clear", e -> panHL7PatRis.clear())));
		// The worklist and query tabs each get their own table model and progress bar. table()
		// routes the selection to the matching field by comparing the model instance.
		tabLower.addTab(bundle.getString("Tab_worklist"), GuiFactoryPro.buildWorklistPanel(this, progressMWL, table(mwlTable)));
		tabLower.addTab(bundle.getString("Tab_query"), GuiFactoryPro.buildQueryPanel(this, progressQry, table(queryTable)));
		mwlModelNoneButton.setSelected(true);
		queryModelNoneButton.setSelected(true);

		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu(bundle.getString("File"));
		menuFile.add(actAdd);
		menuFile.add(actStore);
		JMenu menuHelp = new JMenu(bundle.getString("Help"));
		menuHelp.add(actCheckUpdate);
		menuBar.add(menuFile);
		menuBar.add(menuHelp);
		setJMenuBar(menuBar);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(GuiUtils.createToolBarButton(actAdd));
		toolBar.add(GuiUtils.createToolBarButton(actStore));
		toolBar.add(GuiUtils.createToolBarButton(actShowMan));
		add(toolBar, BorderLayout.NORTH);
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(new JList<File>(sourceList)), tabLower), BorderLayout.CENTER);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(900, 650);
		setLocationRelativeTo(null);
	}

	private static JProgressBar progressBar() {
		JProgressBar bar = new JProgressBar();
		bar.setStringPainted(true);
		bar.setString("");
		return bar;
	}

	/**
	 * Every labelled action in this frame is built here. The label is the bundle text for the key,
	 * so a missing key fails during construction with the bundle's MissingResourceException.
	 */
	private static Action action(String key, Consumer<ActionEvent> job) {
		return new AbstractAction(bundle.getString(key)) {
			public void actionPerformed(ActionEvent e) {
				job.accept(e);
			}
		};
	}

	/**
	 * Unlike Consumer, this interface allows checked exceptions, which risAction catches.
	 */
	private interface RisJob {
		void run() throws Exception;
	}

	/** Aktion, die eine Anmeldung am RIS braucht */
	private Action risAction(String key, RisJob job) {
		// The login check runs on each invocation, not at creation, so actions built before login
		// work once a login succeeds.
		return action(key, e -> {
			if (webUser == null) {
				SimpleDialog.info(bundle.getString("Not_logged_in"));
				return;
			}
			try {
				job.run();
			} catch (Exception ex) {
				// Any exception is logged under the action's key and shown as text, and the frame
				// stays usable.
				logger.error(key, ex);
				SimpleDialog.info(ex.toString());
			}
		});
	}

	/**
	 * A false result from the panel's search becomes an info dialog; the panel itself keeps the
	 * found patient.
	 */
	private void searchPatient(PatientInfoPanel panel) {
		if (!panel.search(con)) {
			SimpleDialog.info(bundle.getString("Patient_not_found"));
		}
	}

	private void askLogin() {
		JTextField account = new JTextField();
		JPasswordField password = new JPasswordField();
		if (JOptionPane.showConfirmDialog(this, new Object[] { bundle.getString("User"), account, bundle.getString("Password"), password },
				bundle.getString("Login"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			// The password characters are turned into a String for MUserRis. Cancelling or closing
			// the dialog leaves the current login unchanged.
			login(account.getText(), new String(password.getPassword()));
		}
	}

	/**
	 * Meldet am RIS an; die Datenbank kommt aus den Einstellungen ris.url, ris.user und ris.password.
	 *
	 * @return der Code von MUserRis.checkLogin, 1 auch, wenn die Datenbank fehlt
	 */
	int login(String account, String password) {
		MUserRis user = null;
		int code;
		try {
			// The connection is opened only once, and later logins, even for another account,
			// reuse it. The defaults apply when the ris.url, ris.user and ris.password system
			// properties are unset.
			if (con == null) {
				con = DriverManager.getConnection(System.getProperty("ris.url", "jdbc:ris:./ris"),
						System.getProperty("ris.user", "sa"), System.getProperty("ris.password", ""));
			}
			user = new MUserRis(con);
			code = user.checkLogin(account, password);
		} catch (SQLException ex) {
			logger.error("RIS", ex);
			// SQL failures are reported as code 1. user may still be null here, but code is not 0
			// in that case, so user is never dereferenced below.
			code = 1;
		}
		// A failed login clears webUser, so a wrong password also logs out the previous user.
		webUser = code == 0 ? new MWebUser(user.ID, false, "") : null;
		// A non-zero code picks the bundle text Login_<code>, for example Login_1 after an SQL
		// error.
		labLogin.setText(code == 0 ? user.toString(getLocale(), bundle) : bundle.getString("Login_" + code));
		return code;
	}

	private JTable table(ExamTableModel model) {
		JTable table = new JTable(model);
		// No row sorter is installed, so the selected view row is also the model row passed to
		// getEntry.
		table.getSelectionModel().addListSelectionListener(e -> {
			MVerbosePatExam entry = table.getSelectedRow() < 0 ? null : model.getEntry(table.getSelectedRow());
			if (model == mwlTable) {
				selectedMwlTableEntry = entry;
			} else {
				selectedQueryTableEntry = entry;
			}
		});
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Header clicks reorder the underlying list itself, not just the view.
				model.sort(table.columnAtPoint(e.getPoint()));
			}
		});
		return table;
	}

	/** Untersuchungen in den Spalten, nach denen MVerbosePatExamList sortiert */
	static class ExamTableModel extends AbstractTableModel {
		/**
		 * Null until the first setList; until then the table shows no rows and getEntry is never
		 * reached.
		 */
		private MVerbosePatExamList list;
		/**
		 * One flag for all columns, flipped on each click. Clicking column 0 sorts ascending,
		 * clicking it again sorts descending, and then clicking column 3 sorts ascending.
		 */
		private boolean asc;

		void setList(MVerbosePatExamList list, JProgressBar progress) {
			this.list = list;
			// The bar shows the loaded count, not progress. With 12 entries the maximum and the
			// value are both 12 and the text is 12, so the bar is full; an empty list shows 0.
			progress.setMaximum(list.getItems().size());
			progress.setValue(list.getItems().size());
			progress.setString(String.valueOf(list.getItems().size()));
			fireTableDataChanged();
		}

		MVerbosePatExam getEntry(int row) {
			return (MVerbosePatExam) list.getItems().get(row);
		}

		void sort(int column) {
			if (list != null) {
				asc = !asc;
				// The table column is shifted by one before it reaches the list's sort, so column
				// 0 is passed as 1.
				list.sort(column + 1, asc);
				fireTableDataChanged();
			}
		}

		public int getRowCount() {
			return list == null ? 0 : list.getItems().size();
		}

		/**
		 * Must agree with getValueAt and with the Column_0 to Column_6 bundle keys read by
		 * getColumnName.
		 */
		public int getColumnCount() {
			return 7;
		}

		@Override
		public String getColumnName(int column) {
			return bundle.getString("Column_" + column);
		}

		public Object getValueAt(int row, int column) {
			MVerbosePatExam entry = getEntry(row);
			switch (column) {
				case 0 : return RisDate.dateToRisDate(entry.getUntDate());
				case 1 : return entry.getPatLastName();
				case 2 : return entry.getPatGivenName();
				case 3 : return entry.getUntName();
				case 4 : return entry.getStatus();
				case 5 : return entry.getPhyName();
				// Column 6, and any higher index, falls to the episode ID.
				default : return entry.getEpisodeID();
			}
		}
	}
}
