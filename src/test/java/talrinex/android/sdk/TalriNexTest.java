/*
 * Drives the SDK through TalriNex as a game would, with StandInServer and AccountServer answering
 * its requests. setUp registers a callback that appends each type and Config to two parallel
 * lists, and heard takes them off the front, so callbacks are consumed first in, first out. Static
 * helpers search the view tree of the latest dialog or of an activity for shown views by id name
 * or text, poll the main looper, and click after a 450 ms pause. tearDown calls gameExit and idles
 * the looper so that each session's dialogs and threads end before the next test.
 */
package talrinex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.AlixPayStandIn;
import com.alipay.android.app.IAlixPay;
import com.talrinex.jiyouce.Wait;

import standin.AccountServer;
import standin.StandInServer;
import talrinex.android.sdk.account.Account;
import talrinex.android.sdk.account.AccountManagerActivity;
import talrinex.android.sdk.account.AccountUtils;
import talrinex.android.sdk.account.AccountNoUI;

/** The SDK as a game drives it: TalriNex's login dialog and account manager, and its callback. */
@RunWith(RobolectricTestRunner.class)
public class TalriNexTest {

	/**
	 * AccountNoUI takes these values in the opposite order from getInstance; see the note in
	 * setUp.
	 */
	static final String APP_ID = "10001", APP_KEY = "5d9fb046e8ec6920";

	/**
	 * Parallel with configs: entry i of each belongs to the same callback, and heard removes from
	 * both together.
	 */
	private final List<Integer> types = new ArrayList<Integer>();
	private final List<Config> configs = new ArrayList<Config>();
	private Activity game;
	private TalriNex sdk;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// With the saved accounts deleted, each test starts with no remembered account, so a first
		// start registers a new guest.
		AccountUtils.getAccountFile("abcdefg").delete(); // the saved accounts of earlier tests
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// as the code reads them: the 4th argument goes out as the app id, the 3rd is the app key
		sdk = TalriNex.getInstance(game, (type, config) -> {
			types.add(type);
			configs.add(config);
		}, APP_KEY, APP_ID);
	}

	@After
	public void tearDown() {
		// gameExit ends this session, including its pay panel's layout thread; idling runs
		// whatever it posted.
		sdk.gameExit();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, a second of its clock at a time, until the condition holds. */
	static void until(String what, Callable<Boolean> condition) throws Exception {
		Wait.until(what, Duration.ofSeconds(1), condition);
	}

	/** The view on screen in the root that matches, the topmost first, or null. */
	static View shown(View root, Predicate<View> match) {
		// A view counts only if isShown is true, so matches inside hidden or gone parents are
		// skipped.
		if (root.isShown() && match.test(root)) {
			return root;
		}
		// Children are walked from last to first because later children draw on top; for a view
		// that is not a group i starts at -1 and the loop is skipped.
		for (int i = root instanceof ViewGroup ? ((ViewGroup) root).getChildCount() - 1 : -1; i >= 0; i--) {
			View found = shown(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view on screen with that id name. */
	static View shown(View root, String name) {
		// The id name is resolved with getIdentifier against the view's own package, so names such
		// as gx_title work without a compile-time R constant.
		return shown(root, v -> v.getId() == v.getResources().getIdentifier(name, "id", v.getContext().getPackageName()));
	}

	/** The text view on screen with that text. */
	static View find(View root, String text) {
		return shown(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	static View dialogView(String name) throws Exception {
		// The lambda's result is not kept, so the view is found a second time after the wait.
		until(name + " on the dialog", () -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
		return shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
	}

	/** Clicks, after the 400 ms that the SDK's screens ignore repeated clicks for. */
	static void click(View view) throws Exception {
		// 450 ms leaves a 50 ms margin over the 400 ms window; the sleep is real time, not the
		// looper's clock.
		Thread.sleep(450);
		view.performClick();
		// Idling runs work that the click posted to the main thread before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for at least one callback, checks that the first has the given type, and returns the
	 * active Account of its Config, or null when the callback came with no Config.
	 */
	private Account heard(int type) throws Exception {
		until("the callback", () -> !types.isEmpty());
		assertEquals(Integer.valueOf(type), types.remove(0));
		Config config = configs.remove(0);
		return config == null ? null : config.getActive();
	}

	/** Buys logged out: the login dialog opens and registers a guest, then the pay panel opens. */
	private Dialog buyLoggedOut() throws Exception {
		sdk.buy(new Order("金币", "gold", 10));
		// Idling lets the login dialog that buy opens for a logged-out player be created before it
		// is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(AccountUtils.isDialogShowing() && login.isShowing());
		// The login dialog registering a guest is heard as TYPE_ACCOUNT before the pay panel
		// appears.
		heard(TalriNexCallback.TYPE_ACCOUNT);
		until("the pay panel", () -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "gx_title") != null
				&& "充值中心".equals(((TextView) dialogView("gx_title")).getText().toString()));
		// By now the login dialog is closed and AccountUtils' flag for it is cleared, so the
		// latest dialog returned is the pay panel.
		assertFalse(AccountUtils.isDialogShowing() || login.isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static View shownIn(Dialog dialog, String name) {
		return shown(dialog.getWindow().getDecorView(), name);
	}

	@Test
	public void aPurchaseTheUnpaidServerRefusesEndsNotEnoughMoneyAndShowsInTheRecords() throws Exception {
		Dialog panel = buyLoggedOut();
		// button1 buys the selected product; the server's refusal for an account without money
		// comes back only as a toast.
		click(panel.findViewById(android.R.id.button1));
		until("the refusal", () -> "您的账号余额不足以购买当前选中的产品,请先充值".equals(ShadowToast.getTextOfLatestToast()));
		// button2 opens the records; the end-of-list toast comes after the refused purchase has
		// been loaded into them.
		click(panel.findViewById(android.R.id.button2));
		until("the records", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		ListView records = (ListView) shownIn(panel, "gx_title").getRootView().findViewById(android.R.id.list);
		// getView is called on the adapter directly, so the first row is checked without the list
		// being laid out.
		assertEquals("购买商品: 金币", ((TextView) records.getAdapter().getView(0, null, records).findViewById(android.R.id.text1)).getText().toString());
		// Closing the panel is what sends TYPE_BUY_RESULT, carrying the not-enough-money status
		// left by the refused purchase.
		click(shownIn(panel, "gx_close"));
		until("the buy result", () -> !types.isEmpty());
		assertEquals(Integer.valueOf(TalriNexCallback.TYPE_BUY_RESULT), types.remove(0));
		assertEquals(TalriNexCallback.ORDER_STATUS_PAY_FAIL_NO_ENOUGH_MONEY, configs.remove(0).getOrderStatus());
	}

	@Test
	public void anAlipayRechargeThatTheServiceLeavesUnpaidIsNotCompleted() throws Exception {
		// A bind to the IAlixPay intent for that package gets an AlixPayStandIn binder, whose
		// answer leaves the payment unpaid.
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), new ComponentName("com.alipay.android.app", "Pay"), new AlixPayStandIn());
		Dialog panel = buyLoggedOut();
		// The channel names appear only after the panel has loaded them, so the test waits for the
		// text rather than a fixed view.
		until("the channels", () -> find(panel.getWindow().getDecorView(), "支付宝充值") != null);
		click(find(panel.getWindow().getDecorView(), "支付宝充值"));
		until("the online form", () -> "支付宝充值".equals(((TextView) shownIn(panel, "gx_title")).getText().toString()));
		// button1 on the online form submits the recharge through the bound service.
		click(shownIn(panel, "gx_title").getRootView().findViewById(android.R.id.button1));
		until("the unpaid answer", () -> "支付未能完成".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAmountTooLargeForTheRechargeIsRefusedWithAPrompt() throws Exception {
		Dialog panel = buyLoggedOut();
		until("the channels", () -> find(panel.getWindow().getDecorView(), "支付宝充值") != null);
		click(find(panel.getWindow().getDecorView(), "支付宝充值"));
		until("the online form", () -> "支付宝充值".equals(((TextView) shownIn(panel, "gx_title")).getText().toString()));
		// text1 on the form opens the dialog where an amount is typed.
		click(shownIn(panel, "gx_title").getRootView().findViewById(android.R.id.text1));
		Dialog amounts = ShadowDialog.getLatestDialog();
		((TextView) amounts.findViewById(android.R.id.edit)).setText("99999999999");
		click(amounts.findViewById(android.R.id.button1));
		assertEquals("请输入需要充值的金额", ShadowToast.getTextOfLatestToast());
		assertTrue(amounts.isShowing());
	}

	@Test
	public void aCardRechargeRefusesAnEmptyCardNumberAndEndsFailedWhenLeftUnpaid() throws Exception {
		Dialog panel = buyLoggedOut();
		until("the channels", () -> find(panel.getWindow().getDecorView(), "联通卡") != null);
		click(find(panel.getWindow().getDecorView(), "联通卡"));
		until("the card form", () -> shownIn(panel, "gx_title") != null && "联通卡".equals(((TextView) shownIn(panel, "gx_title")).getText().toString()));
		View form = shownIn(panel, "gx_title").getRootView();
		// Submitting empty fields is refused before any request is made, so the toast is already
		// there and is checked without waiting.
		click(form.findViewById(android.R.id.button1));
		assertEquals("请输入位数为15位的卡号", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(android.R.id.edit)).setText("123456789012345");
		((TextView) form.findViewById(android.R.id.input)).setText("1234567890123456789");
		until("the amounts", () -> find(form, "50元") != null);
		click(find(form, "50元"));
		click(form.findViewById(android.R.id.button1));
		// The trailing space is part of the expected toast text and has to match exactly.
		until("the failed charge", () -> "充值失败 ".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The pay panels' layout threads now alive (each SDK session starts one). */
	static Set<Thread> layoutThreads() {
		Set<Thread> alive = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matched by exact name and liveness; the difference from an earlier snapshot isolates
			// the threads a new session started.
			if ("layouinflater".equals(thread.getName()) && thread.isAlive()) {
				alive.add(thread);
			}
		}
		return alive;
	}

	@Test
	public void theGameExitEndsThePayPanelsLayoutThread() throws Exception {
		Set<Thread> before = layoutThreads();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		// A getInstance for another activity is expected to start exactly one new layout thread,
		// found as the difference of the two snapshots.
		TalriNex.getInstance(next, (type, config) -> { // the game moves on to another activity: a new session
			types.add(type);
			configs.add(config);
		}, APP_KEY, APP_ID);
		Set<Thread> started = layoutThreads();
		started.removeAll(before);
		assertEquals(1, started.size());
		buyLoggedOut();
		// gameExit is called through the reference from setUp, yet the new session's thread is
		// expected to end.
		sdk.gameExit();
		until("the layout thread's end", () -> !started.iterator().next().isAlive());
	}

	@Test
	public void theSplashFadesInIsRemovedAndTheGameHearsItEnd() throws Exception {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		int views = decor.getChildCount();
		// startAnimation adds a splash to the decor; after the finish callback, which carries no
		// Config, the child count is back to what it was.
		sdk.startAnimation(game);
		assertNull(heard(TalriNexCallback.TYPE_ANIMATION_FINISH));
		assertEquals(views, decor.getChildCount());
	}

	@Test
	public void aNewCallbackForTheSameActivityHearsTheResults() throws Exception {
		List<Integer> later = new ArrayList<Integer>();
		// A second getInstance for the same activity replaces the callback: results reach only the
		// later one, and types stays empty.
		TalriNex.getInstance(game, (type, config) -> later.add(type), APP_KEY, APP_ID);
		sdk.startAnimation(game);
		until("a callback", () -> !later.isEmpty() || !types.isEmpty());
		assertTrue(types.isEmpty());
		assertEquals(Integer.valueOf(TalriNexCallback.TYPE_ANIMATION_FINISH), later.get(0));
	}

	@Test
	public void startRegistersAGuestAndTheSavedAccountLogsInAtEachNextStart() throws Exception {
		sdk.start();
		// The first start registers a guest whose account has a session but no token.
		Account guest = heard(TalriNexCallback.TYPE_ACCOUNT);
		assertTrue(guest.getUserId() > 0);
		assertNull(guest.getToken());
		assertNotNull(guest.getSession());
		// Waiting for the saved account makes sure the next start can find it.
		until("the saved account", () -> AccountNoUI.getAllAccount(game) != null);
		for (int start = 2; start <= 3; start++) {
			// Real time keeps this start outside the 400 ms window in which the SDK ignores
			// repeats.
			Thread.sleep(450);
			sdk.start();
			dialogView("gx_waring"); // no phone bound yet: the warning offers to bind one; skip it
			click(dialogView("gx_btn_one"));
			// Starts two and three each log the saved guest back in, heard as TYPE_ACCOUNT_CHANGE
			// with the same user id.
			assertEquals(guest.getUserId(), heard(TalriNexCallback.TYPE_ACCOUNT_CHANGE).getUserId());
		}
	}

	@Test
	public void theLoginFormRefusesAnEmptyAccountThenRegistersAndLogsIn() throws Exception {
		sdk.showLogin();
		// With nothing typed, the submit is refused before any request, so the toast is checked
		// without waiting.
		click(dialogView("gx_btn_two"));
		assertEquals("请输6-20以字母开头的账号/手机号", ShadowToast.getTextOfLatestToast());
		click(dialogView("gx_back"));
		((TextView) dialogView("gx_edit_one")).setText("gamer3");
		((TextView) dialogView("gx_edit_two")).setText("secret3");
		click(dialogView("gx_btn_two"));
		// An account the server has not seen is registered on the first submit and heard as
		// TYPE_ACCOUNT.
		long userId = heard(TalriNexCallback.TYPE_ACCOUNT).getUserId();
		Thread.sleep(450);
		sdk.showLogin();
		((TextView) dialogView("gx_edit_one")).setText("gamer3");
		((TextView) dialogView("gx_edit_two")).setText("secret3");
		click(dialogView("gx_btn_two"));
		// Logging in again with the same name and password brings up the bind-phone warning; its
		// first button gives TYPE_ACCOUNT_CHANGE for the same user id.
		dialogView("gx_waring");
		click(dialogView("gx_btn_one"));
		assertEquals(userId, heard(TalriNexCallback.TYPE_ACCOUNT_CHANGE).getUserId());
	}

	@Test
	public void theAccountManagerChangesTheNicknameBindsAPhoneAndResetsThePassword() throws Exception {
		List<Object> noUi = new ArrayList<Object>();
		// A client with no UI collects its results in noUi and registers gamer4, so that a saved
		// account exists before start.
		AccountNoUI headless = new AccountNoUI(new TalriNexCallback4NoAccountUI() {
			public void onNetError(int request) {
				noUi.add("net error");
			}

			public void onSuccessful(int request, boolean ok, Object result) {
				noUi.add(result);
			}
		}, APP_ID, APP_KEY, game);
		headless.register("gamer4", "secret4");
		until("the saved account", () -> AccountNoUI.getAllAccount(game) != null);
		sdk.start();
		dialogView("gx_waring");
		click(dialogView("gx_btn_two")); // 绑定手机: the manager opens on its bind form
		heard(TalriNexCallback.TYPE_ACCOUNT);
		// The manager is built from the intent the game was asked to start, as are the later
		// manager screens.
		AccountManagerActivity bind = Robolectric.buildActivity(AccountManagerActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals("请输入您的手机号", ((TextView) shown(bind.getWindow().getDecorView(), "gx_edit_one")).getHint().toString());
		bind.finish();

		sdk.showAccountManagerView(game, Gravity.TOP);
		until("the floating entry", () -> true);
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		// The floating entry is taken to be the decor's last child, the one added most recently.
		click(decor.getChildAt(decor.getChildCount() - 1)); // the floating entry
		AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		View screen = manager.getWindow().getDecorView();
		click(shown(screen, "gx_nickname"));
		shown(screen, "gx_edit_one").requestFocus(); // the player taps into the field
		((TextView) shown(screen, "gx_edit_one")).setText("小红");
		click(manager.findViewById(android.R.id.button1)); // leaves the nickname, binds a phone
		((TextView) shown(screen, "gx_edit_one")).setText("13800000004");
		click(shown(screen, "gx_btn_one"));
		// AccountServer keeps the code it sent to each phone number, so the test can read it and
		// type it as the player would.
		until("the code", () -> AccountServer.codeSentTo("13800000004") != null);
		click(dialogView("gx_close")); // the code has come: close the wait
		((TextView) shown(screen, "gx_edit_one")).setText(AccountServer.codeSentTo("13800000004"));
		click(shown(screen, "gx_btn_one"));
		// The bind result label reads as bound only after the server accepts the code.
		until("the bound phone", () -> "已绑定".equals(((TextView) shown(screen, "gx_bind_result")).getText().toString()));
		click(manager.findViewById(android.R.id.button2)); // 修改密码 opens on its own form
		assertEquals("请输入旧密码", ((TextView) shown(screen, "gx_edit_one")).getHint().toString());

		manager.finish();
		sdk.showLogin();
		click(dialogView("gx_btn_one")); // forgot the password
		AccountManagerActivity reset = Robolectric.buildActivity(AccountManagerActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		View resetScreen = reset.getWindow().getDecorView();
		((TextView) shown(resetScreen, "gx_edit_one")).setText("13800000004");
		click(shown(resetScreen, "gx_btn_one"));
		until("the code", () -> AccountServer.codeSentTo("13800000004") != null);
		click(dialogView("gx_close"));
		((TextView) shown(resetScreen, "gx_edit_one")).setText(AccountServer.codeSentTo("13800000004"));
		((TextView) shown(resetScreen, "gx_edit_two")).setText("secret44");
		click(shown(resetScreen, "gx_btn_one"));
		// The reset screen finishing itself is what marks success here.
		until("the reset", reset::isFinishing);

		noUi.clear();
		// Logging in with the phone and the new password proves both the binding and the reset;
		// the returned Account also carries the nickname saved earlier.
		headless.login("13800000004", "secret44");
		until("the headless login", () -> !noUi.isEmpty());
		assertEquals("小红", ((Account) noUi.get(0)).getNickName());
	}
}
