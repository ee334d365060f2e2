/*
 * Stand-in for the web mini-games' host (game.example): the page of a fun module of Type 2 (its
 * url in data.json's funModules) answers a plain HTML page with the module's title, which the
 * module's WebView shows; any other path is 404.
 */
package standin;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class GameHost implements HttpHandler {

	private final JSONObject data;

	public GameHost(StandInServer server) {
		data = server.data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String url = "http://game.example" + exchange.getRequestURI().getPath();
		String title = null;
		synchronized (data) {
			JSONArray modules = data.optJSONArray("funModules");
			for (int i = 0; i < modules.length(); i++) {
				JSONObject module = modules.optJSONObject(i);
				if (url.equals(module.optString("url"))) {
					title = module.optString("Title");
				}
			}
		}
		if (title == null) {
			StandInServer.send(exchange, 404, "text/plain", "no such game");
		} else {
			StandInServer.send(exchange, 200, "text/html; charset=utf-8",
					"<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3></body></html>");
		}
	}
}
