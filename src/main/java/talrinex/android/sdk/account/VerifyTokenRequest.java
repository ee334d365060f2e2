/*
 * Posts a user's token to the verify-token path and only logs the outcome. startVerify stores the
 * ids and token, then submits this object with a JsonResponseParser given the app id and key as
 * cipher keys. buildEntity turns the stored values into a signed, AES-encrypted form body, and
 * parser logs whether the response code is 1.
 */
package talrinex.android.sdk.account;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/** <br>
	 * Description: 验证服务器端token<br> 
	 */
public class VerifyTokenRequest extends PostPacket implements JsonResponseParser.ResultListener, ApiResponse {

	private String appKey, appId;
	
	private String token;
	
	private long userId;
	
	public VerifyTokenRequest() {
		super("/auth/verifytoken");
	}
	
	public void startVerify(String appId, String appKey, String token, long userId) {
		this.token = token;
		this.userId = userId;
		this.appId = appId;
		this.appKey = appKey;
		// The token is masked in the log; only the user id is printed.
		Log.i("TalriNexSDK", String.format("token %s,user id %d", "***", userId));
		JsonResponseParser entity = new JsonResponseParser(this, VerifyTokenRequest.class);
		entity.setCipherKeys(this.appId, this.appKey);
		TaskRegistry.submitTask(this, entity, 1);
	}
	@Override
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("userid", String.valueOf(userId));
		//sign
		StringBuffer signStr = new StringBuffer();
		// The sign input is the query followed directly by appKey, with no separator: token abc,
		// user id 42 and key K hash the text token=abc&userid=42K.
		signStr.append("token=").append(token).append("&userid=").append(userId).append(appKey );
		
		String sign = AccountUtils.toHex(md5Bytes(signStr.toString()));
		
		StringBuilder query = new StringBuilder();
		query.append("token=").append(token).append("&userid=").append(userId);
		query.append("&sign=").append(sign);
		// The key is the MD5 of appId and the IV the MD5 of appKey, 16 bytes each, so the cipher
		// runs as AES-128.
		byte[]  keyBytes = AccountUtils.md5Bytes(appId),
				ivBytes = AccountUtils.md5Bytes(appKey);
		HttpEntity result = null;
		try {
			byte[] bytes = AccountUtils.aesEncrypt(query.toString().getBytes(),keyBytes, ivBytes);
			query.delete(0, query.length());
			query.append("params=");
			// The body becomes params=<Base64 ciphertext>&appid=<appId>.
			query.append(Base64.encodeToString(bytes, Base64.DEFAULT));
			query.append("&appid=").append(appId);
			Log.i("TalriNexSDK", query.toString());
			result = new StringEntity(query.substring(0));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while encrypting falls back to the parent class's entity.
			result = super.buildEntity();
		}
		
		return result;
	}
	
	
	private byte[] md5Bytes(String s) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(s.getBytes("utf-8"));
			return md5.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(int taskType, ApiResponse apr) {
		//ignore
	}

	@Override
	public void onFailure(int taskType, int errorCode, Object attach) {
		//ignore
	}

	@Override
	public void parser(JSONObject json) throws JSONException {
		// Only logs the result; code 1 counts as verified.
		boolean ok = json.getInt("code") == 1;
		
		Log.i("TalriNexSDK", String.format("VerifyToken is %s", ok));
	}

	@Override
	public int getCode() {
		//ignore
		return 0;
	}

	@Override
	public String getMsg() {
		//ignore
		return null;
	}

	@Override
	public boolean isSuccess() {
		//ignore
		return false;
	}

	@Override
	public void setAttch(Object obj) {
		//ignore
	}

}
