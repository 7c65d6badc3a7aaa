/*
 * Holds the choices that DiConvController.patch applies to each stored file: which source entry to
 * use, the worklist and query modes, and a patient, code and study date entered by hand or taken
 * from the RIS. It has no logic of its own. The same instance is shared by the frame and the
 * controller from startup, so values set before one store remain for the next until they are
 * replaced. The controller only logs the workflow value.
 */
package de.ixderex.dicom.converter;

import de.ixderex.his.MExamCode;
import de.ixderex.his.MPatient;
import de.ixderex.his.MVerbosePatExam;

/**
 * Daten, mit denen die Quelldateien beim Speichern versehen werden.
 */
public class DiConvModel {
	/** Herkunft der Daten */
	public enum DataManipulationWorkflow {
		NONE, MANUAL, RIS, HL7, MWL, QUERY
	}

	private DataManipulationWorkflow dataManipulationWorkflow = DataManipulationWorkflow.NONE;
	/** 0: nichts, 1: Patient, 2: Patient und Studie des Eintrags, 3: Patient/Code von Hand oder aus dem RIS */
	private int mwlMode;
	/**
	 * Uses the same scale as mwlMode for modes 0 to 2; patch checks for the value 3 only on the
	 * worklist mode.
	 */
	private int queryMode;
	private MPatient patient;
	private MExamCode code;
	/** Studiendatum im DICOM-Format */
	private String studyDate;
	/**
	 * When set, this entry is used instead of queryObject, together with mwlMode.
	 */
	private MVerbosePatExam mwlObject;
	private MVerbosePatExam queryObject;

	public DataManipulationWorkflow getDataManipulationWorkflow() {
		return dataManipulationWorkflow;
	}

	public void setDataManipulationWorkflow(DataManipulationWorkflow dataManipulationWorkflow) {
		this.dataManipulationWorkflow = dataManipulationWorkflow;
	}

	public int getMWLMode() {
		return mwlMode;
	}

	public void setMWLMode(int mwlMode) {
		this.mwlMode = mwlMode;
	}

	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public MPatient getPatient() {
		return patient;
	}

	public void setPatient(MPatient patient) {
		this.patient = patient;
	}

	public MExamCode getCode() {
		return code;
	}

	public void setCode(MExamCode code) {
		this.code = code;
	}

	public String getStudyDate() {
		return studyDate;
	}

	public void setStudyDate(String studyDate) {
		this.studyDate = studyDate;
	}

	public MVerbosePatExam getMWLObject() {
		return mwlObject;
	}

	public void setMWLObject(MVerbosePatExam mwlObject) {
		this.mwlObject = mwlObject;
	}

	public MVerbosePatExam getQueryObject() {
		return queryObject;
	}

	public void setQueryObject(MVerbosePatExam queryObject) {
		this.queryObject = queryObject;
	}
}
