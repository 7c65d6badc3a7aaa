package de.ixderex.his;

/**
 * Untersuchungscode nach DICOM: Schema (designator), Bedeutung und Wert.
 */
public class MExamCode {
	private String designator;
	private String meaning;
	private String value;

	public String getDesignator() {
		return designator;
	}

	public void setDesignator(String designator) {
		this.designator = designator;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
