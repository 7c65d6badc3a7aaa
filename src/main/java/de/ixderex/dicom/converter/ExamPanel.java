/*
 * Editable form for an examination code with value, meaning and designator fields; getCode turns
 * the current text into an MExamCode.
 */
package de.ixderex.dicom.converter;

import de.ixderex.gui.GuiUtils;
import de.ixderex.his.MExamCode;
import de.ixderex.tools.StringFormat;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Formular für den Untersuchungscode.
 */
public class ExamPanel extends JPanel {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("ImporterBundle");

	private final JTextField fieldValue;
	private final JTextField fieldMeaning;
	private final JTextField fieldDesignator;

	public ExamPanel() {
		super(new GridLayout(0, 2, 5, 5));
		setBorder(BorderFactory.createTitledBorder(bundle.getString("Examination")));
		setOpaque(false);
		fieldValue = GuiUtils.addField(this, bundle.getString("Code_value"));
		fieldMeaning = GuiUtils.addField(this, bundle.getString("Code_meaning"));
		fieldDesignator = GuiUtils.addField(this, bundle.getString("Code_designator"));
	}

	/** gesetzt, sobald ein Codewert eingetragen ist */
	public boolean isCodeSet() {
		// Only the code value counts; the meaning and designator may be blank.
		return StringFormat.isNotBlank(fieldValue.getText());
	}

	public MExamCode getCode() {
		// A new object is built on every call from the trimmed text and is never null. An empty
		// form therefore still yields a code with empty strings, and only isCodeSet tells the two
		// cases apart.
		MExamCode code = new MExamCode();
		code.setValue(fieldValue.getText().trim());
		code.setMeaning(fieldMeaning.getText().trim());
		code.setDesignator(fieldDesignator.getText().trim());
		return code;
	}
}
