package ch.galrorex.application;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class Update {

	// reads the URL and returns its body as a JSON object
	public static JSONObject readJsonFromUrl(String url) throws IOException {
		// The stream is closed even when reading or parsing fails, and the body is decoded as
		// UTF-8.
		try (InputStream is = new URL(url).openStream()) {
			return new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
