/*
 * Stand-in for the file host the games' DownLoadUrls name (files.example): /apps/<x>.apk answers
 * the APK of the game in data.json whose DownLoadUrl has that path, as bytes made here, as many
 * as its Packsize gives ("18.6M"); any other path is 404. A Range request (bytes=from- or
 * bytes=from-to) answers 206 with that part, which is how the download manager resumes. The
 * bytes go out at a steady pace, as over a network, so that a download's progress can be seen
 * and paused.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class FileHost implements HttpHandler {

	/** Bytes sent per step, and the pause between steps (ms): about 6 MB a second. */
	private static final int STEP = 64 * 1024, PAUSE = 10;
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final JSONObject data;

	public FileHost(StandInServer server) {
		data = server.data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		long size;
		try {
			size = sizeOf(path);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (size < 0) {
			StandInServer.send(exchange, 404, "text/plain", "no such file: " + path);
			return;
		}
		long from = 0, to = size - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher matcher = RANGE.matcher(range == null ? "" : range);
		boolean partial = matcher.matches();
		if (partial) {
			from = Long.parseLong(matcher.group(1));
			if (!matcher.group(2).isEmpty()) {
				to = Math.min(to, Long.parseLong(matcher.group(2)));
			}
			if (from > to) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
				StandInServer.send(exchange, 416, "text/plain", "");
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
		OutputStream out = exchange.getResponseBody();
		byte[] step = new byte[STEP];
		try {
			for (long at = from; at <= to; at += step.length) {
				int n = (int) Math.min(step.length, to - at + 1);
				for (int i = 0; i < n; i++) {
					step[i] = (byte) ((at + i) * 31 + path.length());
				}
				out.write(step, 0, n);
				out.flush();
				Thread.sleep(PAUSE);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			out.close();
		}
	}

	/** The size of the game whose DownLoadUrl has this path, or -1 when there is none. */
	private long sizeOf(String path) throws JSONException {
		synchronized (data) {
			JSONArray games = data.getJSONArray("games");
			for (int i = 0; i < games.length(); i++) {
				JSONObject game = games.getJSONObject(i);
				if (URI.create(game.getString("DownLoadUrl")).getPath().equals(path)) {
					return size(game.getString("Packsize"));
				}
			}
		}
		return -1;
	}

	/** The bytes a Packsize such as "18.6M", "900K" or "1.2G" stands for. */
	static long size(String packsize) {
		String number = packsize.trim().toUpperCase();
		long unit = 1;
		int end = number.length() - 1;
		if (number.endsWith("K")) {
			unit = 1L << 10;
		} else if (number.endsWith("M")) {
			unit = 1L << 20;
		} else if (number.endsWith("G")) {
			unit = 1L << 30;
		} else {
			end++;
		}
		return Math.round(Double.parseDouble(number.substring(0, end)) * unit);
	}
}
