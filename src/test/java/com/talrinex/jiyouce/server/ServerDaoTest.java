/*
 * Exercises ServerDao.sendRequest and sendRequestWithDialog against StandInServer, collecting
 * whatever reaches a main-looper Handler in received. Each test starts the server and makes a
 * fresh ServerDao, and tearDown starts it again in case a test stopped it. The tests check that a
 * reply arrives with the caller's what and the server's data, and that a stopped server yields
 * what 404. A third checks that cancelPending drops a reply that was fetched but not yet
 * delivered.
 */
package com.talrinex.jiyouce.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.account.login.UserSettings;

import standin.StandInServer;

/** ServerDao against the stand-in backend: the reply, a failure, a cancelled reply. */
@RunWith(RobolectricTestRunner.class)
public class ServerDaoTest {

	private final List<Message> received = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) copies the message, since the looper recycles the original once
			// handleMessage returns.
			received.add(Message.obtain(msg));
		}
	};
	private ServerDao dao;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		dao = new ServerDao(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		StandInServer.start();
	}

	private JSONObject login() throws Exception {
		// UserID 0 with the stored id as OldUserID forms the request body; user 2 is read back
		// from the reply's data.
		return new JSONObject().put("UserID", 0).put("OldUserID", dao.getUserId());
	}

	@Test
	public void replyReachesHandlerAsWhat() throws Exception {
		UserSettings.getInstance(RuntimeEnvironment.getApplication()).putInt("UserID", 2);
		// The last argument, 9, comes back as the message's what.
		dao.sendRequest(1021, "", 0, login(), handler, 9);
		Wait.until("the reply", () -> !received.isEmpty());
		assertEquals(9, received.get(0).what);
		assertEquals(2, new JSONObject((String) received.get(0).obj).getJSONObject("data").getInt("UserID"));
	}

	@Test
	public void serverDownGives404() throws Exception {
		StandInServer.stop();
		dao.sendRequestWithDialog(1019, "", 0, new JSONObject(), handler, 8, false);
		Wait.until("the failure", () -> !received.isEmpty());
		assertEquals(404, received.get(0).what);
	}

	@Test
	public void cancelPendingDropsAFetchedReply() throws Exception {
		dao.sendRequest(1021, "", 0, login(), handler, 9);
		// Polls in real time for up to 15 s until the reply's post makes the main looper non-idle,
		// so cancelPending runs with the reply fetched but not yet handled.
		long end = System.currentTimeMillis() + 15000;
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			assertTrue("the reply is fetched", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// Cancelling before the looper runs keeps the queued reply from reaching the handler.
		dao.cancelPending();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(received.isEmpty());
	}
}
