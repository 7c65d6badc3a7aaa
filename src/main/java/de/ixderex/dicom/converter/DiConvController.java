/*
 * Turns a list of source files into DICOM files in one target directory and stamps them with the
 * patient, code, date or worklist/query data held in the shared DiConvModel. store drives the
 * loop. Each file is first tried as a DICOM Part 10 file through DicomFile.read, and only when
 * that yields null is it decoded as an image by fromImage. Every result then passes through patch
 * before it is written. The written targets are collected in storedFiles, a list model handed to
 * the send manager, and it is refilled on each store call.
 */
package de.ixderex.dicom.converter;

import de.ixderex.his.MExamCode;
import de.ixderex.his.MVerbosePatExam;
import de.ixderex.gui.SimpleDialog;
import de.ixderex.tools.RisDate;
import de.ixderex.tools.StringFormat;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 * Schreibt die Quelldateien als DICOM-Dateien mit den Daten des Modells.
 */
public class DiConvController {
	private static final Logger logger = Logger.getLogger(DiConvController.class);
	private static final ResourceBundle bundle = ResourceBundle.getBundle("ImporterBundle");
	/** Secondary Capture Image Storage */
	private static final String SC_SOP_CLASS = "1.2.840.10008.5.1.4.1.1.7";

	private final DiConvModel model;
	/** die zuletzt geschriebenen Dateien */
	private final DefaultListModel<File> storedFiles = new DefaultListModel<File>();

	public DiConvController(DiConvModel model) {
		this.model = model;
	}

	public DefaultListModel<File> getStoredFiles() {
		return storedFiles;
	}

	/**
	 * Schreibt jede Quelle als &lt;Name&gt;.dcm in das gewählte Verzeichnis. Bilder werden zu
	 * Secondary Capture, DICOM-Dateien werden übernommen; beide bekommen die Daten des Modells.
	 *
	 * @param sources
	 *            Liste der Quelldateien
	 * @param dirBrowser
	 *            Auswahl des Zielverzeichnisses; ist keines gewählt, wird gefragt
	 * @return true, wenn alle Dateien geschrieben wurden
	 */
	public boolean store(DefaultListModel sources, JFileChooser dirBrowser) {
		// A directory already chosen in the shared chooser is reused without asking. The save
		// dialog appears only while none is selected, and cancelling it ends the call with false
		// before anything is cleared or written.
		File dir = dirBrowser.getSelectedFile();
		if (dir == null) {
			if (dirBrowser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			dir = dirBrowser.getSelectedFile();
		}
		logger.info("store " + sources.size() + " file(s), " + model.getDataManipulationWorkflow());
		// Cleared only after a target directory is known, so after a failure the list holds
		// exactly the files written before the failing one.
		storedFiles.clear();
		// One study and one series UID per call, shared by every image converted in this run.
		// DICOM sources keep the UIDs they were read with unless patch replaces the study UID.
		String studyUID = DicomFile.createUID();
		String seriesUID = DicomFile.createUID();
		File source = null;
		try {
			for (int i = 0; i < sources.size(); i++) {
				source = (File) sources.get(i);
				DicomFile dcm = DicomFile.read(source);
				if (dcm == null) {
					// Instance numbers follow the position in the source list, counted from 1, so
					// the third entry gets 3 even if the earlier entries were DICOM files.
					dcm = fromImage(source, studyUID, seriesUID, i + 1);
				}
				patch(dcm);
				// Strips only the last extension: scan.v2.jpg becomes scan.v2.dcm, and a name
				// without a dot is kept whole. a.jpg and a.png both map to a.dcm, so the later one
				// replaces the earlier file.
				String name = source.getName().replaceFirst("\\.[^.]*$", "");
				File target = new File(dir, name + ".dcm");
				dcm.write(target);
				storedFiles.addElement(target);
			}
			// An empty source list reaches this point directly and also counts as success.
			return true;
		} catch (Exception ex) {
			// source names the file that was being processed when the exception arose. Any failure
			// stops the loop, and the earlier targets stay written and listed.
			logger.error("store failed: " + source, ex);
			SimpleDialog.info(MessageFormat.format(bundle.getString("Store_failed"), source, ex.getMessage()));
			return false;
		}
	}

	/** macht aus einem Bild ein Secondary Capture in RGB */
	private DicomFile fromImage(File file, String studyUID, String seriesUID, int number) throws IOException {
		// ImageIO returns null for formats it cannot decode. That case is turned into an
		// IOException carrying the file name, so store can report it.
		BufferedImage image = ImageIO.read(file);
		if (image == null) {
			throw new IOException(file.getName());
		}
		int rows = image.getHeight();
		int columns = image.getWidth();
		// Three bytes per pixel, row by row; a 640 by 480 image needs 921600 bytes.
		byte[] pixels = new byte[rows * columns * 3];
		for (int y = 0, p = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				int rgb = image.getRGB(x, y);
				// getRGB yields packed ARGB. Shifting by 16, 8 and 0 and casting keeps red, green
				// and blue, so 0xFF336699 gives 0x33, 0x66, 0x99, and alpha is dropped.
				pixels[p++] = (byte) (rgb >> 16);
				pixels[p++] = (byte) (rgb >> 8);
				pixels[p++] = (byte) rgb;
			}
		}
		DicomFile dcm = new DicomFile(DicomFile.EXPLICIT_LE);
		dcm.put(0x00080005, "CS", "ISO_IR 100");
		dcm.put(0x00080016, "UI", SC_SOP_CLASS);
		dcm.put(0x00080018, "UI", DicomFile.createUID());
		dcm.put(0x00080060, "CS", "OT");
		dcm.put(0x00080064, "CS", "WSD");
		// Empty patient name and ID are placed here so the elements exist even when patch leaves
		// them untouched.
		dcm.put(0x00100010, "PN", "");
		dcm.put(0x00100020, "LO", "");
		dcm.put(0x0020000D, "UI", studyUID);
		dcm.put(0x0020000E, "UI", seriesUID);
		dcm.put(0x00200013, "IS", String.valueOf(number));
		// These unsigned shorts describe the buffer built above: three samples per pixel,
		// interleaved (planar configuration 0), the rows and columns, 8 bits allocated and stored,
		// high bit 7, unsigned.
		dcm.putUShort(0x00280002, 3);
		dcm.put(0x00280004, "CS", "RGB");
		dcm.putUShort(0x00280006, 0);
		dcm.putUShort(0x00280010, rows);
		dcm.putUShort(0x00280011, columns);
		dcm.putUShort(0x00280100, 8);
		dcm.putUShort(0x00280101, 8);
		dcm.putUShort(0x00280102, 7);
		dcm.putUShort(0x00280103, 0);
		// An odd byte count, for example a 3 by 3 image giving 27 bytes, is padded to even length
		// by DicomFile.put with a zero byte, since OB values get no trailing space.
		dcm.put(0x7FE00010, "OB", pixels);
		return dcm;
	}

	/** trägt Patient, Code und Studiendatum bzw. den Eintrag aus Worklist oder Query ein */
	private void patch(DicomFile dcm) {
		// The worklist entry takes precedence over the query entry, and the mode is taken from the
		// same source, so a set MWL entry makes the query mode irrelevant.
		MVerbosePatExam entry = model.getMWLObject() != null ? model.getMWLObject() : model.getQueryObject();
		int mode = model.getMWLObject() != null ? model.getMWLMode() : model.getQueryMode();
		// Mode 3 is read from the worklist setting even when no entry exists. In this branch the
		// values come from the model's patient, code and study date instead of a table entry.
		if (entry == null && model.getMWLMode() == 3) {
			if (model.getPatient() != null) {
				dcm.put(0x00100010, "PN", model.getPatient().toDicomString());
				dcm.put(0x00100020, "LO", model.getPatient().ID);
			}
			MExamCode code = model.getCode();
			if (code != null) {
				// The code item is built with the parent's transfer syntax so that its element
				// headers match the encoding of the sequence that embeds it.
				DicomFile item = new DicomFile(dcm.getTransferSyntax());
				item.put(0x00080100, "SH", code.getValue());
				item.put(0x00080102, "SH", code.getDesignator());
				item.put(0x00080104, "LO", code.getMeaning());
				dcm.putSequence(0x00081032, item);
			}
			if (model.getStudyDate() != null) {
				dcm.put(0x00080020, "DA", model.getStudyDate());
			}
		} else if (entry != null && mode > 0) {
			// Any positive mode replaces the patient name with the last and given name joined by a
			// caret, as Last^Given. Only mode 2 also copies the entry's ID, exam name, physician,
			// date and study UID.
			dcm.put(0x00100010, "PN", entry.getPatLastName() + "^" + entry.getPatGivenName());
			if (mode == 2) {
				dcm.put(0x00080050, "SH", entry.getID());
				dcm.put(0x00081030, "LO", entry.getUntName());
				dcm.put(0x00080090, "PN", entry.getPhyName());
				if (entry.getUntDate() != null) {
					dcm.put(0x00080020, "DA", RisDate.dateToDicomDate(entry.getUntDate()));
				}
				// The study UID is replaced only when the entry carries a non-blank one. Otherwise
				// the file keeps the UID it was read or created with.
				if (StringFormat.isNotBlank(entry.getStudyInsUID())) {
					dcm.put(0x0020000D, "UI", entry.getStudyInsUID());
				}
			}
		}
	}
}
