/*
 * Stand-in for QQ's open API (https://graph.qq.com), a sign-in service that is not rebuilt:
 * /user/get_user_info answers the profile of the openid asked for, made from that openid.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class QqGraph implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String openId = WeiboApi.parameter(exchange, "openid");
		if (!exchange.getRequestURI().getPath().equals("/user/get_user_info") || openId == null) {
			StandInServer.send(exchange, 404, "text/plain", "no such API");
			return;
		}
		Map<String, Object> profile = Map.of("ret", 0, "msg", "", "gender", "男",
				"nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)),
				"figureurl_qq_2", "http://images.example/avatar/qq/" + openId + ".png");
		StandInServer.send(exchange, 200, "application/json; charset=utf-8", new JSONObject(profile).toString());
	}
}
