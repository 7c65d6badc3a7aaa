package de.ixderex.gui;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Lädt Bilder der Oberfläche.
 */
public class GuiManager {
	private GuiManager() {
	}

	/**
	 * Icon aus dem Klassenpfad; fehlt es, ein leerer Platzhalter von 16x16 Punkten.
	 */
	public static ImageIcon getIconResource(String name) {
		URL url = GuiManager.class.getResource(name);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
