/*
 * Turns text into a SHA-256 digest written as 64 upper-case hex digits, two per byte, after
 * encoding the input as UTF-8.
 */
package ch.galrorex.license;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

	// one-way SHA-256 digest of the input, as upper-case hex text
	public static String generateHash(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02X keeps the leading zero, so a byte of 10 becomes "0A", not "A".
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
