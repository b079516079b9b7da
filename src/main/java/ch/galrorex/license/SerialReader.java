package ch.galrorex.license;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

// runs an OS tool and returns the value in the first line of its output that contains the label
class SerialReader {

	static String read(String label, String separator, String... command) {
		try {
			// Error output is merged into the same stream, so a label printed there is found too.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					int index = line.indexOf(label);
					if (index != -1) {
						String value = line.substring(index + label.length());
						// Takes the text after the label and its first separator, e.g.
						// "SerialNumber=X1" gives "X1".
						value = value.substring(value.indexOf(separator) + separator.length()).trim();
						// A line with an empty value is skipped and the search goes on.
						if (!value.isEmpty()) {
							return value;
						}
					}
				}
			}
		} catch (Exception e) {
			// the tool is missing or failed
		}
		return "";
	}
}
