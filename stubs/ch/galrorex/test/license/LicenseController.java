package ch.galrorex.test.license;

/**
 * Stand-in for the licence server's client. The licence server can't be reached from here, so
 * every call is refused: no computer is verified, activated or migrated.
 */
public class LicenseController {

	public static boolean onlineVerification(String computerId, boolean update) {
		return false;
	}

	public static boolean onlineActivation(String licenseKey, String computerId) {
		return false;
	}

	public static boolean migrate(String licenseKey, String computerId, String email) {
		return false;
	}
}
