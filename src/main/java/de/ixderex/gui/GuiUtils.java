package de.ixderex.gui;

import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Kleine Helfer für die Oberfläche.
 */
public class GuiUtils {
	private GuiUtils() {
	}

	/**
	 * Erzeugt einen Knopf für eine Werkzeugleiste, der keinen Fokus nimmt.
	 */
	public static JButton createToolBarButton(Action action) {
		JButton button = new JButton(action);
		button.setFocusable(false);
		return button;
	}

	/**
	 * Tastenkürzel mit Strg, optional mit Umschalt.
	 *
	 * @param key
	 *            Taste, z.B. "S"
	 */
	public static KeyStroke createKeyStroke(String key, boolean shift) {
		return KeyStroke.getKeyStroke(KeyStroke.getKeyStroke(key).getKeyCode(),
				InputEvent.CTRL_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0));
	}

	/**
	 * Fügt einem Formular mit zwei Spalten eine Beschriftung und ein Textfeld an.
	 */
	public static JTextField addField(JPanel panel, String label) {
		JTextField field = new JTextField(15);
		panel.add(new JLabel(label));
		panel.add(field);
		return field;
	}

	/**
	 * Versionsnummer aus Zahlen, getrennt durch Punkt oder Unterstrich (z.B. 1.8.0_151), teilweise
	 * verglichen; fehlende Teile zählen als 0.
	 */
	public static class JavaVersion implements Comparable<JavaVersion> {
		private final int[] parts;

		public JavaVersion(String version) {
			String[] s = version.trim().split("[._]");
			parts = new int[s.length];
			for (int i = 0; i < s.length; i++) {
				parts[i] = Integer.parseInt(s[i]);
			}
		}

		private int part(int i) {
			return i < parts.length ? parts[i] : 0;
		}

		public int compareTo(JavaVersion o) {
			for (int i = 0; i < Math.max(parts.length, o.parts.length); i++) {
				if (part(i) != o.part(i)) {
					return Integer.compare(part(i), o.part(i));
				}
			}
			return 0;
		}
	}
}
