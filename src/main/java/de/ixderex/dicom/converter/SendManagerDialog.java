package de.ixderex.dicom.converter;

import java.awt.Frame;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * Zeigt die zuletzt gespeicherten DICOM-Dateien. Das Senden an ein PACS gibt es hier nicht.
 */
public class SendManagerDialog extends JDialog {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("ImporterBundle");

	public SendManagerDialog(Frame owner, ListModel<File> storedFiles) {
		super(owner, bundle.getString("Send_manager"), false);
		add(new JScrollPane(new JList<File>(storedFiles)));
		setSize(500, 300);
		setLocationRelativeTo(owner);
	}
}
