/*
 * Copies the patient, exam, worklist or query choice of the selected tab into the shared
 * DiConvModel, then asks DiConvController to store the listed DICOM sources. actionPerformed first
 * sets the workflow and an MWL mode of 0, 1, 2 or 3 from the tab. If no worklist or query object
 * is set and the mode is not 3, the user must confirm importing without data. After a successful
 * store it runs frame.actShowMan. The model is written in place, so fields a branch does not set
 * keep their earlier values.
 */
package de.ixderex.dicom.converter.actions;

import de.ixderex.dicom.converter.DiConvController;
import de.ixderex.dicom.converter.DiConvFrame;
import de.ixderex.dicom.converter.DiConvModel;
import de.ixderex.dicom.converter.ExamInfoPanel;
import de.ixderex.dicom.converter.ExamPanel;
import de.ixderex.dicom.converter.PatientInfoPanel;
import de.ixderex.dicom.converter.PatientPanel;
import de.ixderex.dicom.converter.SendManagerDialog;
import de.ixderex.gui.GuiManager;
import de.ixderex.gui.GuiUtils;
import de.ixderex.gui.SimpleDialog;
import de.ixderex.his.MExamCode;
import de.ixderex.tools.ObfuscatedString;
import de.ixderex.tools.RisDate;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;

/**
 * This action starts the store procedure. It checks the MWL mode, gets
 * the data from UI and calls the controller methods.
 */
public class StoreAction extends AbstractAction {
	/**
	 * This static bundle supplies the dialog texts in actionPerformed. The constructor's bundle
	 * parameter shadows it, so the action name, tooltip and company come from the caller's bundle.
	 */
	private static final ResourceBundle bundle = ResourceBundle
			.getBundle("ImporterBundle");

	private DiConvFrame frame;
	private DiConvController controller;
	private DiConvModel model;
	private SendManagerDialog sendDiag;

	/**
	 * May be null; actionPerformed then takes the NONE workflow path.
	 */
	private JTabbedPane tabLower;
	private DefaultListModel sourceDicomList;
	private PatientPanel panHL7Pat;
	private PatientInfoPanel panHL7PatRis;
	private PatientPanel panPat;
	private ExamPanel panExam;
	private PatientInfoPanel panPatRis;
	private ExamInfoPanel panExamRis;

	/**
	 * Upper-cased text from the caller's bundle, used as the designator of exam codes built on the
	 * RIS tab.
	 */
	private String company;

	/**
	 * Constructs this action
	 * 
	 * @param frame
	 *            parent frame for dialog creation
	 * @param controller
	 *            the controller
	 * @param sourceDicomList
	 *            the list to get the sources
	 */
	public StoreAction(ResourceBundle bundle, DiConvFrame frame,
			DiConvController controller, DiConvModel model,
			JTabbedPane tabLower, DefaultListModel sourceDicomList,
			PatientPanel panPat, ExamPanel panExam,
			PatientInfoPanel panPatRis, ExamInfoPanel panExamRis,
			PatientPanel panHL7Pat, PatientInfoPanel panHL7PatRis) {
		// A key missing from the caller's bundle makes getString throw MissingResourceException,
		// so construction fails.
		super(bundle.getString("Store_Image(s)"));
		putValue(ACCELERATOR_KEY, GuiUtils.createKeyStroke("S", false));
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		putValue(SMALL_ICON, GuiManager.getIconResource(new ObfuscatedString(
				new long[] { 5354433207256389188L, -5925604048516049105L,
						6385705992331742012L, 1226180016651899793L,
						7854197900573628824L, 5946109143359295632L,
						6178134742209492938L, 2695394606115455384L }).toString()));
		putValue(SHORT_DESCRIPTION, bundle
				.getString(new ObfuscatedString(new long[] {
						8555426240655569191L, -844495005536372575L,
						-5138630088864673154L, 7235249852376472239L,
						-264316008845102046L }).toString()));

		this.frame = frame;
		this.controller = controller;
		this.model = model;
		this.tabLower = tabLower;
		this.sourceDicomList = sourceDicomList;
		this.panHL7Pat = panHL7Pat;
		this.panHL7PatRis = panHL7PatRis;
		this.panPat = panPat;
		this.panExam = panExam;
		this.panPatRis = panPatRis;
		this.panExamRis = panExamRis;

		this.company = bundle
				.getString(
						new ObfuscatedString(new long[] { -732666536756041889L,
								2384520202202973343L }).toString())
				.toUpperCase();
	}

	/**
	 * Main action.
	 */
	public void actionPerformed(ActionEvent e) {
		// get the data
		if (tabLower == null) {
			// With no tabs there is nothing to read, so the store runs with no patient and mode 0.
			// The confirmation below follows unless the model still holds an MWL or query object.
			model.setDataManipulationWorkflow(DiConvModel.DataManipulationWorkflow.NONE);
			model.setMWLMode(0);
			model.setPatient(null);
		} else if (tabLower.getSelectedIndex() == DiConvFrame.TAB_INDEX_MANUAL) {
			model.setDataManipulationWorkflow(DiConvModel.DataManipulationWorkflow.MANUAL);
			// Each item set raises the mode to 3. A patient without an exam code gives mode 3 with
			// a null code; neither item gives mode 0, and only that case asks for confirmation.
			if (panPat.isPatientSet()) {
				model.setMWLMode(3);
				model.setPatient(panPat.getPatient());
			} else {
				model.setMWLMode(0);
				model.setPatient(null);
			}
			if (panExam.isCodeSet()) {
				model.setMWLMode(3);
				model.setCode(panExam.getCode());
			} else {
				// The check keeps a 3 already set by the patient step, so a missing code alone
				// does not lower the mode.
				if (model.getMWLMode() != 3) {
					model.setMWLMode(0);
				}
				model.setCode(null);
			}
			// Clearing both objects makes the later confirmation depend only on whether the mode
			// reached 3.
			model.setMWLObject(null);
			model.setQueryObject(null);
		} else if (tabLower.getSelectedIndex() == DiConvFrame.TAB_INDEX_RIS) {
			model.setDataManipulationWorkflow(DiConvModel.DataManipulationWorkflow.RIS);
			if (panPatRis.isPatientSet()) {
				model.setMWLMode(3);
				model.setPatient(panPatRis.getPatient());
			} else {
				model.setMWLMode(0);
				model.setPatient(null);
			}
			if (panExamRis.isExaminationSet()) {
				model.setMWLMode(3);
				// RIS exams carry no code object, so one is built from the company text as
				// designator, the short name as meaning and the abbreviation as value.
				MExamCode code = new MExamCode();
				code.setDesignator(company);
				code.setMeaning(panExamRis.getExamination().getNameShort());
				code.setValue(panExamRis.getExamination().getAbbrev());
				model.setCode(code);
				// A missing exam date leaves the study date null instead of passing null to
				// RisDate.
				model.setStudyDate(panExamRis.getExamination().getDate() == null ? null
						: RisDate.dateToDicomDate(panExamRis.getExamination()
								.getDate()));
			} else {
				if (model.getMWLMode() != 3) {
					model.setMWLMode(0);
				}
				model.setCode(null);
			}
			model.setMWLObject(null);
			model.setQueryObject(null);
		} else if (tabLower.getSelectedIndex() == DiConvFrame.TAB_INDEX_HL7) {
			model.setDataManipulationWorkflow(DiConvModel.DataManipulationWorkflow.HL7);
			if (panHL7PatRis.isPatientSet()) {
				model.setMWLMode(3);
				model.setPatient(panHL7PatRis.getPatient());
			} else {
				model.setMWLMode(0);
				model.setPatient(null);
			}
			if (model.getMWLMode() != 3) {
				model.setMWLMode(0);
			}
			// HL7 supplies only a patient, so the code is always cleared and mode 3 depends on the
			// patient alone.
			model.setCode(null);
			model.setMWLObject(null);
			model.setQueryObject(null);
		} else if (tabLower.getSelectedIndex() == DiConvFrame.TAB_INDEX_MWL) {
			model.setDataManipulationWorkflow(DiConvModel.DataManipulationWorkflow.MWL);
			// The radio buttons choose the mode: none gives 0, patient 1 and study 2, each storing
			// the frame's selected worklist entry as the MWL object.
			if (frame.mwlModelNoneButton.isSelected()) {
				model.setMWLObject(frame.selectedMwlTableEntry);
				model.setMWLMode(0);
			} else if (frame.mwlModelPatientButton.isSelected()) {
				model.setMWLObject(frame.selectedMwlTableEntry);
				model.setMWLMode(1);
			}
			if (frame.mwlModelStudyButton.isSelected()) {
				model.setMWLObject(frame.selectedMwlTableEntry);
				model.setMWLMode(2);
			}
			// Clearing the query object leaves the worklist entry as the only object the
			// confirmation check can see.
			model.setQueryObject(null);
		} else if (tabLower.getSelectedIndex() == DiConvFrame.TAB_INDEX_QUERY) {
			model.setDataManipulationWorkflow(DiConvModel.DataManipulationWorkflow.QUERY);
			// The query radio buttons set query mode and MWL mode to the same value, 0, 1 or 2,
			// and store the selected query entry as the query object.
			if (frame.queryModelNoneButton.isSelected()) {
				model.setQueryObject(frame.selectedQueryTableEntry);
				model.setQueryMode(0);
				model.setMWLMode(0);
			} else if (frame.queryModelPatientButton.isSelected()) {
				model.setQueryObject(frame.selectedQueryTableEntry);
				model.setQueryMode(1);
				model.setMWLMode(1);
			}
			if (frame.queryModelStudyButton.isSelected()) {
				model.setQueryObject(frame.selectedQueryTableEntry);
				model.setQueryMode(2);
				model.setMWLMode(2);
			}
			model.setCode(null);
			// The MWL object is cleared so that only the query entry affects the confirmation.
			model.setMWLObject(null);
		}

		// if mode is none, check whether the user really wants to continue
		if (model.getMWLObject() == null
				&& model.getQueryObject() == null
				&& model.getMWLMode() != 3) {

			// An undecorated modal dialog with FRAME decoration style lets the look and feel paint
			// its title bar; it is passed to SimpleDialog with a localized title.
			JDialog noPatchData = new JDialog(frame, true);
			noPatchData.setUndecorated(true);
			noPatchData.getRootPane().setWindowDecorationStyle(
					JRootPane.FRAME);
			noPatchData.setTitle(bundle.getString("Confirmation"));

			int res = SimpleDialog.createConfirmYesNo(noPatchData,
					bundle.getString("Import_without_data_selected"));

			// Any answer other than Yes shows an abort notice and returns without storing
			// anything.
			if (res != JOptionPane.YES_OPTION) {
				JDialog notExported = new JDialog(frame, true);
				notExported.setUndecorated(true);
				notExported.getRootPane().setWindowDecorationStyle(
						JRootPane.FRAME);
				notExported.setTitle(bundle.getString("Information"));

				SimpleDialog.createInfo(notExported,
						bundle.getString("Imported_aborted"));

				return;
			}
		}
		// The store reads the listed sources and the frame's DICOM directory browser; actShowMan
		// runs, with a null event, only when store returns true.
		if (controller.store(sourceDicomList, frame.dicomDirBrowser)) { // Export was successful
			frame.actShowMan.actionPerformed(null);
		}
	}
}
