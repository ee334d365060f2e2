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
		case 1004:
			return gameProfile(body);
		case 1005:
			return gameDetail(body);
		case 1006:
			return commentList(body);
		case 1007:
			return addComment(body);
		case 1008:
			return relevantGames(body);
		case 1009:
			return recommendList(body);
		case 1011:
			return share(body);
		case 1012:
			return interestList(body);
		case 1013:
			return saveInterests(body);
		case 1014:
			return topicList(body);
		case 1015:
			return topicGames(body);
		case 1016:
			return classList(body);
		case 1017:
			return tagGameList(body);
		case 1018:
			return searchGameList(body);
		case 1019:
			return guessList(body);
		case 1020:
			return screenshots(body);
		case 1021:
			return interimLogin(body);
		case 1022:
			return findAccount(body);
		case 1023:
			return newAccount(body);
		case 1024:
			return addProfile(body);
		case 1025:
			return saveProfile(body);
		case 1028:
			return uploadPicture(body);
		case 1031:
			return gameScore(body);
		case 1032:
			return sudokuCards(body);
		case 1033:
			return promoteList(body);
		case 1034:
			return weiboData(body);
		case 1035:
			return searchKeywords(body);
		case 1036:
			return albumList(body);
		case 1037:
			return albumGames(body);
		case 1038:
			return homeCards(body);
		case 1041:
			return resetPassword(body);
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
					.put("Mac", body.optString("Mac")).put("Imsi", body.optString("Imsi"))
					.put("Gender", body.optString("Gender"));
			users.put(user);
		}
		JSONArray interests = user.optJSONArray("FocusIntereIDs");
		return new JSONObject().put("UserID", user.getInt("UserID"))
				.put("IsHasTag", interests != null && interests.length() > 0 ? "yes" : "no");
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

	/** The promoted games (Promote true), paged. */
	JSONObject promoteList(JSONObject body) throws JSONException {
		JSONArray games = data.getJSONArray("games");
		JSONArray promoted = new JSONArray();
		for (int i = 0; i < games.length(); i++) {
			if (games.getJSONObject(i).optBoolean("Promote")) {
				promoted.put(games.getJSONObject(i));
			}
		}
		return new JSONObject().put("GameList", page(promoted, body));
	}

	/** The user signed in with a QQ or Weibo account (OpenID, Source), if there is one. */
	JSONObject findAccount(JSONObject body) throws JSONException {
		JSONObject user = account(body);
		if (user == null) {
			return new JSONObject().put("IsExistUser", false);
		}
		JSONObject reply = new JSONObject().put("IsExistUser", true);
		for (String key : new String[] { "OpenID", "NickName", "Gender", "Avatar", "UserID", "Source", "Birthday" }) {
			reply.put(key, user.opt(key));
		}
		return reply;
	}

	/** A new user, as a new guest, for a QQ or Weibo account (OpenID, Source). */
	JSONObject newAccount(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", interimLogin(new JSONObject()).getInt("UserID"));
		user.put("OpenID", body.getString("OpenID")).put("Source", body.getInt("Source")).put("Avatar", "")
				.put("Birthday", "0000-00-00 00:00:00");
		return new JSONObject().put("UserID", user.getInt("UserID"));
	}

	/** The profile of a new account's user (NickName, Gender, Avatar). */
	JSONObject addProfile(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", body.optInt("UserID"));
		if (user == null) {
			return new JSONObject().put("Status", 1).put("Msg", "用户不存在");
		}
		for (String key : new String[] { "NickName", "Gender", "Avatar" }) {
			user.put(key, body.optString(key));
		}
		return new JSONObject().put("Status", 0);
	}

	/** A user's profile as edited (NickName, Gender, Birthday, and Avatar when one was uploaded). */
	JSONObject saveProfile(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", body.optInt("UserID"));
		if (user == null) {
			return new JSONObject().put("Status", 1).put("Msg", "用户不存在");
		}
		for (String key : new String[] { "NickName", "Gender", "Birthday", "Avatar" }) {
			if (body.has(key)) {
				user.put(key, body.get(key));
			}
		}
		return new JSONObject().put("Status", 0).put("Msg", "");
	}

	/** A picture (ContentByte, Base64) kept for ImageHost to serve at the FilePath answered. */
	JSONObject uploadPicture(JSONObject body) throws JSONException {
		if (!data.has("uploads")) {
			data.put("uploads", new JSONObject());
		}
		JSONObject uploads = data.getJSONObject("uploads");
		String path = "/upload/" + (uploads.length() + 1) + ".png";
		uploads.put(path, body.getString("ContentByte"));
		return new JSONObject().put("FilePath", "http://images.example" + path);
	}

	/** A Weibo user's tags (Type 1) or suggested users (Type 2), kept on the user as sent. */
	JSONObject weiboData(JSONObject body) throws JSONException {
		JSONObject user = find("users", "UserID", body.optInt("UserID"));
		if (user != null) {
			user.put(body.optInt("Type") == 1 ? "WeiboTags" : "WeiboSuggestions", body.optString("JsonStr"));
		}
		return new JSONObject().put("Status", user == null ? 1 : 0);
	}

	/** A password reset mail, for the email of a user. */
	JSONObject resetPassword(JSONObject body) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).optString("Email").equalsIgnoreCase(body.optString("Email"))) {
				return new JSONObject().put("Status", 0).put("Msg", "");
			}
		}
		return new JSONObject().put("Status", 1).put("Msg", "该邮箱尚未注册");
	}

	/** The user of the account OpenID and Source name, or null. */
	JSONObject account(JSONObject body) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.optString("OpenID").equals(body.optString("OpenID")) && user.optInt("Source") == body.optInt("Source")) {
				return user;
			}
		}
		return null;
	}

	/** A game's header (GameDetailActivity); null (404) for a game that does not exist. */
	JSONObject gameProfile(JSONObject body) throws JSONException {
		JSONObject game = find("games", "GID", body.optInt("GID"));
		if (game == null) {
			return null;
		}
		return new JSONObject().put("GID", game.getInt("GID")).put("GName", game.getString("GName"))
				.put("GLogo", game.getString("GLogo")).put("Score", game.get("Score"))
				.put("PackSize", game.getString("Packsize")).put("PackName", game.getString("PackageName"))
				.put("DownloadUrl", game.getString("DownLoadUrl")).put("GIntroduce", game.getString("GIntroduce"));
	}

	/** A game's detail tab, with the name of its category. */
	JSONObject gameDetail(JSONObject body) throws JSONException {
		JSONObject game = find("games", "GID", body.optInt("GID"));
		if (game == null) {
			return null;
		}
		JSONObject category = find("categories", "ClassID", Integer.parseInt(game.getString("ClassID")));
		JSONObject detail = new JSONObject().put("ClassName", category == null ? "" : category.getString("ClassName"));
		for (String key : new String[] { "GIntroduce", "Version", "NewFeatures", "Packsize", "UpdateTime",
				"Requirement", "Website", "Source" }) {
			detail.put(key, game.getString(key));
		}
		return detail;
	}

	/** A game's reviews, newest first, paged. */
	JSONObject commentList(JSONObject body) throws JSONException {
		JSONArray comments = data.getJSONArray("comments");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < comments.length(); i++) {
			if (comments.getJSONObject(i).getInt("GameID") == body.optInt("GID")) {
				list.add(comments.getJSONObject(i));
			}
		}
		Collections.sort(list, (a, b) -> b.optString("CreateTime").compareTo(a.optString("CreateTime")));
		return new JSONObject().put("CommentList", page(new JSONArray(list), body));
	}

	/** Stores a review (Status 0); Status 1 and a Msg for an unknown game or an empty text. */
	JSONObject addComment(JSONObject body) throws JSONException {
		if (find("games", "GID", body.optInt("GameID")) == null) {
			return new JSONObject().put("Status", 1).put("Msg", "没有这款游戏");
		}
		if (body.optString("Content").trim().isEmpty()) {
			return new JSONObject().put("Status", 1).put("Msg", "点评内容不能为空");
		}
		JSONArray comments = data.getJSONArray("comments");
		int id = 0;
		for (int i = 0; i < comments.length(); i++) {
			id = Math.max(id, comments.getJSONObject(i).getInt("CommentID"));
		}
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		comments.put(new JSONObject().put("CommentID", id + 1).put("GameID", body.getInt("GameID"))
				.put("UserID", body.optInt("UserID")).put("UserName", body.optString("UserName"))
				.put("CommentScore", body.optDouble("CommentScore")).put("CreateTime", now)
				.put("Content", body.getString("Content")));
		return new JSONObject().put("Status", 0).put("Msg", "");
	}

	/**
	 * Other games of the same top category (RecommendList) and other games sharing an interest
	 * (HelpChooseList), at most RecommendCount and HelpChooseCount of each.
	 */
	JSONObject relevantGames(JSONObject body) throws JSONException {
		JSONObject game = find("games", "GID", body.optInt("GID"));
		if (game == null) {
			return null;
		}
		String parent = topCategory(game.getString("ClassID"));
		JSONArray interests = game.getJSONArray("IntereIDs");
		JSONArray games = data.getJSONArray("games");
		JSONArray recommend = new JSONArray();
		JSONArray choose = new JSONArray();
		for (int i = 0; i < games.length(); i++) {
			JSONObject other = games.getJSONObject(i);
			if (other.getInt("GID") == game.getInt("GID")) {
				continue;
			}
			JSONObject link = new JSONObject().put("GID", other.getInt("GID")).put("GName", other.getString("GName"))
					.put("GLogo", other.getString("GLogo"));
			if (recommend.length() < body.optInt("RecommendCount") && parent.equals(topCategory(other.getString("ClassID")))) {
				recommend.put(link);
			}
			JSONArray otherInterests = other.getJSONArray("IntereIDs");
			boolean shared = false;
			for (int j = 0; j < interests.length(); j++) {
				for (int k = 0; k < otherInterests.length(); k++) {
					shared |= interests.getInt(j) == otherInterests.getInt(k);
				}
			}
			if (choose.length() < body.optInt("HelpChooseCount") && shared) {
				choose.put(link);
			}
		}
		return new JSONObject().put("RecommendList", recommend).put("HelpChooseList", choose);
	}

	/** The top category (ParentID "0") a category belongs to. */
	String topCategory(String classId) throws JSONException {
		JSONObject category = find("categories", "ClassID", Integer.parseInt(classId));
		return category == null || "0".equals(category.getString("ParentID")) ? classId : category.getString("ParentID");
	}

	/** A game's screenshot URLs, comma-separated. */
	JSONObject screenshots(JSONObject body) throws JSONException {
		JSONObject game = find("games", "GID", body.optInt("GID"));
		return game == null ? null : new JSONObject().put("PicUrls", game.getString("PicUrls"));
	}

	/** The categories, parents (ParentID "0") and children alike, paged. */
	JSONObject classList(JSONObject body) throws JSONException {
		return new JSONObject().put("ClassList", page(data.getJSONArray("categories"), body));
	}

	/**
	 * The games of a category or tag (TagStrs is a ClassID or one of a game's Tags), paged; Type 2
	 * puts the newest (UpdateTime) first, any other Type the best (Score).
	 */
	JSONObject tagGameList(JSONObject body) throws JSONException {
		String tag = body.optString("TagStrs");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			JSONObject game = games.getJSONObject(i);
			if (game.optString("ClassID").equals(tag) || tagged(game, tag)) {
				found.add(game);
			}
		}
		if (body.optInt("Type") == 2) {
			Collections.sort(found, (a, b) -> b.optString("UpdateTime").compareTo(a.optString("UpdateTime")));
		} else {
			Collections.sort(found, (a, b) -> Double.compare(b.optDouble("Score"), a.optDouble("Score")));
		}
		return new JSONObject().put("GameList", page(new JSONArray(found), body));
	}

	/** The games whose name holds Keyword, or, for "word[tag]", the games tagged word; paged. */
	JSONObject searchGameList(JSONObject body) throws JSONException {
		String keyword = body.optString("Keyword");
		boolean byTag = keyword.endsWith("[tag]");
		String word = byTag ? keyword.substring(0, keyword.length() - 5) : keyword;
		JSONArray found = new JSONArray();
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			JSONObject game = games.getJSONObject(i);
			if (byTag ? tagged(game, word) : game.optString("GName").contains(word)) {
				found.put(game);
			}
		}
		return new JSONObject().put("GameList", page(found, body));
	}

	static boolean tagged(JSONObject game, String tag) {
		return java.util.Arrays.asList(game.optString("Tags").split(",")).contains(tag);
	}

	/** The hot search keywords, paged. */
	JSONObject searchKeywords(JSONObject body) throws JSONException {
		return new JSONObject().put("SearchList", page(data.getJSONArray("keywords"), body));
	}

	/**
	 * A fun game's score and verdict: GameType 1 scores the Name (-100 to 100, from its
	 * characters), GameType 2 takes the Score sent; the Result is the scoreResults row of that
	 * GameType with the highest MinScore the score reaches (the lowest row below them all).
	 */
	JSONObject gameScore(JSONObject body) throws JSONException {
		int type = body.optInt("GameType");
		int score = type == 1 ? Math.floorMod(body.optString("Name").hashCode(), 201) - 100 : body.optInt("Score");
		JSONArray results = data.getJSONArray("scoreResults");
		JSONObject best = null;
		JSONObject lowest = null;
		for (int i = 0; i < results.length(); i++) {
			JSONObject row = results.getJSONObject(i);
			int min = row.getInt("MinScore");
			if (row.getInt("GameType") != type) {
				continue;
			}
			if (min <= score && (best == null || min > best.getInt("MinScore"))) {
				best = row;
			}
			if (lowest == null || min < lowest.getInt("MinScore")) {
				lowest = row;
			}
		}
		return new JSONObject().put("Score", score).put("Result", (best != null ? best : lowest).getString("Result"));
	}

	/**
	 * The card board: ExamSudokuId 0 lists the first Number cards of sudokuCards; a card's id
	 * answers that card, with its game's GName, GID, PackageName and DownLoadUrl when it is one.
	 */
	JSONObject sudokuCards(JSONObject body) throws JSONException {
		int id = body.optInt("ExamSudokuId");
		if (id == 0) {
			return new JSONObject().put("DataList", page(data.getJSONArray("sudokuCards"),
					new JSONObject().put("PageSize", body.optInt("Number"))));
		}
		JSONObject card = new JSONObject(find("sudokuCards", "ExamSudokuId", id).toString());
		JSONObject game = card.has("GID") ? find("games", "GID", card.getInt("GID")) : null;
		if (game != null) {
			for (String key : new String[] { "GName", "PackageName", "DownLoadUrl" }) {
				card.put(key, game.get(key));
			}
		}
		return card;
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

	/** The text to share the app with (settings' "recommend"): the share of the asked Type, its image if HaveImage. */
	JSONObject share(JSONObject body) throws JSONException {
		JSONObject share = find("shares", "Type", body.optInt("Type"));
		if (share == null) {
			return null;
		}
		JSONObject reply = new JSONObject().put("Content", share.getString("Content"));
		return body.optBoolean("HaveImage") ? reply.put("ImageUrl", share.getString("ImageUrl")) : reply;
	}
}
