/*
 * Drives the account calls of AccountNoUI against a local account server that
 * StandInServer.start() brings up before each test: register, login, nickname, phone binding,
 * password reset and change, and session verification. Each call answers asynchronously through
 * one listener, which appends the request id, success flag and result to a shared list. call()
 * clears that list, runs one request, waits for an answer and returns the first entry. ok() then
 * checks that entry's id and success. Tests issue one request at a time and wait for each answer
 * before sending the next.
 */
package talrinex.android.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.content.Context;

import com.talrinex.jiyouce.Wait;

import standin.AccountServer;
import standin.StandInServer;
import talrinex.android.sdk.TalriNex;
import talrinex.android.sdk.TalriNexCallback4NoAccountUI;

/** The headless account API as a game calls it, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountNoUITest {

	/**
	 * Filled by the listener callbacks, which may run on another thread; it is read only after
	 * Wait.until sees it non-empty.
	 */
	private final List<Object[]> heard = new ArrayList<Object[]>();
	private final Context context = RuntimeEnvironment.getApplication();
	private final AccountNoUI ui = new AccountNoUI(new TalriNexCallback4NoAccountUI() {
		@Override
		public void onNetError(int request) {
			// A network failure is recorded as a failed answer, so ok() fails with "net error" as
			// its message.
			heard.add(new Object[] { request, false, "net error" });
		}

		@Override
		public void onSuccessful(int request, boolean ok, Object result) {
			heard.add(new Object[] { request, ok, result });
		}
	}, "10001", "5d41402abc4b2a76", context);

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Deleting the saved-account file means accounts saved by earlier tests cannot satisfy the
		// waits on getAllAccount.
		AccountUtils.getAccountFile("abcdefg").delete(); // the saved accounts of earlier tests
	}

	/** Runs one call and returns what the listener heard: request id, success, result. */
	private Object[] call(Runnable request) throws Exception {
		// Clearing first keeps an answer to an earlier call from being taken for this one.
		heard.clear();
		request.run();
		Wait.until("the account server's answer", () -> !heard.isEmpty());
		return heard.get(0);
	}

	private Account ok(int request, Object[] result) {
		assertEquals(request, result[0]);
		// The result's text is the assertion message, so a refused call shows what the server or
		// the error path answered.
		assertEquals(String.valueOf(result[2]), true, result[1]);
		// Results that are not an Account, such as verify-code answers, give null, so only
		// register and login results are dereferenced.
		return result[2] instanceof Account ? (Account) result[2] : null;
	}

	@Test
	public void registersLogsInAndLogsInAgainWithTheSavedAccount() throws Exception {
		Account registered = ok(1, call(() -> ui.register("player1", "secret1")));
		assertEquals("player1", registered.username);
		assertEquals(registered.getUserId(), ok(2, call(() -> ui.login("player1", "secret1"))).getUserId());
		Wait.until("the saved account", () -> AccountNoUI.getAllAccount(context) != null);
		Account saved = AccountNoUI.getAllAccount(context)[0];
		assertEquals(registered.getUserId(), saved.getUserId());
		// the saved hash logs in, and still does after a saved-account login has stored it again
		ok(2, call(() -> ui.login(saved)));
		// The pause lets the first saved-account login finish storing the account again before it
		// is reread for the second login.
		Thread.sleep(300);
		ok(2, call(() -> ui.login(AccountNoUI.getAllAccount(context)[0])));
	}

	@Test
	public void nicknamePhoneBindAndPasswordResetReachTheServer() throws Exception {
		ok(1, call(() -> ui.register("player2", "secret2")));
		ok(4, call(() -> ui.setNickname("小明")));
		ok(8, call(() -> ui.getBindPhoneVerifyCode("13800000002")));
		// The code the server recorded as sent to that number takes the place of reading an SMS.
		ok(5, call(() -> ui.bindPhone("13800000002", AccountServer.codeSentTo("13800000002"))));
		ok(6, call(() -> ui.getResetPwdVerifyCode("13800000002")));
		ok(7, call(() -> ui.resetPwd("13800000002", AccountServer.codeSentTo("13800000002"), "secret22")));
		Account account = ok(2, call(() -> ui.login("13800000002", "secret22")));
		assertEquals("小明", account.getNickName());
		assertTrue(account.phoneIsBind());
		ok(3, call(() -> ui.modifyPwd("secret22", "secret23")));
		ok(2, call(() -> ui.login("player2", "secret23")));
	}

	@Test
	public void theGameVerifiesASessionByItsToken() throws Exception {
		long userId = ok(1, call(() -> ui.register("player3", "secret3"))).getUserId();
		// Registration stores the token in shared preferences under "t" after it answers, so
		// waiting avoids verifying an empty token.
		Wait.until("the saved token", () -> !context.getSharedPreferences("gx_account", 0).getString("t", "").isEmpty());
		TalriNex.verifySession("10001", "5d41402abc4b2a76", context.getSharedPreferences("gx_account", 0).getString("t", ""), userId);
		// The verification result is observed only as a log line on the TalriNexSDK tag, so the
		// test waits for that message.
		Wait.until("the verification", () -> ShadowLog.getLogsForTag("TalriNexSDK").stream().anyMatch(l -> l.msg.equals("VerifyToken is true")));
	}
}
