package de.ixderex.gui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Öffnet Adressen im Browser des Systems.
 */
public class BrowserLauncher {
	private BrowserLauncher() {
	}

	public static void openURL(String url) throws IOException {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception ex) { // kein Desktop, keine gültige Adresse
			throw new IOException(ex);
		}
	}
}
