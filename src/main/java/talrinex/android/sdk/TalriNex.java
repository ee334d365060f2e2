/*
 * Singleton entry point that hosts may call from any thread. Most public methods only post a
 * numbered message to a main-looper Handler, and MessageHandler does the UI work there.
 * getInstance creates the instance once and refreshes the callback. When the activity changes, it
 * also rebuilds the payment dialog manager and reloads the channel and auto-register settings from
 * manifest meta-data. SdkState shares the Config, callback, device params and queued order with
 * the dialogs, and reports login and purchase results through the callback.
 */
package talrinex.android.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import talrinex.android.sdk.account.Account;
import talrinex.android.sdk.account.JsonResponseParser;
import talrinex.android.sdk.account.AccountManagerActivity;
import talrinex.android.sdk.account.AccountUtils;
import talrinex.android.sdk.account.FloatingEntry;
import talrinex.android.sdk.account.Refreshable;
import talrinex.android.sdk.account.VerifyTokenRequest;
import talrinex.android.sdk.charge.PayDialogManager;

import java.util.HashMap;

public final class TalriNex
{
	/**
	 * Session object handed to the account and payment UI. init must run before setAccount or
	 * getAccount, since both read config, and reset on exit clears it.
	 */
	static final class SdkState implements Refreshable, TalriNexSession {
		private HashMap<String, String> params;
		private String sessionId;
		private Config config;
		private TalriNexCallback callback;
		private String token;
		private String channelId;
		private String appKey;
		private String appId;
		private boolean accountRequired = true;

		Order pendingOrder;
		private PayDialogManager session;

		private SdkState()
		{
			this.appKey = "";
			this.appId = "";
		}

		public void init(Config config, TalriNexCallback callback, HashMap<String, String> params, String sessionId)
		{
			this.config = config;
			this.callback = callback;
			this.params = params;
			this.sessionId = sessionId;
		}

		final void reset()
		{
			this.config = null;
			this.callback = null;
			this.params = null;
			this.sessionId = null;

			this.token = null;
			this.pendingOrder = null;

			this.session = null;
			this.channelId = null;
		}

		/**
		 * The token is read before account.setToken() runs. The callback type is chosen before the
		 * new account is stored: TYPE_ACCOUNT when none was active, TYPE_ACCOUNT_CHANGE when one
		 * was. A purchase queued while logged out is shown once an account arrives, then dropped.
		 */
		@Override
		public void setAccount(Account account) {
			if (account != null) {
				this.token = account.getToken();
				account.setToken();
			} else {
				this.token = null;
			}

			int type = TalriNexCallback.TYPE_ACCOUNT;

			if (config.getActive() != null) {
				type = TalriNexCallback.TYPE_ACCOUNT_CHANGE;
			}

			this.config.setActive(account);

			if (this.callback != null) {
				this.callback.onResult(type, this.config);
			}

			if ((account != null) && (this.pendingOrder != null)) {
				this.session.show(this.pendingOrder);
				this.pendingOrder = null;
			}
		}

		/**
		 * Reports on a fresh Config holding this order and the current active account, so the
		 * shared config's order is left untouched; payNo and status are written onto the order
		 * itself.
		 */
		@Override
		public void pay(Order order, String payNo, int status)
		{
			final Config config = new Config();
			config.order = order;
			config.activeAccount = (this.config != null ? this.config.activeAccount : null);
			if (config.order != null) {
				config.order.payNo = payNo;
				config.order.setStatus(status);
			}

			if (this.callback != null)
				this.callback.onResult(TalriNexCallback.TYPE_BUY_RESULT, config);
		}

		@Override
		public String getUserId()
		{
			return this.token;
		}

		@Override
		public HashMap<String, String> getExtras() {
			return this.params;
		}

		/**
		 * Returns the session id passed to init, while getUserName returns appKey and getSessionId
		 * returns appId, both set by getInstance.
		 */
		@Override
		public String getAppId() {
			return this.sessionId;
		}

		@Override
		public String getUserName() {
			return this.appKey;
		}

		@Override
		public String getSessionId() {
			return this.appId;
		}

		@Override
		public Account getAccount() {
			return this.config.getActive();
		}

		@Override
		public boolean isLoggedIn() {
			return this.config.isAutoRegister();
		}

		@Override
		public String getChannel()
		{
			return this.channelId;
		}

		/**
		 * With bProgress true this checks the account loading dialog; otherwise it checks whether
		 * the payment dialog exists and is showing.
		 */
		@Override
		public boolean login2(boolean bProgress) {
			if (bProgress) {
				return AccountUtils.isDialogShowing();
			}
			return (this.session != null) && (this.session.isShowing());
		}

		@Override
		public boolean isDebug() {
			return this.accountRequired;
		}

		@Override
		public void refresh() {
			if (this.callback != null)
				this.callback.onResult(TalriNexCallback.TYPE_ANIMATION_FINISH, null);
		}
	}

	private Handler.Callback handlerCallback = new MessageHandler(this);

	Config config = new Config();

	SdkState state = new SdkState();

	TalriNexCallback callback;
	FloatingEntry accountPanel;
	protected static TalriNex instance;
	PayDialogManager session;
	/**
	 * Time of the last accepted account action; MessageHandler uses it to ignore repeats within
	 * 400 ms.
	 */
	long lastActionTime;
	private JsonResponseParser.ResultListener accountListener;
	private final Object lock = new Object();
	Handler handler;
	Activity activity;

	private static final String DEFAULT_VALUE = "1";

	private static final int MSG_SHOW_ACCOUNT = 1;

	private static final int MSG_BUY = 2;

	private static final int MSG_ACCOUNT_MANAGER = 3;

	private static final int MSG_PAUSE = 4;

	private static final int MSG_RESUME = 5;

	private static final int MSG_EXIT = 6;

	private static final int MSG_ANIMATION = 7;

	private TalriNex()
	{
		// Bound to the main looper, so every posted message is handled on the UI thread whatever
		// thread called the public method.
		this.handler = new Handler(Looper.getMainLooper(), this.handlerCallback);
	}

	private void attachActivity(Activity activity)
	{
		if (this.activity != null) {
			this.activity = null;
		}
		this.activity = activity;

		// Each newly attached activity gets its own PayDialogManager, and the old one is released
		// first.
		if (this.session != null) {
			this.session.release();
			this.session = null;
		}
		this.session = new PayDialogManager(this.activity, this.state);

		this.session.setSdk(this.state);
		try
		{
			PackageManager pm = activity.getPackageManager();

			// Flag 128 is PackageManager.GET_META_DATA, which fills metaData. A missing channelId
			// reads as 0, and a missing metaData bundle ends in the catch, leaving channelId and
			// auto-register unchanged.
			Bundle metaData = pm.getApplicationInfo(activity.getPackageName(), 128).metaData;

			String channelIdTemp = metaData.getInt("channelId") + "";
			if (TextUtils.isEmpty(channelIdTemp)) {
				channelIdTemp = "0";
			}
			this.state.channelId = channelIdTemp;
			if (metaData.containsKey("autoregister")) {
				this.config.setAutoRegister(metaData.getBoolean("autoregister"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		TelephonyManager tm = (TelephonyManager)activity.getSystemService("phone");
		// Runs after the meta-data block, so init receives the callback already set by
		// getInstance. The new session is then shared with state so it can show a queued order.
		this.state.init(this.config, this.callback, AccountUtils.buildDeviceParams(activity, tm), AccountUtils.getDeviceIdOrDefault(tm));

		this.state.session = this.session;
	}

	public static void verifySession(String sign, String userName, String sessionId, long serverId)
	{
		new VerifyTokenRequest().startVerify(sign, userName, sessionId, serverId);
	}

	public void setAutoregisterFalse()
	{
		this.config.setAutoRegister(false);
	}

	public void start()
	{
		start(true);
	}

	public void start(boolean useProgress) {
		// Clearing the queued order stops a login from this dialog from opening an earlier
		// purchase. arg1 picks loading (0), login (1) or register (2), and arg2 carries the
		// progress flag.
		this.state.pendingOrder = null;
		this.handler.obtainMessage(MSG_SHOW_ACCOUNT, 0, useProgress ? 1 : 0).sendToTarget();
	}

	public void showLogin() {
		showLogin(true);
	}

	public void showLogin(boolean useProgress) {
		this.state.pendingOrder = null;
		this.handler.obtainMessage(MSG_SHOW_ACCOUNT, 1, useProgress ? 1 : 0).sendToTarget();
	}

	public void showRegister() {
		showRegister(true);
	}

	public void showRegister(boolean useProgress) {
		this.state.pendingOrder = null;
		this.handler.obtainMessage(MSG_SHOW_ACCOUNT, 2, useProgress ? 1 : 0).sendToTarget();
	}

	private void setAccountRequired(boolean accountRequired) {
		this.state.accountRequired = accountRequired;
	}

	public void gamePause() {
		this.handler.obtainMessage(MSG_PAUSE).sendToTarget();
	}

	public void gameResume() {
		this.handler.obtainMessage(MSG_RESUME).sendToTarget();
	}

	/**
	 * Only posts MSG_EXIT; the teardown, including clearing the singleton, happens later on the
	 * main thread.
	 */
	public synchronized void gameExit() {
		this.handler.obtainMessage(MSG_EXIT).sendToTarget();
	}

	public static String getChannelId(Activity activity) {
		return AccountUtils.getChannelId(activity);
	}

	public void showAccountManagerView(Activity activity, int anchor) {
		this.handler.obtainMessage(MSG_ACCOUNT_MANAGER, anchor, 0, activity).sendToTarget();
	}

	public void hideAccountManagerVIew() {
		if (this.accountPanel != null) {
			this.accountPanel.detach();
			this.accountPanel = null;
		}
	}

	public void startAccountManager()
	{
		if (this.config.getActive() != null)
			AccountManagerActivity.start(this.activity, this.state);
		else
			Toast.makeText(this.activity, "请先注册/登录", Toast.LENGTH_SHORT).show();
	}

	public void startAnimation(Activity activity)
	{
		this.handler.obtainMessage(MSG_ANIMATION, activity).sendToTarget();
	}

	private void dispatchBuy(Order order, boolean autoShow)
	{
		this.handler.obtainMessage(MSG_BUY, autoShow ? 0 : 1, 0, order).sendToTarget();
	}

	public void buy(Order order)
	{
		this.handler.obtainMessage(MSG_BUY, 0, 0, order).sendToTarget();
	}

	private void ensureAccountListener() {
		if (this.accountListener == null)
			this.accountListener = new LoginCallback(this);
	}

	/**
	 * The callback is updated before attachActivity so that state.init receives the new one.
	 * Passing the same activity again skips the reload, but appKey and appId are overwritten on
	 * every call.
	 */
	public static synchronized TalriNex getInstance(Activity activity, TalriNexCallback callback, String gamename, String key)
	{
		if (instance == null) {
			instance = new TalriNex();
		}

		if (instance.callback != callback) {
			instance.callback = callback;
			instance.state.callback = callback;
		}
		if (instance.activity != activity) {
			instance.attachActivity(activity);
		}

		instance.state.appKey = key;
		instance.state.appId = gamename;

		return instance;
	}
}
