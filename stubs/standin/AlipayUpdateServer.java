/*
 * Stand-in for the Alipay secure-pay service's update check (msp.alipay.com/x.htm, over https),
 * which PayUtils.checkUpdate asks when the service is missing: not the real one. It reads the
 * form field requestData ({"action":"update","data":{...}}) and has no service package to offer,
 * so it answers needUpdate false; any other action is refused.
 */
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public final class AlipayUpdateServer implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = URLDecoder.decode(StandInServer.body(exchange), StandardCharsets.UTF_8);
		try {
			JSONObject request = new JSONObject(body.substring(body.indexOf('=') + 1));
			if ("update".equals(request.optString("action"))) {
				StandInServer.send(exchange, 200, "application/json", new JSONObject().put("needUpdate", "false").toString());
				return;
			}
		} catch (JSONException e) {
			// refused below
		}
		StandInServer.send(exchange, 400, "text/plain", "not an update check");
	}
}
