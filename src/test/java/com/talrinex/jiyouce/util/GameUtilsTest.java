/*
 * Serves three APK paths from a localhost handler on StandInServer, builds c.c_2 requests for
 * them, passes each to manager.a and records the returned id in GameUtils.TASK_IDS under the game
 * id. GameUtils.getStatusByName is then expected to give 0 for an unknown game, 4 while the body
 * is still being sent, 1 after manager.c, 5 after a 404, 2 when finished and 3 once the package is
 * installed. The second test clears TASK_IDS and checks that loadTaskIds rebuilds it.
 */
package com.talrinex.jiyouce.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.mozillaonline.providers.downloads.c;
import com.sun.net.httpserver.HttpExchange;
import com.talrinex.jiyouce.Wait;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {

	/**
	 * Holds the /slow.apk response open after its first 100 bytes until the teardown counts it
	 * down, so that transfer stays unfinished for the whole test.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private Context context;
	private c manager;

	/** localhost serves /game.apk, holds /slow.apk open until the test ends and has no /missing.apk. */
	@Before
	public void serveApks() throws Exception {
		context = RuntimeEnvironment.getApplication();
		manager = new c(context.getContentResolver(), context.getPackageName());
		// Registered for the host localhost, which is the host every request Uri in this test
		// uses.
		StandInServer.start().host("localhost", (HttpExchange exchange) -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/missing.apk")) {
				StandInServer.send(exchange, 404, "text/plain", "no such file");
				return;
			}
			// A response length of 0 makes the JDK HTTP server send a chunked body of unknown
			// length, so the handler can write part of it and then wait.
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[100]);
			out.flush();
			if (path.equals("/slow.apk")) {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
			out.close();
		});
	}

	@After
	public void releaseSlowDownloads() {
		release.countDown();
	}

	/** Starts a download as the app's download buttons do and records it under the game id. */
	private long download(String gameId, String packageName, String path) {
		c.c_2 request = new c.c_2(Uri.parse("http://localhost" + path));
		request.a(GameUtils.CURRENT_FOLDER, gameId + ".apk");
		request.a(false);
		// The description holds game id, package name and icon URL separated by single spaces; the
		// installed check in the first test relies on the package name given here.
		request.b(gameId + " " + packageName + " http://images.example/" + gameId + ".png");
		long id = manager.a(request);
		// getStatusByName looks games up by id in TASK_IDS, so the id is recorded at once; an
		// unrecorded game reads as 0.
		GameUtils.TASK_IDS.put(gameId, id);
		return id;
	}

	@Test
	public void statusFollowsTheDownloadAndThePackage() throws Exception {
		assertEquals("not downloaded", 0, GameUtils.getStatusByName("70", context));

		long slow = download("71", "com.example.slow", "/slow.apk");
		// Checked right after the request, while /slow.apk is still held open, so the status can
		// only be the in-progress 4.
		assertEquals("downloading", 4, GameUtils.getStatusByName("71", context));
		// After manager.c on that id, the status is expected to read 1.
		manager.c(slow);
		assertEquals("paused", 1, GameUtils.getStatusByName("71", context));

		download("72", "com.example.missing", "/missing.apk");
		// The 404 settles asynchronously, so Wait polls until the status reaches 5.
		Wait.until("failed", () -> GameUtils.getStatusByName("72", context) == 5);

		download("73", "com.example.game", "/game.apk");
		Wait.until("downloaded", () -> GameUtils.getStatusByName("73", context) == 2);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "com.example.game";
		// Installing a package named as in the description moves the finished game from 2 to 3.
		shadowOf(context.getPackageManager()).installPackage(installed);
		assertEquals("installed", 3, GameUtils.getStatusByName("73", context));
	}

	@Test
	public void loadTaskIdsFindsEveryDownloadAgain() throws Exception {
		long id = download("80", "com.example.again", "/slow.apk");
		manager.c(id);
		// Clearing the map leaves loadTaskIds nothing but what was recorded with the requests to
		// find game 80 again.
		GameUtils.TASK_IDS.clear();

		GameUtils.loadTaskIds(context);

		assertEquals(Long.valueOf(id), GameUtils.TASK_IDS.get("80"));
		assertEquals(1, GameUtils.getStatusByName("80", context));
	}
}
