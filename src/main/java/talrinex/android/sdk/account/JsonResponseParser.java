/*
 * Turns a buffered HTTP body into an ApiResponse for a ResultListener. decodeBuffer can
 * Base64-decode and AES-decrypt the bytes, then parses the text as JSON and fills a new instance
 * of the configured model class. If that fails, it falls back to a MessageResponse holding the raw
 * text. The ResponseCallback success and error calls are relayed to the listener with the callback
 * tag, and the error path also carries the attachment.
 */
package talrinex.android.sdk.account;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import talrinex.android.sdk.charge.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser implements ResponseCallback {

	public interface ResultListener {

		public void onSuccess(int callbackTag, ApiResponse response);

		public void onFailure(int callbackTag, int errorCode, Object attachment);

	}

	private ResultListener listener;

	private Object attachment;

	private Class<? extends ApiResponse> modelClass;

	/**
	 * Both are set only by setCipherKeys, and decryption is used only when both are non-null.
	 */
	private byte[] key;
	private byte[] iv;

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 构造函数
	 * 
	 * @param listener
	 * @param modelClass
	 *            这个类是ApiResponse的子类,用于反射
	 */
	public JsonResponseParser(ResultListener listener,
			Class<? extends ApiResponse> modelClass) {
		this(listener, modelClass, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param listener
	 * @param modelClass
	 *            这个类是ApiResponse的子类,用于反射
	 * @param attachment
	 */
	public JsonResponseParser(ResultListener listener,
			Class<? extends ApiResponse> modelClass, Object attachment) {
		this.listener = listener;
		this.modelClass = modelClass;
		this.attachment = attachment;
	}
	
	/**
	 * 设置解密响应数据用的key和iv
	 */
	public void setCipherKeys(String androidId,String key) {
		// The key is the MD5 of androidId, and the IV is the MD5 of the key argument.
		this.key = AccountUtils.md5Bytes(androidId);
		this.iv = AccountUtils.md5Bytes(key);
	}

	protected JsonResponseParser() {
		super();

	}

	public JsonResponseParser(ResultListener listener) {
		super();
		this.listener = listener;
		// Without a model class argument, responses are parsed into BaseResult.
		this.modelClass = BaseResult.class;
	}

	public Object decodeBuffer(ByteBuffer buffer, String charset, int tag) {
		Object result = buffer;
		// HttpTask hands over a flipped buffer, so position is 0 and the limit gives the byte
		// count; for example, 512 bytes read means pos is 512.
		int pos = buffer.position();
		if (pos == 0) {
			pos = buffer.limit();
		}
		String json = null;

		try {
			if (key != null && iv != null) {
				byte[] decryptIn = Base64.decode(buffer.array(),0,pos, 0);
				byte[] decryptOut = AccountUtils.aesDecrypt(decryptIn, key, iv);
				// Decrypted bytes are decoded with the platform default charset, not with the
				// response charset.
				json = new String(decryptOut);
			}else {
				json = new String(buffer.array(), 0, pos, charset);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			json = new String(buffer.array(), 0, pos);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}

		try {
			if (HttpTask.DEBUG)
				Log.i("JsonParser", "response data " + json);
			JSONObject jo = new JSONObject(json);
			if (modelClass != null) {
				// Needs an accessible no-argument constructor; any instantiation or JSON failure
				// falls through to a MessageResponse.
				ApiResponse response = modelClass.newInstance();
				response.parser(jo);
				response.setAttch(attachment);
				return response;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		result = new MessageResponse(json);
		return result;
	}

	public Object decodeChunk(byte[] buffer, int offset, boolean finished,
			String charset, int tag) throws IOException {
		// HttpTask never calls this for this class, because isBuffered returns true.
		return null;
	}

	public void onCancel(int tag) {

	}

	public void onSuccess(Object result, int tid, int tag) {
		if (listener != null) {
			listener.onSuccess(tag, (ApiResponse) result);
		}
	}

	public void onError(int errorCode, String errorMessage, int tid, int tag) {
		if (listener != null) {
			// The error code and tag are passed on. The message and task id are dropped, and the
			// attachment given at construction is added.
			listener.onFailure(tag, errorCode, attachment);
		}
	}

	public void onProgress(int percent, int tag) {

	}

	public boolean isBuffered() {
		return Boolean.TRUE;
	}

	public static final String getFirstString(JSONObject jo,
			String... strings) throws JSONException {
		String attribName = null;
		if (strings != null) {
			// A single name is used as given. With several names, the search runs from the last
			// name to the first and the first one present wins, so for ("a","b") with both
			// present, "b" is read. A missing name gives "", and the text null in any letter case
			// also gives "".
			if (strings.length == 1) {
				attribName = strings[0];
			} else {
				for (int index = strings.length - 1; index > -1; index--) {
					if (jo.has(strings[index])) {
						attribName = strings[index];
						break;
					}
				}
			}
		}
		String result = "";
		if (attribName != null && jo.has(attribName)) {
			result = jo.getString(attribName);
			if (result != null) {
				// "null"字符串当作空值处理
				if ("null".equals(result.toLowerCase())) {
					result = "";
				}
			}
		}
		return result;
	}
}
