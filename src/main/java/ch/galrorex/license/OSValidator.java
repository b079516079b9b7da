/*
 * Classifies the running system from the lower-cased os.name property, which is read once; getOS
 * returns "linux" for anything that is neither Mac nor Windows.
 */
package ch.galrorex.license;

public class OSValidator {

	private static final String OS = System.getProperty("os.name").toLowerCase();

	public static boolean isMac() {
		return OS.contains("mac");
	}

	public static boolean isWindows() {
		return OS.contains("win");
	}

	public static String getOS() {
		if (isMac()) {
			return "mac";
		} else if (isWindows()) {
			return "windows";
		}
		return "linux";
	}
}
