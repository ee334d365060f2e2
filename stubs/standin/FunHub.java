/*
 * Stand-in for the fun-park list page (host down.funhub.example), which the fun tab and the
 * mini-game pager read through update.HttpUtil: /app/android_unit/app_fun_2.jsp answers
 * {"data":{"FoundList":[...]}} with data.json's funModules (FoundID, Title, Logo, Icon, url,
 * Type, Fragment); any other path is 404.
 */
package standin;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class FunHub implements HttpHandler {

	private final JSONObject data;

	public FunHub(StandInServer server) {
		data = server.data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/app/android_unit/app_fun_2.jsp")) {
			StandInServer.send(exchange, 404, "text/plain", "no such page");
			return;
		}
		String page;
		synchronized (data) {
			try {
				page = new JSONObject().put("data", new JSONObject().put("FoundList", data.getJSONArray("funModules")))
						.toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		StandInServer.send(exchange, 200, "application/json; charset=utf-8", page);
	}
}
