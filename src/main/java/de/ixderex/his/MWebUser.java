package de.ixderex.his;

/**
 * Angemeldeter Benutzer mit seinen Sichtrechten.
 */
public class MWebUser {
	public String ID;
	private boolean hisView;
	private String emergencyAccess;

	public MWebUser(String ID, boolean hisView, String emergencyAccess) {
		this.ID = ID;
		this.hisView = hisView;
		this.emergencyAccess = emergencyAccess;
	}

	/** nur Patienten mit Besuch (IHE_VISIT) */
	public boolean getHisView() {
		return hisView;
	}

	public String getEmergencyAccess() {
		return emergencyAccess;
	}
}
