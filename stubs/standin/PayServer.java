/*
 * Stand-in for the game SDK's pay server (pay.payhost.example, over https): a billing service,
 * not the real one. It reads the SDK's packets as AccountServer does, knows the player by the
 * session token the account server gave, and keeps each player's charges and purchases in
 * memory. It always answers unpaid: no charge is ever paid, the balance stays 0 and a purchase
 * reports not enough money. The recharge channels come from data.json ("sdk_pay_channels").
 */
package standin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public final class PayServer implements HttpHandler {

	private final StandInServer server;
	private final AccountServer accounts;
	/** Each player's charges and purchases, by user id. */
	private final Map<String, JSONArray> charges = new HashMap<String, JSONArray>(), pays = new HashMap<String, JSONArray>();
	private int nextId = 1;

	public PayServer(StandInServer server, AccountServer accounts) {
		this.server = server;
		this.accounts = accounts;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = AccountServer.open(exchange, server);
		try {
			if (p != null) {
				AccountServer.reply(exchange, server, p, answer(exchange.getRequestURI().getPath(), p));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
		JSONObject user = accounts.user(p.get("token"));
		if (user == null) {
			return AccountServer.result(0, "请先登录");
		}
		JSONArray myCharges = mine(charges, user), myPays = mine(pays, user);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject ok = AccountServer.result(1, "").put("balance", "0");
		switch (path) {
		case "/misc/chargestatus":
			return ok.put("result", server.data.getJSONObject("sdk_pay_channels"));
		case "/query/balance":
			return ok.put("result", new JSONObject().put("balance", "0"));
		case "/charge/create":
			String chargeId = "C" + nextId++;
			myCharges.put(new JSONObject().put("chargeid", chargeId).put("money", p.get("money"))
					.put("typename", p.get("type")).put("virtualmoney", "0").put("createdate", now).put("status", 0));
			return ok.put("result", new JSONObject().put("chargeid", chargeId)
					.put("chargeurl", "https://pay.payhost.example/charge/page?chargeid=" + chargeId));
		case "/pay/create":
			String payId = "P" + nextId++;
			int price = Integer.parseInt(p.get("virtualmoney")) * Math.max(1, Integer.parseInt(p.get("goodsnum")));
			myPays.put(new JSONObject().put("payid", payId).put("goodsname", p.get("goodsname"))
					.put("virtualmoney", String.valueOf(price)).put("createdate", now).put("status", 0));
			return ok.put("result", new JSONObject().put("payid", payId).put("detail", "余额不足"));
		case "/query/chargebyid":
			return ok.put("result", byId(myCharges, "chargeid", p.get("chargeids")));
		case "/query/paybyid":
			return ok.put("result", byId(myPays, "payid", p.get("payids")));
		case "/query/chargebyme":
			return ok.put("result", page(myCharges, p));
		case "/query/paybyme":
			return ok.put("result", page(myPays, p));
		default:
			return AccountServer.result(0, "未知请求");
		}
	}

	private static JSONArray mine(Map<String, JSONArray> lists, JSONObject user) throws JSONException {
		if (!lists.containsKey(user.getString("userid"))) {
			lists.put(user.getString("userid"), new JSONArray());
		}
		return lists.get(user.getString("userid"));
	}

	private static JSONArray byId(JSONArray items, String key, String ids) throws JSONException {
		List<String> wanted = Arrays.asList(ids.split(";"));
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			if (wanted.contains(items.getJSONObject(i).getString(key))) {
				found.put(items.get(i));
			}
		}
		return found;
	}

	/** Page number index (from 0) of size items. */
	private static JSONArray page(JSONArray items, Map<String, String> p) throws JSONException {
		int size = Integer.parseInt(p.get("size")), from = Integer.parseInt(p.get("index")) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(items.length(), from + size); i++) {
			page.put(items.get(i));
		}
		return page;
	}
}
