/*
 * Shared helpers: conversion between text and the per-character code strings of the kit, wave and
 * tag files, pad pan text, version comparison, format checks, and size, time and file-copy
 * formatting. A name is stored as one decimal code per character. getCodes and getText convert in
 * both directions, using getCode and getCharCode for single characters, and checkCodeAllowed
 * decides which characters may be stored.
 */
package system;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class function {

	// character codes of the kit, wave and tag files: printable ASCII, "0" pads a name
	private static final int _FIRST_CODE = 32;
	private static final int _LAST_CODE = 126;
	private static final int _PAN_CENTER = 15;

	public static String getCode(String character) {
		// A disallowed character and a string of any length other than one both give "0", so "é"
		// or "" is stored as padding.
		if (!checkCodeAllowed(character) || character.length() != 1) {
			return "0";
		}
		// Returns the decimal char value: "A" gives "65".
		return Integer.toString(character.charAt(0));
	}

	public static String getCharCode(String code) {
		try {
			int value = Integer.parseInt(code.trim());
			if (value >= _FIRST_CODE && value <= _LAST_CODE) {
				return Character.toString((char) value);
			}
		} catch (NumberFormatException | NullPointerException e) {
			// no character for this code
		}
		// Null, non-numeric text and codes outside 32 to 126 all give "", which is how "0" padding
		// vanishes from names.
		return "";
	}

	// the codes of a name of the given length, padded with "0"
	public static String[] getCodes(String text, int length) {
		String[] codes = new String[length];
		for (int i = 0; i < length; i++) {
			// Each character is converted on its own, so "Ab" with length 4 gives "65", "98", "0",
			// "0".
			codes[i] = i < text.length() ? getCode(Character.toString(text.charAt(i))) : "0";
		}
		return codes;
	}

	public static String getText(String... codes) {
		String text = "";
		for (String code : codes) {
			text += getCharCode(code);
		}
		return text;
	}

	public static boolean checkCodeAllowed(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < _FIRST_CODE || text.charAt(i) > _LAST_CODE) {
				return false;
			}
		}
		return true;
	}

	// "0".."30" -> "L15".."CENTER".."R15"
	public static String getPadPanText(String value) {
		// For example "10" gives "L5" and "20" gives "R5"; non-numeric text throws
		// NumberFormatException.
		int pan = Integer.parseInt(value);
		if (pan < _PAN_CENTER) {
			return "L" + (_PAN_CENTER - pan);
		} else if (pan > _PAN_CENTER) {
			return "R" + (pan - _PAN_CENTER);
		}
		return "CENTER";
	}

	/**
	 * Inverse of getPadPanText: "L5" gives "10", "R5" gives "20", and any other text, such as
	 * "CENTER", gives "15".
	 */
	public static String getPadPanValue(String text) {
		if (text.startsWith("L")) {
			return Integer.toString(_PAN_CENTER - Integer.parseInt(text.substring(1)));
		} else if (text.startsWith("R")) {
			return Integer.toString(_PAN_CENTER + Integer.parseInt(text.substring(1)));
		}
		return Integer.toString(_PAN_CENTER);
	}

	// compares versions such as "v2.1.17": < 0 when version1 is older, 0 when equal, > 0 when newer
	public static int versionCompare(String version1, String version2) {
		// Everything except digits and dots is dropped, and missing parts count as 0: "v2.1"
		// against "2.1.0" gives 0, and "v2.1.17" against "v2.1.9" is positive because 17 > 9.
		String[] parts1 = version1.replaceAll("[^0-9.]", "").split("\\.");
		String[] parts2 = version2.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int part1 = i < parts1.length && !parts1[i].isEmpty() ? Integer.parseInt(parts1[i]) : 0;
			int part2 = i < parts2.length && !parts2[i].isEmpty() ? Integer.parseInt(parts2[i]) : 0;
			if (part1 != part2) {
				return Integer.compare(part1, part2);
			}
		}
		return 0;
	}

	public static String removeWhiteSpace(String text) {
		return text.replaceAll("\\s", "");
	}

	public static String removeDotAndDash(String text) {
		return text.replaceAll("[.-]", "");
	}

	public static boolean isUUID(String text) {
		return text.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
	}

	public static boolean isEmail(String text) {
		return text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	// file size as text, e.g. "1.5 MB"
	public static String convertToStringRepresentation(long bytes) {
		final String[] units = {"B", "KB", "MB", "GB", "TB"};
		double size = bytes;
		int unit = 0;
		// Divides by 1024 up to TB: 1572864 bytes gives 1.5 and "MB". The "0.#" pattern keeps at
		// most one decimal, so 1024 bytes gives "1 KB", and Locale.ROOT keeps a dot as the decimal
		// separator in every locale.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.ROOT)).format(size) + " " + units[unit];
	}

	public static String getTimeFromSec(double seconds, String pattern) {
		return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.ROOT)).format(seconds) + "s";
	}

	public static void copyFileUsingStream(String source, String dest) throws IOException {
		try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		}
	}
}
