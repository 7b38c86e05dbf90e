/*
 * Stand-in for the game's leaderboard server, which is not part of this project: a plain in-memory
 * players API on the JDK's HTTP server, for the tests and the README's start. Not the real server.
 *   POST /api/players (IMEI, name, score) -> {"_id":...}, or {"message":"0"} when another IMEI holds the name
 *   GET  /api/players                     -> every player, best score first
 *   GET  /api/players/<IMEI>              -> [that player], or []
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayersServer {

	private final Map<String, JSONObject> 	mPlayers = new LinkedHashMap<String, JSONObject>();	// by IMEI
	private final HttpServer 				mServer;

	public PlayersServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/api/players", this::handle);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/players";
	}

	public void stop() {
		mServer.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String body;
		try {
			if (exchange.getRequestMethod().equals("POST")) {
				body = save(readForm(exchange)).toString();
			} else {
				String imei = exchange.getRequestURI().getPath().replaceFirst("^/api/players/?", "");
				body = (imei.isEmpty() ? allPlayers() : onePlayer(imei)).toString();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private JSONObject save(Map<String, String> form) throws JSONException {
		String imei 	= form.get("IMEI");
		String name 	= form.getOrDefault("name", "");
		for (Map.Entry<String, JSONObject> entry : mPlayers.entrySet()) {
			if (!name.isEmpty() && !entry.getKey().equals(imei) && entry.getValue().getString("name").equals(name)) {
				return new JSONObject().put("message", "0");
			}
		}
		JSONObject player = mPlayers.get(imei);
		if (player == null) {
			player = new JSONObject().put("_id", "p" + (mPlayers.size() + 1)).put("name", name);
			mPlayers.put(imei, player);
		}
		if (!name.isEmpty()) {
			player.put("name", name);
		}
		player.put("score", Double.parseDouble(form.get("score")));
		return new JSONObject().put("_id", player.getString("_id"));
	}

	private JSONArray allPlayers() {
		List<JSONObject> players = new ArrayList<JSONObject>(mPlayers.values());
		players.sort((a, b) -> Double.compare(b.optDouble("score"), a.optDouble("score")));
		return new JSONArray(players);
	}

	private JSONArray onePlayer(String imei) {
		JSONArray players = new JSONArray();
		if (mPlayers.containsKey(imei)) {
			players.put(mPlayers.get(imei));
		}
		return players;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		return form;
	}
}
