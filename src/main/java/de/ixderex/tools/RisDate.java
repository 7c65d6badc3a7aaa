package de.ixderex.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Umwandlung zwischen Date und den Datums-Texten des RIS (sortierbar, yyyy-MM-dd) und von DICOM.
 */
public class RisDate {
	private RisDate() {
	}

	/** RIS-Datum in Date; null oder leer gibt null */
	public static Date risToDate(String ris) throws ParseException {
		return StringFormat.isBlank(ris) ? null : new SimpleDateFormat("yyyy-MM-dd").parse(ris.trim());
	}

	/** Date in RIS-Datum; null gibt null */
	public static String dateToRisDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** Uhrzeit im RIS-Format HH:mm:ss */
	public static String dateToTimeString(Date date) {
		return format(date, "HH:mm:ss");
	}

	/** Date als DICOM-Datum (DA) */
	public static String dateToDicomDate(Date date) {
		return format(date, "yyyyMMdd");
	}

	private static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}
}
