/*
 * Starts the program. It sets up log4j with its basic console configuration and tries the Plastic
 * look and feel; if that fails, it only logs a warning and keeps the default. The model, the
 * controller that shares it and the frame are then built on the Swing event thread.
 */
package de.ixderex.dicom.converter;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Start des Programms: Bilder und DICOM-Dateien mit Patientendaten als DICOM speichern.
 */
public class DicomConverter {
	private static final String VERSION = "1.0.0";

	public static String getVersion() {
		return VERSION;
	}

	public static void main(String[] args) {
		BasicConfigurator.configure();
		try {
			UIManager.setLookAndFeel(new PlasticLookAndFeel());
		} catch (Exception ex) {
			Logger.getLogger(DicomConverter.class).warn("look and feel", ex);
		}
		SwingUtilities.invokeLater(() -> {
			DiConvModel model = new DiConvModel();
			DiConvFrame frame = new DiConvFrame(model, new DiConvController(model));
			frame.setVisible(true);
		});
	}
}
