package de.ixderex.his;

/**
 * Prüft eine Anmeldung.
 */
public interface LoginChecker {
	/**
	 * @return 0 gültig, 1 Fehler, 2 Passwort abgelaufen, 3 Pool-Benutzer, 4 unbekannt, 5 Passwort leer
	 */
	int checkLogin(String account, String password);
}
