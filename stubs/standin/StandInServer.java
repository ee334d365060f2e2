/*
 * Stand-in for the servers the code names: the app's backend, its image, file and update
 * hosts, Umeng's update service, and the game SDK's account and pay servers. Not the real
 * services: one small program on the JDK's HTTP server, working from data.json beside it.
 * stubs/hosts maps each host name to this machine (-Djdk.net.hosts.file), so the code's own URLs
 * reach it unchanged; requests are routed by their Host header to the handler registered for
 * that host.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StandInServer {

	private static StandInServer running;

	/** The data file, read at start; handlers keep what they store in it, in memory. */
	public final JSONObject data;

	private final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
	private HttpServer http;
	private HttpsServer https;
	private final HttpServer[] servers = new HttpServer[2];

	private StandInServer() throws Exception {
		String path = System.getProperty("standin.data", "stubs/standin/data.json");
		data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		// One line a host, as the issues bring them.
		host("api.jiyouce.example", new AppBackend(this));
		AccountServer accounts = new AccountServer(this);
		host("user.live.example", accounts);
		host("pay.payhost.example", new PayServer(this, accounts));
		host("msp.alipay.com", new AlipayUpdateServer());
		host("files.example", new FileHost(this));
		host("images.example", new ImageHost(this));
		host("graph.qq.com", new QqGraph());
		host("api.weibo.com", new WeiboApi(this));
		host("down.funhub.example", new FunHub(this));
		host("game.example", new GameHost(this));
		UpdateHost updates = new UpdateHost(this, "update");
		host("down.updates.example", updates);
		host("download.example", updates);
		host("update.umeng.example", new UpdateHost(this, "umengUpdate"));
	}

	/**
	 * Starts the server once (HTTP on 80, HTTPS on 443); later calls return the same one. Each
	 * Robolectric sandbox loads this class anew: one that another sandbox left listening (kept in
	 * the JVM's properties) is stopped first.
	 */
	public static synchronized StandInServer start() throws Exception {
		Object listening = System.getProperties().get(StandInServer.class.getName());
		if (running == null || listening != running.servers) {
			for (HttpServer server : listening == null ? new HttpServer[0] : (HttpServer[]) listening) {
				if (server != null) {
					server.stop(0);
				}
			}
			StandInServer server = new StandInServer();
			server.listen();
			running = server;
		}
		return running;
	}

	/** Stops the running server, so that requests fail until the next start. */
	public static synchronized void stop() {
		if (running != null) {
			System.getProperties().remove(StandInServer.class.getName());
			running.http.stop(0);
			if (running.https != null) {
				running.https.stop(0);
			}
			running = null;
		}
	}

	public void host(String name, HttpHandler handler) {
		hosts.put(name, handler);
	}

	private void listen() throws Exception {
		HttpHandler router = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host");
				if (host != null && host.indexOf(':') > 0) {
					host = host.substring(0, host.indexOf(':'));
				}
				HttpHandler handler = hosts.get(host);
				try {
					if (handler == null) {
						send(exchange, 404, "text/plain", "no such host: " + host);
					} else {
						handler.handle(exchange);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain", String.valueOf(e));
				} finally {
					exchange.close();
				}
			}
		};
		http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/", router);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		String keystore = System.getProperty("standin.keystore");
		if (keystore != null && new File(keystore).exists()) {
			char[] password = "changeit".toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(keystore);
			try {
				store.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", router);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		}
		servers[0] = http;
		servers[1] = https;
		System.getProperties().put(StandInServer.class.getName(), servers);
	}

	public static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server running");
		Thread.currentThread().join();
	}
}
