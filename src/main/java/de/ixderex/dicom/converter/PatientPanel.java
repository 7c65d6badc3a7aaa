/*
 * Editable patient form with ID, last name and given name. PatientInfoPanel extends it and fills
 * the protected fields from a RIS search.
 */
package de.ixderex.dicom.converter;

import de.ixderex.gui.GuiUtils;
import de.ixderex.his.MPatient;
import de.ixderex.tools.StringFormat;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Formular für die Patientendaten.
 */
public class PatientPanel extends JPanel {
	protected static final ResourceBundle bundle = ResourceBundle.getBundle("ImporterBundle");

	/**
	 * Protected so the RIS subclass can write its search results into the same fields.
	 */
	protected final JTextField fieldID;
	protected final JTextField fieldLastName;
	protected final JTextField fieldGivenName;

	public PatientPanel() {
		super(new GridLayout(0, 2, 5, 5));
		setBorder(BorderFactory.createTitledBorder(bundle.getString("Patient")));
		setOpaque(false);
		fieldID = GuiUtils.addField(this, bundle.getString("Patient_ID"));
		fieldLastName = GuiUtils.addField(this, bundle.getString("Last_name"));
		fieldGivenName = GuiUtils.addField(this, bundle.getString("Given_name"));
	}

	/** gesetzt, sobald ein Nachname oder eine ID eingetragen ist */
	public boolean isPatientSet() {
		// A given name alone does not count as a patient.
		return StringFormat.isNotBlank(fieldLastName.getText()) || StringFormat.isNotBlank(fieldID.getText());
	}

	public MPatient getPatient() {
		// Builds a fresh MPatient from the trimmed texts on each call, so later edits do not
		// change objects already returned.
		return new MPatient(fieldID.getText().trim(), fieldLastName.getText().trim(), fieldGivenName.getText().trim());
	}

	public void clear() {
		fieldID.setText("");
		fieldLastName.setText("");
		fieldGivenName.setText("");
	}
}
