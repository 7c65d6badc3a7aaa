/*
 * Read-only display of one examination fetched from the RIS for a patient ID. search fills the
 * three fields and the examination object that isExaminationSet and getExamination expose.
 */
package de.ixderex.dicom.converter;

import de.ixderex.gui.GuiUtils;
import de.ixderex.his.MExamination;
import de.ixderex.tools.RisDate;

import java.awt.GridLayout;
import java.sql.Connection;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Zeigt die jüngste Untersuchung des Patienten aus dem RIS.
 */
public class ExamInfoPanel extends JPanel {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("ImporterBundle");

	private final JTextField fieldName;
	private final JTextField fieldAbbrev;
	private final JTextField fieldDate;
	private MExamination examination;

	public ExamInfoPanel() {
		super(new GridLayout(0, 2, 5, 5));
		setBorder(BorderFactory.createTitledBorder(bundle.getString("Examination")));
		setOpaque(false);
		fieldName = GuiUtils.addField(this, bundle.getString("Code_meaning"));
		fieldAbbrev = GuiUtils.addField(this, bundle.getString("Code_value"));
		fieldDate = GuiUtils.addField(this, bundle.getString("Date"));
		// The fields are display only; search fills them and clear empties them.
		fieldName.setEditable(false);
		fieldAbbrev.setEditable(false);
		fieldDate.setEditable(false);
	}

	/**
	 * Liest die jüngste Untersuchung des Patienten.
	 *
	 * @return true, wenn es eine gibt
	 */
	public boolean search(Connection con, String patID) throws Exception {
		// Clearing first means that a search that finds nothing, or that throws in readLatest,
		// leaves empty fields and no examination instead of the previous result.
		clear();
		examination = MExamination.readLatest(con, patID);
		if (examination != null) {
			fieldName.setText(examination.getNameShort());
			fieldAbbrev.setText(examination.getAbbrev());
			// The date is shown in RIS format, not in the DICOM format the model uses.
			fieldDate.setText(RisDate.dateToRisDate(examination.getDate()));
		}
		return examination != null;
	}

	public boolean isExaminationSet() {
		return examination != null;
	}

	public MExamination getExamination() {
		return examination;
	}

	public void clear() {
		fieldName.setText("");
		fieldAbbrev.setText("");
		fieldDate.setText("");
		examination = null;
	}
}
