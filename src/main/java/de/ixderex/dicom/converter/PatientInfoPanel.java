package de.ixderex.dicom.converter;

import de.ixderex.his.MPatient;
import de.ixderex.tools.StringFormat;

import java.sql.Connection;

/**
 * Patient aus dem RIS: gesucht wird nach der ID oder, ohne ID, nach dem Nachnamen.
 */
public class PatientInfoPanel extends PatientPanel {
	private MPatient patient;

	/**
	 * Sucht den Patienten und zeigt ihn an.
	 *
	 * @return true, wenn er gefunden wurde
	 */
	public boolean search(Connection con) {
		String key = StringFormat.isNotBlank(fieldID.getText()) ? fieldID.getText().trim() : fieldLastName.getText().trim();
		MPatient found = new MPatient(con, key);
		patient = StringFormat.isNotBlank(found.ID) ? found : null;
		if (patient != null) {
			fieldID.setText(patient.ID);
			fieldLastName.setText(patient.getLastname());
			fieldGivenName.setText(patient.getGivenname());
		}
		return patient != null;
	}

	@Override
	public boolean isPatientSet() {
		return patient != null;
	}

	@Override
	public MPatient getPatient() {
		return patient;
	}

	@Override
	public void clear() {
		super.clear();
		patient = null;
	}
}
