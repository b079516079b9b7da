package ch.galrorex.license;

public class getSerialOSX {

	// the serial number of the Mac, "" when it can't be read
	public static String getSerial() {
		// Double quotes around the value are removed.
		return SerialReader.read("IOPlatformSerialNumber", "=", "ioreg", "-c", "IOPlatformExpertDevice", "-d", "2").replace("\"", "");
	}
}
