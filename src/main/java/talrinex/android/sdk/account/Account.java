/*
 * Holds the profile of the logged-in user and fills it from a server JSON reply through parser.
 * parser always reads "code" and "msg". Only when code is 1 does it read the "result" object into
 * the profile fields. isSuccess and getCode report that same code, so callers check isSuccess
 * before trusting the profile fields.
 */
package talrinex.android.sdk.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 帐号类<br>
 * 登录成功后，项目中的Account表明了当前游戏登录成功的游戏用户信息
 */
public class Account implements ApiResponse {
	int code = 0;
	String message;
	public String getChannid(){
		return channelId;
	}

	String salt;
	/** 登录时的密码hash */
	String pwdHash;
	long userId;
	String username;
	int accountType;
	boolean verified;
	String phone;
	String headUrl;
	String nickname;
	String channelId;
	String lastLoginDate;
	String token;
	String session;
	long createTime;
	/** 是否绑定手机 */
	public boolean phoneIsBind(){
		// Any non-empty phone string counts as bound.
		return !TextUtils.isEmpty(phone);
	}
	
	/** 获取帐号名，没有昵称时返回用户ID */
	public String getName() {
		// Falls back to the numeric ID, for example an empty nickname with userId 1024 gives
		// "1024".
		if (!TextUtils.isEmpty(nickname)) {
			return nickname;
		}
		return String.valueOf(userId);
	}
	/** 获取用户昵称
	 */
	public String getNickName() {
		return nickname;
	}
	
	/** 获取绑定的手机号码
	 */
	public String getPhone() {
		return phone;
	}
	public void setToken() {
		// Takes no argument and only clears token; session keeps the value derived from the old
		// token.
		this.token = null;
	}
	/** 返回用户登录成功后，服务器返回的token*/
	public String getToken() {
		return token;
	}
	/**
	 * 返回用户登录成功后，服务器返回的基于token的session id
	 */
	public String getSession(){
		return session;
	}
	
	/** 获取用户账号的ID*/
	public long getUserId() {
		return userId;
	}
	
	@Override
	public void parser(JSONObject joResult) throws JSONException {
		code = joResult.getInt("code");
		message = JsonResponseParser.getFirstString(joResult, new String[]{"msg"});
		// When code is not 1 the profile fields keep whatever they held before, so a failed reply
		// does not wipe an earlier profile.
		if (code == 1) {
			JSONObject result = joResult.getJSONObject("result");
			token = JsonResponseParser.getFirstString(result, new String[]{"token"});
			// session is always the MD5 hex of token, so it is recomputed on every successful
			// parse.
			session = AccountUtils.md5Hex(token.getBytes());
			username = JsonResponseParser.getFirstString(result, new String[]{"username"});
			// getInt and getLong throw JSONException when the key is absent, which aborts the rest
			// of the parse.
			accountType = result.getInt("accounttype");
			phone = JsonResponseParser.getFirstString(result, new String[]{"phone"});
			nickname = JsonResponseParser.getFirstString(result, new String[]{"nickname"});
			lastLoginDate = JsonResponseParser.getFirstString(result, new String[]{"lastlogindate"});
			headUrl = JsonResponseParser.getFirstString(result, new String[]{"head"});
			userId = result.getLong("userid");
			channelId = JsonResponseParser.getFirstString(result, new String[]{"channelid"});
			
		}
	}
	@Override
	public int getCode() {
		return code;
	}
	@Override
	public void setAttch(Object object) {
	}
	@Override
	public String getMsg() {
		return message;
	}
	@Override
	public boolean isSuccess() {
		return code == 1;
	}
}
