/*
 * Stand-in for the app's backend, the server behind com.talrinex.jiyouce.server.ServerDao (host
 * api.jiyouce.example). Not the real service: ServerDao posts {"Cmd":n,"Data":{...}}, and the
 * reply is {"data":{...}} computed from data.json and the request, or 404 for a command that
 * is not answered here. One method a command and one case a command in reply(): a screen's issue
 * adds its commands the same way. What a command stores stays in data, in memory.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class AppBackend implements HttpHandler {

	private final JSONObject data;

	public AppBackend(StandInServer server) {
		data = server.data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject request = new JSONObject(StandInServer.body(exchange));
			JSONObject body = request.optJSONObject("Data");
			JSONObject reply;
			synchronized (data) {
				reply = reply(request.getInt("Cmd"), body == null ? new JSONObject() : body);
			}
			if (reply == null) {
				StandInServer.send(exchange, 404, "text/plain", "no such command");
			} else {
				StandInServer.send(exchange, 200, "application/json; charset=utf-8",
						new JSONObject().put("data", reply).toString());
			}
		} catch (JSONException e) {
			StandInServer.send(exchange, 400, "text/plain", String.valueOf(e));
		}
	}

	/** The dispatch: one case a command; null for a command this stand-in does not answer. */
	JSONObject reply(int cmd, JSONObject body) throws JSONException {
		switch (cmd) {
		case 1001:
			return softInfo(body);
		case 1002:
			return collectList(body);
		case 1003:
			return collectGames(body);
		case 1009:
			return recommendList(body);
		case 1012:
			return interestList(body);
		case 1013:
			return saveInterests(body);
		case 1014:
			return topicList(body);
		case 1015:
			return topicGames(body);
		case 1019:
			return guessList(body);
		case 1021:
			return interimLogin(body);
		case 1036:
			return albumList(body);
		case 1037:
			return albumGames(body);
		default:
			return null;
		}
	}

	/** The device a user's app runs on (update.SoftInfoUploader at start), kept on the user. */
	JSONObject softInfo(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", body.optInt("UserID"));
		if (user != null) {
			user.put("Model", body.optString("Model")).put("OsVersion", body.optString("OsVersion"));
		}
		return new JSONObject().put("Status", user == null ? 1 : 0);
	}

	/**
	 * The collections with the icons of their games as PicUrls; CollectCount and CollectGameCount
	 * limit how many of each (0: all).
	 */
	JSONObject collectList(JSONObject body) throws JSONException {
		JSONArray collections = data.getJSONArray("collections");
		int count = body.optInt("CollectCount");
		int gameCount = body.optInt("CollectGameCount");
		JSONArray list = new JSONArray();
		for (int i = 0; i < collections.length() && (count == 0 || i < count); i++) {
			JSONObject collection = collections.getJSONObject(i);
			JSONArray games = games(collection.getJSONArray("GIDs"));
			StringBuilder picUrls = new StringBuilder();
			for (int j = 0; j < games.length() && (gameCount == 0 || j < gameCount); j++) {
				picUrls.append(j == 0 ? "" : ",").append(games.getJSONObject(j).getString("GLogo"));
			}
			list.put(new JSONObject().put("CollectID", collection.getInt("CollectID"))
					.put("CollectName", collection.getString("CollectName")).put("PicUrls", picUrls));
		}
		return new JSONObject().put("CollectList", list);
	}

	/** The games by Score, best first, paged. */
	JSONObject recommendList(JSONObject body) throws JSONException {
		JSONArray games = data.getJSONArray("games");
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (int i = 0; i < games.length(); i++) {
			sorted.add(games.getJSONObject(i));
		}
		Collections.sort(sorted, (a, b) -> Double.compare(b.optDouble("Score"), a.optDouble("Score")));
		return new JSONObject().put("GameList", page(new JSONArray(sorted), body));
	}

	/** "Guess you like": the games, paged. */
	JSONObject guessList(JSONObject body) throws JSONException {
		return new JSONObject().put("GameList", page(data.getJSONArray("games"), body));
	}

	/** A guest login: the user OldUserID names if there is one, else a new guest user. */
	JSONObject interimLogin(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", body.optInt("OldUserID"));
		if (user == null) {
			JSONArray users = data.getJSONArray("users");
			int id = 0;
			for (int i = 0; i < users.length(); i++) {
				id = Math.max(id, users.getJSONObject(i).getInt("UserID"));
			}
			user = new JSONObject().put("UserID", id + 1).put("NickName", "游客" + (id + 1))
					.put("Mac", body.optString("Mac")).put("Imsi", body.optString("Imsi"));
			users.put(user);
		}
		return new JSONObject().put("UserID", user.getInt("UserID"));
	}

	/** The games of the collection CollectID, paged. */
	JSONObject collectGames(JSONObject body) throws JSONException {
		JSONObject collection = find("collections", "CollectID", body.optInt("CollectID"));
		JSONArray games = collection == null ? new JSONArray() : games(collection.getJSONArray("GIDs"));
		return new JSONObject().put("GameList", page(games, body));
	}

	/** The interests, paged, each with IsFocus: whether the user UserID has chosen it. */
	JSONObject interestList(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", body.optInt("UserID"));
		JSONArray focus = user == null ? new JSONArray() : user.optJSONArray("FocusIntereIDs");
		JSONArray list = without(page(data.getJSONArray("interests"), body), "IsFocus");
		for (int i = 0; i < list.length(); i++) {
			JSONObject interest = list.getJSONObject(i);
			boolean chosen = false;
			for (int j = 0; focus != null && j < focus.length(); j++) {
				chosen |= focus.getInt(j) == interest.getInt("IntereID");
			}
			interest.put("IsFocus", chosen);
		}
		return new JSONObject().put("IntereList", list);
	}

	/** Stores FocusIntereIDs as the interests of the user UserID. */
	JSONObject saveInterests(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", body.optInt("UserID"));
		if (user == null) {
			return new JSONObject().put("Status", 1).put("Msg", "用户不存在");
		}
		user.put("FocusIntereIDs", body.optJSONArray("FocusIntereIDs"));
		return new JSONObject().put("Status", 0).put("Msg", "");
	}

	/** The topics, paged, each with the count of its games as GameCount. */
	JSONObject topicList(JSONObject body) throws JSONException {
		JSONArray list = page(data.getJSONArray("topics"), body);
		JSONArray reply = without(list, "GIDs");
		for (int i = 0; i < list.length(); i++) {
			reply.getJSONObject(i).put("GameCount",
					String.valueOf(list.getJSONObject(i).getJSONArray("GIDs").length()));
		}
		return new JSONObject().put("FoundList", reply);
	}

	/** The title of the topic FoundID and its games, paged; null (404) for no such topic. */
	JSONObject topicGames(JSONObject body) throws JSONException {
		JSONObject topic = find("topics", "FoundID", body.optInt("FoundID"));
		return topic == null ? null : new JSONObject().put("Title", topic.getString("Title"))
				.put("GameList", page(games(topic.getJSONArray("GIDs")), body));
	}

	/** The albums, paged, without their game ids. */
	JSONObject albumList(JSONObject body) throws JSONException {
		return new JSONObject().put("AlbumList", without(page(data.getJSONArray("albums"), body), "GIDs"));
	}

	/** The games of the album AlbumID; null (404) for no such album. */
	JSONObject albumGames(JSONObject body) throws JSONException {
		JSONObject album = find("albums", "AlbumID", body.optInt("AlbumID"));
		return album == null ? null : new JSONObject().put("GameList", games(album.getJSONArray("GIDs")));
	}

	/** Copies of the items of list, without key. */
	static JSONArray without(JSONArray list, String key) throws JSONException {
		JSONArray copies = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject copy = new JSONObject(list.getJSONObject(i).toString());
			copy.remove(key);
			copies.put(copy);
		}
		return copies;
	}

	/** The page of list that PageIndex (from 1) and PageSize ask for; all of it without them. */
	static JSONArray page(JSONArray list, JSONObject body) throws JSONException {
		int size = body.optInt("PageSize", list.length());
		int from = (Math.max(body.optInt("PageIndex", 1), 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < list.length() && i < from + size; i++) {
			page.put(list.get(i));
		}
		return page;
	}

	/** The item of a collection of data.json whose idKey is id, or null. */
	JSONObject find(String collection, String idKey, int id) throws JSONException {
		JSONArray items = data.getJSONArray(collection);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optInt(idKey) == id) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** The games of a list of GIDs, in its order. */
	JSONArray games(JSONArray ids) throws JSONException {
		JSONArray games = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			games.put(find("games", "GID", ids.getInt(i)));
		}
		return games;
	}
}
