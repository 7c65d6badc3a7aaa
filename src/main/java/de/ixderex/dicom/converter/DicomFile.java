package de.ixderex.dicom.converter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * DICOM-Datei nach Part 10 in Little Endian, explizit oder implizit. Die Elemente des Datensatzes
 * werden roh gelesen (auch Sequenzen und gekapselte Pixeldaten) und in Tag-Folge hinter neuer
 * Meta-Information wieder geschrieben; neue Elemente erhalten die Kodierung des Datensatzes.
 */
public class DicomFile {
	public static final String EXPLICIT_LE = "1.2.840.10008.1.2.1";
	private static final String IMPLICIT_LE = "1.2.840.10008.1.2";
	private static final String IMPLEMENTATION_UID = createUID(UUID.nameUUIDFromBytes(DicomFile.class.getName().getBytes()));
	/** VR mit 4 Byte Länge in expliziter Kodierung */
	private static final List<String> LONG_VRS = Arrays.asList("OB", "OD", "OF", "OL", "OV", "OW", "SQ", "SV", "UC", "UN", "UR", "UT", "UV");

	private final Map<Integer, byte[]> elements = new TreeMap<Integer, byte[]>(Integer::compareUnsigned);
	private final String transferSyntax;
	private final boolean explicit;

	public DicomFile(String transferSyntax) {
		this.transferSyntax = transferSyntax;
		explicit = !IMPLICIT_LE.equals(transferSyntax);
	}

	/** neue UID unter 2.25 aus einer zufälligen UUID */
	public static String createUID() {
		return createUID(UUID.randomUUID());
	}

	private static String createUID(UUID uuid) {
		return "2.25." + new BigInteger(1, ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
				.putLong(uuid.getLeastSignificantBits()).array());
	}

	/**
	 * Liest eine Datei.
	 *
	 * @return null, wenn sie kein DICOM Part 10 ist
	 */
	public static DicomFile read(File file) throws IOException {
		byte[] data = Files.readAllBytes(file.toPath());
		if (data.length < 132 || !"DICM".equals(new String(data, 128, 4, StandardCharsets.US_ASCII))) {
			return null;
		}
		DicomFile meta = new DicomFile(EXPLICIT_LE);
		int pos = meta.parse(data, 132, true);
		DicomFile dcm = new DicomFile(meta.getString(0x00020010));
		dcm.parse(data, pos, false);
		return dcm;
	}

	/** liest Elemente bis zum Ende oder, mit metaOnly, bis zum Ende der Gruppe 0002 */
	private int parse(byte[] data, int pos, boolean metaOnly) {
		ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		while (pos < data.length && (!metaOnly || buf.getShort(pos) == 2)) {
			int end = end(buf, pos);
			elements.put(tag(buf, pos), Arrays.copyOfRange(data, pos, end));
			pos = end;
		}
		return pos;
	}

	private static int tag(ByteBuffer buf, int pos) {
		return (buf.getShort(pos) & 0xFFFF) << 16 | buf.getShort(pos + 2) & 0xFFFF;
	}

	private boolean longVR(ByteBuffer buf, int pos) {
		return explicit && buf.getShort(pos) != (short) 0xFFFE
				&& LONG_VRS.contains(new String(buf.array(), pos + 4, 2, StandardCharsets.US_ASCII));
	}

	/** Länge des Kopfes: Tag, VR (explizit) und Länge */
	private int header(ByteBuffer buf, int pos) {
		return longVR(buf, pos) ? 12 : 8;
	}

	/** Ende des Elements; bei undefinierter Länge bis hinter das Begrenzungs-Item */
	private int end(ByteBuffer buf, int pos) {
		int header = header(buf, pos);
		long length = header == 12 || !explicit || buf.getShort(pos) == (short) 0xFFFE
				? buf.getInt(pos + header - 4) & 0xFFFFFFFFL : buf.getShort(pos + 6) & 0xFFFF;
		int next = pos + header;
		if (length != 0xFFFFFFFFL) {
			return (int) (next + length);
		}
		while (tag(buf, next) != 0xFFFEE0DD && tag(buf, next) != 0xFFFEE00D) {
			next = end(buf, next);
		}
		return next + 8;
	}

	/** Wert als Text ohne Füllzeichen; null, wo das Element fehlt */
	public String getString(int tag) {
		byte[] element = elements.get(tag);
		if (element == null) {
			return null;
		}
		int header = header(ByteBuffer.wrap(element).order(ByteOrder.LITTLE_ENDIAN), 0);
		return new String(element, header, element.length - header, StandardCharsets.ISO_8859_1).trim();
	}

	public String getTransferSyntax() {
		return transferSyntax;
	}

	/** setzt ein Element; ein ungerader Wert wird aufgefüllt, Text mit Leerzeichen */
	public void put(int tag, String vr, byte[] value) {
		boolean longVR = explicit && LONG_VRS.contains(vr);
		int length = value.length + value.length % 2;
		ByteBuffer buf = ByteBuffer.allocate((longVR ? 12 : 8) + length).order(ByteOrder.LITTLE_ENDIAN);
		buf.putShort((short) (tag >>> 16)).putShort((short) tag);
		if (explicit) {
			buf.put(vr.getBytes(StandardCharsets.US_ASCII));
		}
		if (longVR) {
			buf.putShort((short) 0).putInt(length);
		} else if (explicit) {
			buf.putShort((short) length);
		} else {
			buf.putInt(length);
		}
		buf.put(value);
		if (value.length % 2 != 0 && !"UI".equals(vr) && !"OB".equals(vr)) {
			buf.put((byte) ' ');
		}
		elements.put(tag, buf.array());
	}

	/** setzt einen Text (Latin-1); null wird leer */
	public void put(int tag, String vr, String value) {
		put(tag, vr, (value == null ? "" : value).getBytes(StandardCharsets.ISO_8859_1));
	}

	public void putUShort(int tag, int value) {
		put(tag, "US", new byte[] { (byte) value, (byte) (value >> 8) });
	}

	/** setzt eine Sequenz mit einem Item */
	public void putSequence(int tag, DicomFile item) {
		byte[] content = item.dataset();
		put(tag, "SQ", ByteBuffer.allocate(8 + content.length).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) 0xFFFE).putShort((short) 0xE000).putInt(content.length).put(content).array());
	}

	private byte[] dataset() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] element : elements.values()) {
			out.write(element, 0, element.length);
		}
		return out.toByteArray();
	}

	/**
	 * Schreibt Präambel, Meta-Information (explizit) und Datensatz.
	 */
	public void write(File file) throws IOException {
		DicomFile meta = new DicomFile(EXPLICIT_LE);
		meta.put(0x00020001, "OB", new byte[] { 0, 1 });
		meta.put(0x00020002, "UI", getString(0x00080016));
		meta.put(0x00020003, "UI", getString(0x00080018));
		meta.put(0x00020010, "UI", transferSyntax);
		meta.put(0x00020012, "UI", IMPLEMENTATION_UID);
		int groupLength = meta.dataset().length;
		meta.put(0x00020000, "UL", ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(groupLength).array());
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(new byte[128]);
			out.write("DICM".getBytes(StandardCharsets.US_ASCII));
			out.write(meta.dataset());
			out.write(dataset());
		}
	}
}
