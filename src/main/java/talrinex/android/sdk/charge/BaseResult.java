/*
 * Parses the base response by reading the required code and msg fields. If either is missing,
 * parser throws JSONException, and only code 1 counts as success.
 */
package talrinex.android.sdk.charge;

import talrinex.android.sdk.account.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResult implements ApiResponse {
	int code;
	String msg;

	@Override
	public void parser(JSONObject object) throws JSONException {
		code = object.getInt("code");
		msg = object.getString("msg");
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public boolean isSuccess() {
		return code == 1;
	}

	@Override
	public void setAttch(Object obj) {
		
	}
}
