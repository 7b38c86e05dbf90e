package com.ixrelia.superb.lucky.slots.sync;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONTokener;

public class JSONParser {

	public enum Type { GET }

	/** The parsed body: a JSONArray or a JSONObject; null when the request or the parse fails. */
	public Object getJSONfromUrl(String url, Type type) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The enum name is sent as the HTTP method, so each constant must be spelled as one.
			connection.setRequestMethod(type.name());
			// An error status makes getInputStream throw, so that case also returns null.
			String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			return new JSONTokener(body).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
