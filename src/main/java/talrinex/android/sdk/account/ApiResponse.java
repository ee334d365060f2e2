/*
 * Contract for a parsed server response, filled from JSON by parser and queried through getCode,
 * isSuccess and getMsg.
 */
package talrinex.android.sdk.account;

import org.json.JSONException;
import org.json.JSONObject;

/** {@hide} */
public interface ApiResponse {

    int RESULT_SUCCESS = 1;

    int getCode();
    void parser(JSONObject jo) throws JSONException;
    void setAttch(Object attachment);
    boolean isSuccess();
    String getMsg();

}
