package de.ixderex.gui;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Einfache Meldungen und Rückfragen.
 */
public class SimpleDialog {
	private SimpleDialog() {
	}

	/** Zeigt eine Meldung. */
	public static void info(String message) {
		JOptionPane.showMessageDialog(null, message);
	}

	/** Zeigt eine Meldung im vorbereiteten Dialog. */
	public static void createInfo(JDialog dialog, String message) {
		show(dialog, new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE));
	}

	/**
	 * Fragt im vorbereiteten Dialog Ja/Nein.
	 *
	 * @return JOptionPane.YES_OPTION, NO_OPTION oder CLOSED_OPTION
	 */
	public static int createConfirmYesNo(JDialog dialog, String message) {
		Object value = show(dialog, new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION));
		return value instanceof Integer ? (Integer) value : JOptionPane.CLOSED_OPTION;
	}

	private static Object show(JDialog dialog, JOptionPane pane) {
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dialog.dispose());
		dialog.setContentPane(pane);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		return pane.getValue();
	}
}
