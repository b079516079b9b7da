package ch.galrorex.license;

public class getSerialWindows {

	// the BIOS serial number of the PC, "" when it can't be read
	public static String getSerial() {
		// With /value, wmic prints lines of the form SerialNumber=value.
		return SerialReader.read("SerialNumber", "=", "wmic", "bios", "get", "SerialNumber", "/value");
	}
}
