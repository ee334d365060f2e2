/*
 * Stand-in for Weibo's open API (https://api.weibo.com/2/), a sign-in service that is not
 * rebuilt: users/show answers the profile of the uid asked for, made from that uid; tags.json
 * the names of two interests of data.json; suggestions/users/hot.json the users of data.json.
 */
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Answers from the shared data.json object, locked while read, and only for requests that carry
 * both a uid and an access_token query parameter.
 */
public class WeiboApi implements HttpHandler {

	private final JSONObject data;

	public WeiboApi(StandInServer server) {
		data = server.data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			reply(exchange);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void reply(HttpExchange exchange) throws IOException, JSONException {
		String uid = parameter(exchange, "uid");
		String path = exchange.getRequestURI().getPath();
		JSONObject reply = new JSONObject();
		// Any access_token that is present passes here, unlike Weibo, which rejects a token it did
		// not issue; a uid is required even for hot.json.
		if (uid == null || parameter(exchange, "access_token") == null) {
			StandInServer.send(exchange, 403, "text/plain", "no uid or token");
			return;
		} else if (path.equals("/2/users/show.json")) {
			reply.put("id", uid).put("screen_name", "微博用户" + uid.substring(Math.max(0, uid.length() - 4)))
					.put("gender", "f").put("avatar_large", "http://images.example/avatar/weibo/" + uid + ".png");
		} else if (path.equals("/2/tags.json")) {
			synchronized (data) {
				JSONArray interests = data.getJSONArray("interests");
				int first = (int) (Long.parseLong(uid) % interests.length());
				reply.put("tags", new JSONArray().put(interests.getJSONObject(first).get("IntereName"))
						.put(interests.getJSONObject((first + 1) % interests.length()).get("IntereName")));
			}
		} else if (path.equals("/2/suggestions/users/hot.json")) {
			synchronized (data) {
				JSONArray users = new JSONArray();
				for (int i = 0; i < data.getJSONArray("users").length(); i++) {
					users.put(data.getJSONArray("users").getJSONObject(i).get("NickName"));
				}
				reply.put("users", users);
			}
		} else {
			StandInServer.send(exchange, 404, "text/plain", "no such API");
			return;
		}
		StandInServer.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
	}

	/** A query parameter of the request, or null. */
	static String parameter(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}
}
