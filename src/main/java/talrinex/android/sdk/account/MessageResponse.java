/*
 * ApiResponse that only carries the message given at construction. Parsing and attachments are
 * ignored, the code is 0 and isSuccess is false.
 */
package talrinex.android.sdk.account;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 直接返回Message Response
 */
public class MessageResponse implements ApiResponse {
	private String message;
	
	public MessageResponse(String message) {
		this.message = message;
	}
	
	@Override
	public void parser(JSONObject json) throws JSONException {

	}

	@Override
	public void setAttch(Object obj) {

	}

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public String getMsg() {
		return message;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}
}
