/*
 * Sends name/value pairs as a URL-encoded form in a POST and returns the whole response body as
 * UTF-8 text, which callers parse themselves.
 */
package com.ixrelia.superb.lucky.slots.sync;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

public class UrlSync {

	/** POSTs the pairs as a URL-encoded form and returns the response body. */
	public String getUrlResponse(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			// Puts '&' between pairs but not before the first. Names and values are each encoded,
			// so a value "A B" is sent as A+B.
			form.append(form.length() == 0 ? "" : "&")
				.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
				.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Try-with-resources closes the request body before the response is read. An HTTP error
		// status makes getInputStream throw an IOException.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
