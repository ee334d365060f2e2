/*
 * Stand-in for the game SDK's account server (user.live.example): a sign-in service, not the real
 * one. It speaks the SDK's packets: a form body params=<Base64 of AES/CBC>&appid=<app id>, keyed by
 * MD5(app id) with IV MD5(app key), whose plain text is k=v&... signed by an upper-case MD5 of the
 * key-sorted pairs followed by the app key. Replies are the JSON the SDK's parsers read, encrypted
 * the same way. The app keys come from data.json ("sdk_apps": app id -> app key); users, their
 * phones, tokens and the codes sent to phones are kept in memory. Each request is recognised by
 * its own fields.
 */
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public final class AccountServer implements HttpHandler {

	/** Codes sent to phones, by phone number; what the SMS would carry. */
	private static final Map<String, String> CODES = new HashMap<String, String>();

	private final StandInServer server;
	private final Map<Long, JSONObject> users = new HashMap<Long, JSONObject>();
	private final SecureRandom random = new SecureRandom();
	private long nextUserId = 100001;

	public AccountServer(StandInServer server) {
		this.server = server;
	}

	/** The last code sent to a phone, as the phone's owner would read it from the SMS. */
	public static synchronized String codeSentTo(String phone) {
		return CODES.get(phone);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = open(exchange, server);
		try {
			if (p != null) {
				synchronized (AccountServer.class) {
					reply(exchange, server, p, answer(p));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The request's fields, decrypted and their sign checked, with its appid; null, after a 403,
	 * when the app is unknown, the packet unreadable or the sign wrong. PayServer reads the same.
	 */
	static Map<String, String> open(HttpExchange exchange, StandInServer server) throws IOException {
		Map<String, String> form = pairs(StandInServer.body(exchange), false);
		try {
			String appKey = server.data.getJSONObject("sdk_apps").getString(form.get("appid"));
			Map<String, String> p = pairs(new String(cipher(Cipher.DECRYPT_MODE, form.get("appid"), appKey,
					Base64.getMimeDecoder().decode(form.get("params"))), StandardCharsets.UTF_8).replace("\0", ""), true);
			if (signed(p, appKey)) {
				p.put("appid", form.get("appid"));
				return p;
			}
		} catch (Exception e) {
			// answered below
		}
		StandInServer.send(exchange, 403, "text/plain", "unknown app, unreadable packet or wrong sign");
		return null;
	}

	/** Sends the reply, encrypted for the request's app. */
	static void reply(HttpExchange exchange, StandInServer server, Map<String, String> p, JSONObject reply) throws IOException {
		try {
			String appKey = server.data.getJSONObject("sdk_apps").getString(p.get("appid"));
			byte[] body = cipher(Cipher.ENCRYPT_MODE, p.get("appid"), appKey, reply.toString().getBytes(StandardCharsets.UTF_8));
			StandInServer.send(exchange, 200, "text/plain; charset=utf-8", Base64.getEncoder().encodeToString(body));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user whose session the token is, or null. */
	JSONObject user(String token) {
		synchronized (AccountServer.class) {
			return users.get(userOf(token));
		}
	}

	/** One command, picked by the fields the request carries. */
	private JSONObject answer(Map<String, String> p) throws JSONException {
		JSONObject user = user(p.get("token"));
		if (p.containsKey("userid")) { // verify a session: token, userid
			return result(user != null && p.get("userid").equals(user.optString("userid")) ? 1 : 0, "");
		}
		if (p.containsKey("username")) { // register: username, password, channelid
			return register(p.get("username").trim(), p.get("password"), p.get("channelid"));
		}
		if (p.containsKey("account")) { // log in: type 10 with the password, 3 with the saved hash
			return login(p.get("type"), p.get("account"), p.get("pwd"));
		}
		if (p.containsKey("phonecode")) { // reset the password (pwd) or bind the phone (token)
			if (!p.get("phonecode").equals(CODES.get(p.get("phone")))) {
				return result(0, "验证码不正确");
			}
			CODES.remove(p.get("phone"));
			if (p.containsKey("pwd")) {
				JSONObject owner = byPhone(p.get("phone"));
				if (owner == null) {
					return result(0, "该手机号没有绑定账号");
				}
				owner.put("pwd", p.get("pwd"));
				return result(1, "");
			}
			if (user == null) {
				return result(0, "请先登录");
			}
			user.put("phone", p.get("phone"));
			return result(1, "");
		}
		if (p.containsKey("phone")) { // send a code: type 2 to bind, 4 to reset
			if ("4".equals(p.get("type")) && byPhone(p.get("phone")) == null) {
				return result(0, "该手机号没有绑定账号");
			}
			CODES.put(p.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
			return result(1, "");
		}
		if (user == null) {
			return result(0, "请先登录");
		}
		if (p.containsKey("nickname")) {
			user.put("nickname", p.get("nickname"));
			return result(1, "");
		}
		if (p.containsKey("newpwd")) {
			if (!user.getString("pwd").equals(p.get("oldpwd"))) {
				return result(0, "原密码不正确");
			}
			user.put("pwd", p.get("newpwd"));
			return result(1, "");
		}
		return result(0, "未知请求");
	}

	private JSONObject register(String name, String pwd, String channel) throws JSONException {
		long id = nextUserId++;
		if (name.isEmpty()) {
			name = "u" + id;
		}
		for (JSONObject other : users.values()) {
			if (other.getString("username").equalsIgnoreCase(name)) {
				return result(0, "该账号已经被注册");
			}
		}
		JSONObject user = new JSONObject().put("userid", String.valueOf(id)).put("username", name)
				.put("pwd", pwd).put("channelid", channel == null ? "" : channel).put("accounttype", 0)
				.put("nickname", "").put("phone", "").put("head", "");
		users.put(id, user);
		return session(user);
	}

	private JSONObject login(String type, String account, String pwd) throws JSONException {
		for (JSONObject user : users.values()) {
			String id = user.getString("userid");
			boolean match = "3".equals(type)
					? id.equals(account) && md5Hex(md5Hex(user.getString("pwd")) + id).equals(pwd)
					: (account.equalsIgnoreCase(user.getString("username")) || account.equals(user.getString("phone"))
							|| account.equals(id)) && user.getString("pwd").equals(pwd);
			if (match) {
				return session(user);
			}
		}
		return result(0, "账号或密码不正确");
	}

	/** A new token for the user, and the user as Account.parser reads it. */
	private JSONObject session(JSONObject user) throws JSONException {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		user.put("token", md5Hex(new String(bytes, StandardCharsets.ISO_8859_1)));
		user.put("lastlogindate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JSONObject shown = new JSONObject(user.toString());
		shown.remove("pwd");
		return result(1, "").put("result", shown);
	}

	private long userOf(String token) {
		for (Map.Entry<Long, JSONObject> e : users.entrySet()) {
			if (token != null && !token.isEmpty() && token.equals(e.getValue().optString("token"))) {
				return e.getKey();
			}
		}
		return 0;
	}

	private JSONObject byPhone(String phone) throws JSONException {
		for (JSONObject user : users.values()) {
			if (!phone.isEmpty() && phone.equals(user.getString("phone"))) {
				return user;
			}
		}
		return null;
	}

	static JSONObject result(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	/** The sign over the key-sorted pairs (less sign), followed by the app key. */
	private static boolean signed(Map<String, String> p, String appKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
			if (!e.getKey().equals("sign")) {
				sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return md5Hex(sb + appKey).equals(p.get("sign"));
	}

	private static Map<String, String> pairs(String text, boolean decode) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
			}
		}
		return map;
	}

	private static byte[] cipher(int mode, String appId, String appKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(md5(appId), "AES"), new IvParameterSpec(md5(appKey)));
		return cipher.doFinal(data);
	}

	private static byte[] md5(String text) throws Exception {
		return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : md5(text)) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
