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
		case 1009:
			return recommendList(body);
		case 1011:
			return share(body);
		case 1019:
			return guessList(body);
		case 1021:
			return interimLogin(body);
		case 1038:
			return homeCards(body);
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

	/**
	 * The home tab's cards, or a card's games. With MatchCardID and InterestID both 0: CardList,
	 * the data's cards and then an "interestCard" for each interest the user focuses on. Else
	 * GameList, paged: the games of the card MatchCardID, or the games of the interest InterestID.
	 */
	JSONObject homeCards(JSONObject body) throws JSONException {
		JSONObject card = find("cards", "KeyID", body.optInt("MatchCardID"));
		int interestId = body.optInt("InterestID");
		if (card != null) {
			return new JSONObject().put("GameList", page(games(card.getJSONArray("GIDs")), body));
		} else if (interestId != 0) {
			JSONArray games = data.getJSONArray("games");
			JSONArray list = new JSONArray();
			for (int i = 0; i < games.length(); i++) {
				JSONArray interests = games.getJSONObject(i).getJSONArray("IntereIDs");
				for (int j = 0; j < interests.length(); j++) {
					if (interests.getInt(j) == interestId) {
						list.put(games.getJSONObject(i));
					}
				}
			}
			return new JSONObject().put("GameList", page(list, body));
		}
		JSONArray cards = new JSONArray(data.getJSONArray("cards").toString());
		JSONObject user = find("users", "UserID", body.optInt("UserID"));
		JSONArray focus = user == null ? new JSONArray() : user.getJSONArray("FocusIntereIDs");
		for (int i = 0; i < focus.length(); i++) {
			JSONObject interest = find("interests", "IntereID", focus.getInt(i));
			cards.put(new JSONObject().put("KeyID", focus.getInt(i)).put("DataType", "interestCard")
					.put("CardName", interest.getString("IntereName")).put("CardUrl", interest.getString("Logo")));
		}
		return new JSONObject().put("CardList", cards);
	}

	/** The text to share the app with (settings' "recommend"): the share of the asked Type, its image if HaveImage. */
	JSONObject share(JSONObject body) throws JSONException {
		JSONObject share = find("shares", "Type", body.optInt("Type"));
		if (share == null) {
			return null;
		}
		JSONObject reply = new JSONObject().put("Content", share.getString("Content"));
		return body.optBoolean("HaveImage") ? reply.put("ImageUrl", share.getString("ImageUrl")) : reply;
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
