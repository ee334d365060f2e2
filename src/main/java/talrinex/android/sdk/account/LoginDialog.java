/*
 * Drives a full-screen account dialog that signs a user in, registers a new account or warns about
 * an unbound phone, all on one RelativeLayout stacked with a waiting overlay and three pages. The
 * constructor shows the overlay and hands setup to a background HandlerThread through
 * SplashHandler. The package-visible initLoginViews and showPage take the same container and
 * resources that SplashHandler receives. Clicks and editor actions start AccountApi calls that
 * report back through onSuccess or onFailure, keyed by the request type passed in. UI-thread
 * messages on uiHandler finish waits and close the dialog after a delay, and onDismiss hands
 * currentAccount to the session.
 */
package talrinex.android.sdk.account;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import talrinex.android.sdk.TalriNexSession;

class LoginDialog extends Dialog
        implements DialogInterface.OnDismissListener, Handler.Callback,
        View.OnClickListener, TextView.OnEditorActionListener, JsonResponseParser.ResultListener {
	private static final int TYPE_FAST_LOGIN = 1;
	private static final int TYPE_LOGIN = 2;
	private static final int TYPE_REGISTER = 3;
	private static final int TYPE_BIND_WARNING = 4;
	/**
	 * Shares the value 4 with TYPE_BIND_WARNING, so createManage opens the dialog on the warning
	 * branch of showPage.
	 */
	private static final int TYPE_MANAGE = TYPE_BIND_WARNING;
	private static final int MSG_INIT = 5;
	private static final int STATE_SUCCESS = 6;

	private static final int STATE_LOGIN = TYPE_LOGIN;
	private static final int STATE_FAST_LOGIN = TYPE_FAST_LOGIN;
	private static final int STATE_REGISTER = TYPE_REGISTER;
	private static final int STATE_WARNING = TYPE_BIND_WARNING;
	private static final int TYPE_DEFAULT = 0;
	/**
	 * Message codes form a separate namespace from the page states, so sharing 3 and 4 with
	 * TYPE_REGISTER and TYPE_BIND_WARNING causes no clash in handleMessage.
	 */
	private static final int MSG_WAITING_DONE = 3;
	private static final int MSG_CLOSE = 4;
	/**
	 * Request types passed to AccountApi and echoed back to onSuccess and onFailure; login calls
	 * pass STATE_LOGIN, whose value 2 equals RESULT_LOGIN, so they land in the login branch.
	 */
	private static final int RESULT_REGISTER = 1;
	private static final int RESULT_LOGIN = 2;
	private static final int RESULT_ERROR = 3;
	/**
	 * Bound to the background HandlerThread's looper; release quits that looper, so no message can
	 * be sent after release.
	 */
	private Handler workerHandler;
	/**
	 * Set to the chosen stored account's pwdHash when a saved account is logged in.
	 */
	String selectedAccountName;
	Handler uiHandler;

	private AccountApi loginManager;
	Account[] accounts;

	/**
	 * Current page: 0 before a page is chosen, 1 fast-login list, 2 manual login, 3 register, 4
	 * phone warning, 6 success; onClick, submitForm and handleMessage branch on it.
	 */
	private int state;
	private boolean pending;

	private View loginView;
	private View registerView;
	private View waitingOverlay;
	private View warningView;
	private TextView titleView;
	private LinearLayout waitingFrame;
	private Animation waitingAnimation;
	private TextView waitingText;
	private View waitingIcon;
	private View switchButton;
	/**
	 * Resolved view ids in the order of AccountStore.resourceNames; submitForm reads index 4 as
	 * the name field and index 5 as the password field.
	 */
	private int[] controlIds;

	private int waitingFrameId;

	private int closeButtonId;

	/**
	 * MD5 hex of the typed password; null for logins that reuse a stored pwdHash, which makes
	 * onSuccess keep that stored hash.
	 */
	private String encryptedPassword;

	/**
	 * User id text of a stored-account login; onSuccess puts it back into the name field after a
	 * failed login.
	 */
	private String userIdText;

	private HashMap<String, Integer> resourceIds;

	private FrameLayout decorView;

	/**
	 * Only startQuickRegister leaves this non-null, so only quick registration writes the
	 * credential message in onSuccess.
	 */
	private String plainPassword;

	/**
	 * Name parked by fillAccountName before the views exist; guarded by this object's monitor
	 * together with viewsReady.
	 */
	private String pendingAccountName;

	private boolean viewsReady;

	Account currentAccount;

	private TalriNexSession callback;

	private float scaledDensity;
	private boolean cancelable;

	private int titleId;


	/**
	 * Uses TYPE_DEFAULT (0), which showPage treats like fast login and hands to showInitialPage.
	 */
	public LoginDialog(Context context, TalriNexSession sdk) {
		this(context, TYPE_DEFAULT, sdk);
	}

	/**
	 * Tears the dialog down: drops view and data references, quits the worker looper and clears
	 * queued UI messages, so a delayed close or waiting-done message cannot touch nulled fields.
	 */
	final void release() {
		loginView = null;
		registerView = null;
		waitingOverlay = null;
		warningView = null;
		controlIds = null;
		resourceIds = null;
		accounts = null;
		if (loginManager != null) {
			loginManager.release();
		}
		loginManager = null;
		callback = null;
		currentAccount = null;
		workerHandler.getLooper().quit();
		workerHandler = null;
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler = null;
		if (decorView != null) {
			decorView.removeAllViews();
			decorView = null;
		}
		AccountUtils.clearDialog();
	}

	private LoginDialog(Context context,
	                    int initialState,
	                    TalriNexSession sdk) {
		// Theme_Black_NoTitleBar gives a window with no title; its size and dimming are set below.
		super(context, android.R.style.Theme_Black_NoTitleBar);
		callback = sdk;
		setOnDismissListener(this);
		loginManager = new AccountApi(callback);
		uiHandler = new Handler(this);
		final Window window = getWindow();
		final WindowManager.LayoutParams windParams = window.getAttributes();
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		scaledDensity = metrics.scaledDensity;
		// Full display height keeps the overlay and pages centred over the whole screen.
		windParams.height = metrics.heightPixels;
		windParams.dimAmount = 0.4f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Keeps the keyboard hidden on open and resizes the window when it appears, so the centred
		// forms stay on screen.
		final int typedIndex = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		windParams.softInputMode = typedIndex;
		window.setAttributes(windParams);
		// Color.alpha(255) extracts the top byte of 0x000000FF, which is 0, so the window
		// background is fully transparent and only the dim shows behind the forms.
		window.setBackgroundDrawable(
				new ColorDrawable(Color.alpha(255)));
		decorView = (FrameLayout) window.getDecorView();
		final RelativeLayout controlFrame = new RelativeLayout(context);
		decorView.addView(controlFrame,
				new WindowManager.LayoutParams(
						metrics.widthPixels,
						metrics.heightPixels));
		final String packageName = context.getPackageName();
		final int viewId = resources.getIdentifier("gx_view_waitting",
				"layout",
				packageName);
		// Inflating with the parent but attachToRoot false gives RelativeLayout.LayoutParams, so
		// the cast and the centre rule below work before addView.
		waitingOverlay = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						viewId,
						controlFrame,
						Boolean.FALSE.booleanValue());
		RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) waitingOverlay
				.getLayoutParams());
		final int position = RelativeLayout.CENTER_IN_PARENT;
		layoutParams.addRule(position);
		waitingOverlay.setVisibility(View.GONE);
		// A clickable overlay swallows touches, so the forms beneath cannot be used while a
		// request is running.
		waitingOverlay.setClickable(Boolean.TRUE);
		closeButtonId = resources.getIdentifier(
				"gx_close",
				"id",
				packageName);
		// The overlay's close button stays hidden, so a running request cannot be abandoned from
		// the overlay.
		waitingOverlay.findViewById(closeButtonId)
		              .setVisibility(View.INVISIBLE);
		controlFrame.addView(waitingOverlay);
		waitingFrameId = resources.getIdentifier(
				"gx_waitting_frame",
				"id",
				packageName);
		titleId = resources.getIdentifier(
				"gx_title",
				"id",
				packageName);
		// The overlay is shown before the worker starts, so the user sees progress while the pages
		// are built.
		showWaiting("正在读取配置信息", "");
		HandlerThread thread = new HandlerThread("background");
		thread.start();
		workerHandler = new Handler(thread.getLooper(),
				new SplashHandler(this,
						context,
						controlFrame,
						resources,
						initialState));
		// MSG_INIT is handled by SplashHandler on the worker thread.
		workerHandler.sendEmptyMessage(MSG_INIT);
	}

	/**
	 * Records the flag because hideCloseButtons reads it after the pages are inflated, which can
	 * be later than this call.
	 */
	@Override
	public void setCancelable(boolean flag) {
		cancelable = flag;
		super.setCancelable(flag);
	}

	/**
	 * Inflates the login, register and warning pages, resolves every id named in
	 * AccountStore.resourceNames, wires listeners and loads saved accounts. It ends by setting
	 * viewsReady, so a name parked earlier by fillAccountName is applied now.
	 */
	void initLoginViews(Context context,
	                            RelativeLayout parent,
	                            Resources resources) {
		final String packageName = context.getPackageName();
		int loginResId = resources.getIdentifier(
				"gx_dialog_login",
				"layout",
				packageName);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loginView = inflater.inflate(loginResId,
				parent,
				Boolean.FALSE.booleanValue());
		loginView.setClickable(Boolean.TRUE);
		RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) loginView
				.getLayoutParams());
		final int position = RelativeLayout.CENTER_IN_PARENT;
		layoutParams.addRule(position);
		// Register and warning pages start GONE; the login page keeps its layout visibility until
		// showPage picks a page.
		int registerResId = resources.getIdentifier(
				"gx_dialog_register",
				"layout",
				packageName);
		registerView = inflater.inflate(registerResId,
				parent,
				Boolean.FALSE.booleanValue());
		registerView.setClickable(Boolean.TRUE);
		layoutParams = ((RelativeLayout.LayoutParams) registerView
				.getLayoutParams());
		layoutParams.addRule(position);
		registerView.setVisibility(View.GONE);
		final int waringResId = resources.getIdentifier(
				"gx_dialog_waring",
				"layout",
				packageName);
		warningView = inflater.inflate(waringResId,
				parent,
				Boolean.FALSE.booleanValue());
		layoutParams = ((RelativeLayout.LayoutParams) warningView
				.getLayoutParams());
		layoutParams.addRule(position);
		warningView.setVisibility(View.GONE);
		warningView.setClickable(Boolean.TRUE);
		String[] names = AccountStore.resourceNames;
		resourceIds = new HashMap<String, Integer>(names.length);
		controlIds = new int[names.length];
		int index = 0;
		// Fills both the name lookup and the positional array; the indices used elsewhere (0 to 5)
		// depend on this order.
		for (String name : names) {
			int id = resources.getIdentifier(name,
					"id",
					packageName);
			resourceIds.put(name, id);
			controlIds[index] = id;
			index++;
		}
		((EditText) registerView.findViewById(controlIds[5]))
				.setOnEditorActionListener(this);
		((EditText) loginView.findViewById(controlIds[5]))
				.setOnEditorActionListener(this);
		switchButton = loginView.findViewById(controlIds[0]);
		titleView = (TextView) loginView.findViewById(titleId);
		state = TYPE_LOGIN;
		bindClickListeners(loginView);
		bindClickListeners(registerView);
		bindClickListeners(warningView);
		int clickId = resourceIds.get("gx_close");
		waitingOverlay.findViewById(clickId)
		              .setOnClickListener(this);
		// Loaded here so showInitialPage can choose between register, single-account auto login
		// and the account list.
		accounts = AccountStore.getAccounts();
		hideCloseButtons();
		String pendingName;
		// The flag and the parked name are swapped under one lock, so a concurrent fillAccountName
		// either parks its name before this block, where it is picked up, or sees viewsReady and
		// writes the field itself.
		synchronized (this) {
			viewsReady = true;
			pendingName = pendingAccountName;
			pendingAccountName = null;
		}
		if (pendingName != null) {
			fillAccountName(pendingName);
		}
	}

	/**
	 * Hides the close button on all three pages, but only when the dialog is not cancelable and
	 * all three pages exist.
	 */
	private void hideCloseButtons() {
		if (!cancelable && loginView != null) {
			if (registerView != null) {
				if (warningView != null) {
					loginView.findViewById(closeButtonId)
					         .setVisibility(
							         View.INVISIBLE);
					registerView.findViewById(closeButtonId)
					            .setVisibility(
							            View.INVISIBLE);
					warningView.findViewById(closeButtonId)
					           .setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Adds the three pages to the container and picks the first one from the state code given to
	 * the constructor.
	 */
	void showPage(RelativeLayout parent, int initialState) {
		parent.addView(loginView);
		parent.addView(registerView);
		parent.addView(warningView);

		switch (initialState) {
			// Fast login and any unknown code reset state to 0 and defer to showInitialPage, which
			// decides from the saved accounts.
			case STATE_FAST_LOGIN:
			default:
				state = TYPE_DEFAULT;
				showInitialPage();
				break;
			case STATE_LOGIN:
				state = STATE_LOGIN;
				loginView.setVisibility(View.VISIBLE);
				break;
			case STATE_REGISTER:
				state = STATE_REGISTER;
				registerView.setVisibility(View.VISIBLE);
				loginView.setVisibility(View.GONE);
				break;
			// Reached by createManage (TYPE_MANAGE is 4): the manual-login frame is hidden and a
			// guest account is registered at once.
			case STATE_WARNING:
				View frame = findViewById(resourceIds.get("gx_login_frame"));
				frame.setVisibility(View.GONE);
				startQuickRegister();
				break;
		}
	}

	/**
	 * Hides the control at controlIds[1]; does nothing while loginView has not been inflated yet.
	 */
	protected void hideOptionButton() {
		if (loginView != null) {
			loginView.findViewById(controlIds[1])
			         .setVisibility(View.GONE);
		}
	}

	/**
	 * With no saved accounts it registers a guest if the session is already logged in, otherwise
	 * it opens the register page. Exactly one account is logged in automatically with its stored
	 * hash. Two or more accounts are listed for fast login.
	 */
	private void showInitialPage() {
		if (loginView != null) {
			waitingOverlay.setVisibility(View.GONE);
			if (accounts == null || accounts.length == 0) {
				if (loginManager.sdk.isLoggedIn()) {
					View frame = findViewById(resourceIds.get("gx_login_frame"));
					frame.setVisibility(View.GONE);
					startQuickRegister();
				} else {
					state = STATE_REGISTER;
					registerView.setVisibility(View.VISIBLE);
					loginView.setVisibility(View.GONE);
				}
			} else {
				int count = accounts.length;
				View frame = findViewById(resourceIds.get("gx_login_frame"));
				frame.setVisibility(View.GONE);
				if (count > 1) {
					showFastLoginAccounts(count);
					state = STATE_FAST_LOGIN;
				} else {
					state = STATE_LOGIN;
					showWaiting("正在登录中,请耐心等待", "快速登录");
					Account account = this.accounts[0];
					selectedAccountName = account.pwdHash;
					// Null makes onSuccess keep the stored pwdHash instead of deriving a new one.
					encryptedPassword = null;
					userIdText = String.valueOf(account.userId);
					loginManager.loginWithType(userIdText,
							account.pwdHash,
							this,
							LoginDialog.STATE_LOGIN,
							"3");
				}
			}
		}
	}

	/**
	 * Time of the last accepted click, used to drop repeat taps.
	 */
	private long lastClickTime;

	@Override
	public void onClick(View v) {
		// Debounce: a click at 1000 ms is accepted, and one at 1300 ms is ignored because only 300
		// ms have passed, less than 400.
		if (System.currentTimeMillis() - lastClickTime >= 400L) {
			lastClickTime = System.currentTimeMillis();
			final int controlId = v.getId();
			HashMap<String, Integer> resources = resourceIds;
			// The first control switches pages, and its effect depends on the current page.
			if (controlId == controlIds[0]) {
				View frame;
				switch (state) {
					default:
						break;
					case STATE_FAST_LOGIN:
						View view = loginView;
						frame = view.findViewById(resources.get("gx_fast_login_frame"));
						frame.setVisibility(View.GONE);
						registerView.setVisibility(View.VISIBLE);
						state = STATE_REGISTER;
						loginView.setVisibility(View.GONE);
						((TextView) v).setText("账号注册");
						break;
					case STATE_LOGIN:
						// With several saved accounts this returns to the fast-login list;
						// otherwise there is no list to show, so it goes to registration.
						if (accounts != null && accounts.length > 1) {
							switchLoginMode(Boolean.TRUE.booleanValue());
						} else {
							state = STATE_REGISTER;
							registerView.setVisibility(View.VISIBLE);
							loginView.setVisibility(View.GONE);
						}
						break;
					case STATE_REGISTER:
						switchLoginMode(Boolean.FALSE.booleanValue());
						break;
				}
			} else if (controlId == controlIds[1]) {
				onBackButtonClick();
			} else if (controlId == controlIds[2]) {
				submitForm();
			} else if (controlId == controlIds[3]) {
				dismiss();
			} else if (controlId == 1) {
				// account item in the fast-login list
				state = STATE_LOGIN;
				// The tag holds the row's index into accounts, set in createAccountItem; it
				// round-trips through a string back to an int.
				int tag = Integer.valueOf(String.valueOf(v.getTag())).intValue();
				showWaiting("正在登录中,请耐心等待", "快速登录");
				Account selectedAccount = accounts[tag];
				selectedAccountName = selectedAccount.pwdHash;
				userIdText = String.valueOf(selectedAccount.userId);
				encryptedPassword = null;
				loginManager.loginWithType(userIdText,
						selectedAccount.pwdHash,
						this,
						LoginDialog.STATE_LOGIN,
						"3");

			}
		}
	}

	private int itemLayoutId;

	/**
	 * Builds one list row: child 0 shows the user id, child 1 shows the nickname or an empty
	 * string. The row gets id 1 and its index as tag so onClick can find the account.
	 */
	View createAccountItem(LayoutInflater inflater,
	                       ViewGroup container,
	                       Account account,
	                       int index) {
		ViewGroup item = (ViewGroup) inflater.inflate(itemLayoutId,
				container,
				Boolean.FALSE.booleanValue());
		TextView nameView = (TextView) item.getChildAt(0);
		item.setOnClickListener(this);
		item.setId(1);
		nameView.setText((new StringBuilder()).append(account.userId)
		                                      .toString());
		item.setTag(Integer.valueOf(index));
		String nickname = account.nickname;
		nickname = !TextUtils.isEmpty(nickname) ? nickname : "";
		((TextView) item.getChildAt(1)).setText(nickname);
		return item;
	}

	/**
	 * Back is ignored while the waiting overlay is visible, so a running request keeps the dialog
	 * open.
	 */
	@Override
	public void onBackPressed() {
		if (waitingOverlay == null || waitingOverlay.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	/**
	 * Only the first four ids are clickable controls; a page without one of them returns null for
	 * it and is skipped.
	 */
	private void bindClickListeners(View view) {
		for (int i = 0; i < 4; i++) {
			View control = view.findViewById(controlIds[i]);
			if (control != null) {
				control.setOnClickListener(this);
			}
		}
	}

	/**
	 * Can be called before the views exist, for example by createLoginWithName right after
	 * construction; the name is then parked and applied by initLoginViews. Any exception while
	 * setting the text is swallowed.
	 */
	private void fillAccountName(String name) {
		synchronized (this) {
			if (!viewsReady) {
				pendingAccountName = name;
				return;
			}
		}
		try {
			EditText nameField = (EditText) loginView.findViewById(controlIds[4]);
			nameField.setText(name);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Validates and sends the visible form: 2 logs in, 3 registers, 4 opens phone binding. Both
	 * forms need a non-empty name and a password of at least 6 characters; the password is sent as
	 * its MD5 hex.
	 */
	private void submitForm() {
		int state = this.state;
		switch (state) {
			case 2:
				// Cleared so a failed manual login does not overwrite the typed name with a stale
				// stored-account id.
				userIdText = null;
				EditText nameField = (EditText) loginView.findViewById(controlIds[4]);
				EditText passwordField = (EditText) loginView.findViewById(controlIds[5]);
				String userName = nameField.getText().toString();
				String password = passwordField.getText().toString();
				if (!TextUtils.isEmpty(userName)) {
					int length = password.length();
					if (!TextUtils.isEmpty(password) && length >= 6) {
						password = AccountUtils.md5Hex(password.getBytes());
						encryptedPassword = password;
						this.state = TYPE_LOGIN;
						View frame = findViewById(
								getResourceId("gx_login_frame"));
						frame.setVisibility(View.GONE);
						showWaiting("正在登录中,请耐心等待", "账号登录");
						loginManager.login(userName,
								password,
								this,
								STATE_LOGIN);
					} else {
						// 0 is Toast.LENGTH_SHORT.
						length = 0;
						Context context = getContext();
						Toast.makeText(context,
								"请输入长度为6位以上的密码",
								length).show();
						passwordField.requestFocus();
					}
				} else {
					Context context = getContext();
					Toast.makeText(context,
							"请输6-20以字母开头的账号/手机号",
							0)
					     .show();
					nameField.requestFocus();
				}
				return;
			case 3:
				String userId = null;
				EditText content = (EditText) registerView.findViewById(controlIds[4]);
				passwordField = (EditText) registerView.findViewById(controlIds[5]);
				userId = content.getText().toString();
				password = passwordField.getText().toString();
				if (!TextUtils.isEmpty(userId)) {
					int length = password.length();
					if (!TextUtils.isEmpty(password) && length >= 6) {
						password = AccountUtils.md5Hex(password.getBytes());
						encryptedPassword = password;
						// A manually chosen password is not written to messages; only quick
						// registration keeps plainPassword set.
						plainPassword = null;
						View frame = this.loginView;
						frame.setVisibility(View.VISIBLE);
						frame = this.registerView;
						frame.setVisibility(View.GONE);
						showWaiting("正在注册中,请耐心等待", "账号注册");
						loginManager.register(userId,
								password,
								this,
								RESULT_REGISTER);
					} else {
						length = 0;
						Context context = getContext();
						Toast.makeText(context,
								"请输入长度为6位以上的密码",
								length).show();
						passwordField.requestFocus();
					}
				} else {
					Context context = getContext();
					Toast.makeText(context,
							"请输6-20以字母开头的账号",
							0)
					     .show();
					content.requestFocus();
				}
				return;
			case 4:
				AccountManagerActivity.startBindPhone(getContext(), loginManager.sdk);
				dismiss();
				break;
		}
	}

	/**
	 * Unboxes the map value, so a name that initLoginViews did not resolve throws a
	 * NullPointerException.
	 */
	int getResourceId(String fieldName) {
		return resourceIds.get(fieldName);
	}

	/**
	 * Action of the control at controlIds[1]: login opens password reset, register starts quick
	 * registration, and the warning page marks the current account unverified before closing.
	 */
	private void onBackButtonClick() {
		switch (state) {
			case STATE_LOGIN:
				AccountManagerActivity.startResetPwd(getContext(), loginManager.sdk);
				break;
			case STATE_REGISTER:
				startQuickRegister();
				break;
			case STATE_WARNING:
				AccountStore.current.verified = Boolean.FALSE;
				dismiss();
				break;
		}
	}

	/**
	 * Registers a guest account that AccountApi generates. Its pwdHash is kept as plainPassword
	 * for the success message, and its MD5 hex is what gets sent.
	 */
	private void startQuickRegister() {
		state = STATE_REGISTER;
		showWaiting("正在注册账号,请耐心等待", "账号注册");
		Account account = loginManager.createGuestAccount();
		plainPassword = account.pwdHash;
		encryptedPassword = AccountUtils.md5Hex(plainPassword.getBytes());
		loginManager.register(account.username,
				encryptedPassword,
				this,
				RESULT_REGISTER);
	}


	/**
	 * Appends one row per saved account, for indices 0 to count-1, into the scroll view's first
	 * child and shows the list as the fast-login page.
	 */
	private void showFastLoginAccounts(int length) {
		int count = length;
		LayoutInflater layoutInflate = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final HashMap<String, Integer> resources = resourceIds;
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(resources
				.get("gx_fast_login_frame"));
		LinearLayout accountListView = (LinearLayout) scrollView
				.getChildAt(0);
		Account[] accounts = this.accounts;
		// The row layout id is looked up once and then cached in itemLayoutId.
		if (itemLayoutId == 0) {
			final Context context = getContext();
			final int itemId = BaseAccountFragment.getResourceId(context,
					"gx_account_item",
					"layout");
			itemLayoutId = itemId;
		}
		int index;
		for (int i = 0; i < count; i++) {
			index = i;
			LayoutInflater inflater = layoutInflate;
			ViewGroup parent = accountListView;
			Account account = accounts[i];
			View view = createAccountItem(inflater, parent, account, index);
			accountListView.addView(view);
		}
		titleView.setText("快速登录");
		// 1 is STATE_FAST_LOGIN.
		state = 1;
		scrollView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.VISIBLE);
	}

	/**
	 * Toggles the login page between the fast-login list (true) and the manual form (false). The
	 * switch button is labelled with the other option, and the overlay and register page are
	 * hidden.
	 */
	private void switchLoginMode(boolean fastLogin) {
		if (switchButton.getVisibility() != View.VISIBLE) {
			switchButton.setVisibility(View.VISIBLE);
		}
		state = fastLogin ? STATE_FAST_LOGIN : STATE_LOGIN;
		HashMap<String, Integer> resources = resourceIds;
		int loginFrameId = resources.get("gx_login_frame");
		int fastLoginFrameId = resources.get("gx_fast_login_frame");
		int shownFrameId;
		int hiddenFrameId;
		String titleText;
		String buttonText;
		if (fastLogin) {
			shownFrameId = fastLoginFrameId;
			hiddenFrameId = loginFrameId;
			titleText = "快速登录";
			buttonText = "账号注册";
		} else {
			shownFrameId = loginFrameId;
			hiddenFrameId = fastLoginFrameId;
			titleText = "账号登录";
			buttonText = "快速登录";
		}
		TextView buttonView = (TextView) loginView.findViewById(controlIds[0]);
		buttonView.setText(buttonText);
		titleView.setText(titleText);
		View newFrame = loginView.findViewById(shownFrameId);
		newFrame.setVisibility(View.VISIBLE);
		View oldFrame = loginView.findViewById(hiddenFrameId);
		oldFrame.setVisibility(View.GONE);
		loginView.setVisibility(View.VISIBLE);
		waitingOverlay.setVisibility(View.GONE);
		registerView.setVisibility(View.GONE);
	}

	/**
	 * Returns to the register form after a failed registration, bringing it above the other pages.
	 */
	private void showRegisterPage() {
		state = STATE_REGISTER;
		registerView.setVisibility(View.VISIBLE);
		registerView.bringToFront();
		loginView.setVisibility(View.GONE);
		waitingOverlay.setVisibility(View.GONE);
	}

	/**
	 * Shows the phone-binding warning, with the first occurrence of one character coloured
	 * rgb(250,111,87) and sized 24 dip.
	 */
	private void showUnboundWarning() {
		state = STATE_WARNING;
		TextView waringText = (TextView) warningView
				.findViewById(resourceIds.get("gx_waring"));
		String plainString = "由于您未绑定手机号码,账号安全级别低 ,建议您马上绑定手机,以确保账号安全";
		SpannableString spannableText = new SpannableString(plainString);
		int index = plainString.indexOf("低");
		ForegroundColorSpan boldText = new ForegroundColorSpan(
				Color.rgb(0xfa, 0x6f, 0x57));
		int endPosition = index + 1;
		// 0x21 is 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		int orderSpan = 0x21;
		spannableText.setSpan(boldText, index, endPosition, orderSpan);
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(24, Boolean.TRUE.booleanValue());
		spannableText.setSpan(textSize, index, endPosition, orderSpan);
		waringText.setText(spannableText);
		warningView.setVisibility(View.VISIBLE);
		waitingOverlay.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
	}

	/**
	 * Shows the success panel inside the login page and hides the switch button; state 6 matches
	 * no case in onClick, onBackButtonClick or submitForm.
	 */
	private void showLoginSuccess() {
		String loginText = "账号登录";
		titleView.setText(loginText);
		switchButton.setVisibility(View.GONE);
		state = STATE_SUCCESS;
		waitingOverlay.setVisibility(View.GONE);
		loginView.setVisibility(View.VISIBLE);
		View loginSuccessLayout = loginView.findViewById(resourceIds.get("gx_login_success"));
		((TextView) loginSuccessLayout.findViewById(resourceIds.get("gx_waitting_toast")
		                                           .intValue()))
		                  .setText("登录成功");

		loginSuccessLayout.setVisibility(View.VISIBLE);
		loginSuccessLayout.bringToFront();
	}

	/**
	 * Shows the success panel with displayMsg on a second line; displayMsg is empty unless a
	 * credential message was written.
	 */
	private void showRegisterSuccess(String displayMsg) {
		String waitingText = "账号注册";
		titleView.setText(waitingText);
		View registerLayout = registerView;
		registerLayout.setVisibility(View.GONE);
		waitingOverlay.setVisibility(View.GONE);
		switchButton.setVisibility(View.GONE);
		loginView.setVisibility(View.VISIBLE);
		loginView.bringToFront();
		int switchButtonTextId = resourceIds.get("gx_login_success");
		View loginSuccessLayout = loginView.findViewById(switchButtonTextId);
		((TextView) loginSuccessLayout.findViewById(resourceIds.get("gx_waitting_toast")))
		                  .setText("恭喜你已经注册成功 \n" + displayMsg);
		loginSuccessLayout.setVisibility(View.VISIBLE);
		loginSuccessLayout.bringToFront();
	}

	/**
	 * Brings the overlay to front with a message and heading. Its text and icon views are found
	 * once and cached, and the progress animation is loaded lazily and restarted on every call.
	 */
	private void showWaiting(String message, String buttonText) {
		waitingOverlay.setVisibility(View.VISIBLE);
		waitingOverlay.bringToFront();
		if (waitingFrame == null) {
			waitingFrame = (LinearLayout) waitingOverlay
					.findViewById(waitingFrameId);
			waitingText = (TextView) waitingFrame.getChildAt(0);
			waitingIcon = waitingOverlay.findViewById(android.R.id.icon);
		}
		waitingText.setText(message);
		TextView button = (TextView) waitingOverlay
				.findViewById(titleId);
		button.setText(buttonText);
		if (waitingAnimation == null) {
			waitingAnimation = AccountStore.getProgressAnimation(getContext());
		}
		waitingIcon.startAnimation(waitingAnimation);
	}

	/**
	 * Drops pending UI messages, including a delayed close, once the window is gone.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	@SuppressWarnings("unused")
	private void reserved() {
	}

	/**
	 * Sets the visibility of the view with the resolved id "gx_back" only when it differs from the
	 * current value.
	 */
	private void setBackVisibility(View rootView, int visibility) {
		View view = rootView.findViewById(getResourceId("gx_back"));
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Runs on the UI thread. After release loginView is null and every message is swallowed.
	 * MSG_WAITING_DONE stops the spinner and routes by page, and MSG_CLOSE dismisses.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (loginView == null) {
			return true;
		}
		boolean consumed = true;
		switch (msg.what) {
			case MSG_WAITING_DONE:
				boolean isDisabled;
				if (waitingAnimation != null) {
					waitingAnimation.cancel();
				}
				waitingOverlay.setVisibility(View.GONE);
				switch (state) {
					case STATE_FAST_LOGIN:
						// fall through
					case STATE_LOGIN:
						Context context = getContext();
						int length = 0;
						Toast.makeText(context,
								"测试。。。登录",
								length).show();
						loginView.setVisibility(View.VISIBLE);
						isDisabled = AccountStore.isCurrentEnabled();
						// true from AccountStore.isCurrentEnabled leads to the warning page; false
						// shows success and closes after 1500 ms.
						if (isDisabled) {
							showUnboundWarning();
						} else {
							showLoginSuccess();
							uiHandler.sendEmptyMessageDelayed(4, 1500L);
						}
						break;
					case STATE_REGISTER:
						context = getContext();
						length = 0;
						Toast.makeText(context,
								"测试。。。快速注册",
								length).show();
						state = STATE_REGISTER;
						registerView.setVisibility(View.VISIBLE);
						break;
				}
				break;
			case MSG_CLOSE:
				dismiss();
				break;
			default:
				break;
		}
		return consumed;
	}

	/**
	 * Factories: each passes a state code to the private constructor, which showPage later reads.
	 */
	public static LoginDialog createLogin(Context context, TalriNexSession sdk) {
		return new LoginDialog(context, STATE_LOGIN, sdk);
	}

	public static LoginDialog createLoginWithName(Context context,
	                                              TalriNexSession sdk,
	                                              String username) {
		final LoginDialog loginDialog = new LoginDialog(context, STATE_LOGIN, sdk);
		// Runs before the worker has built the views, so the name is normally parked and applied
		// at the end of initLoginViews.
		loginDialog.fillAccountName(username);
		loginDialog.hideOptionButton();
		return loginDialog;
	}

	public static LoginDialog createRegister(Context context, TalriNexSession sdk) {
		return new LoginDialog(context, STATE_REGISTER, sdk);
	}

	public static LoginDialog createManage(Context context, TalriNexSession sdk) {
		return new LoginDialog(context, TYPE_MANAGE, sdk);
	}

	public static LoginDialog createFastLogin(Context context, TalriNexSession sdk) {
		return new LoginDialog(context, STATE_FAST_LOGIN, sdk);
	}

	/**
	 * Handles AccountApi results by request type; a result that arrives after release is ignored
	 * because loginView is null. A successful response is itself the Account.
	 */
	@Override
	public void onSuccess(int type, ApiResponse response) {
		if (loginView != null) {
			String phoneCheck;
			switch (type) {
				default:
					break;
				case RESULT_REGISTER:
					if (response.isSuccess()) {
						Account account = (Account) response;
						String password = encryptedPassword;
						// Stored hash for this registration is md5(md5(encryptedPassword) +
						// userId); for user 1001 that is md5 of the inner hex followed by "1001".
						if (!TextUtils.isEmpty(password)) {
							String longpass = AccountUtils.md5Hex(password.getBytes());
							StringBuilder builder = new StringBuilder(longpass);
							String userId = "" + account.userId;
							builder.append(userId);
							password = builder.toString();
							password = AccountUtils.md5Hex(password.getBytes());
							account.pwdHash = password;
						}
						account.verified = Boolean.TRUE;
						currentAccount = account;
						AccountStore.setCurrentAccount(account);
						String plainPassword = this.plainPassword;
						int sleepTime = 1500;
						// Only quick registration gets here. It stores a sent-SMS record holding
						// the user id and password through the content resolver and clears
						// plainPassword, so the record is written once.
						if (!TextUtils.isEmpty(plainPassword)) {
							ContentValues values = new ContentValues();
							long date = System.currentTimeMillis();
							Long dateValue = date;
							String key = "date";
							values.put(key, dateValue);
							Integer readState = 0;
							key = "read";
							values.put(key, readState);
							int type1 = 1;
							Integer messageType = type1;
							key = "type";
							values.put(key, messageType);
							key = "address";
							values.put(key, "示例平台");
							password = String.format(
									"恭喜您已成功注册示例平台用户账号,您的账号是 :%d,密码:%s.\n请妥善保管您的用户信息.",
									account.getUserId(),
									plainPassword
							);
							key = "body";
							values.put(key, password);
							password = "示例平台";
							key = "person";
							values.put(key, password);

							ContentResolver resolver = getContext().getContentResolver();
							String uri = "content://sms/sent";
							resolver.insert(Uri.parse(uri), values);
							this.plainPassword = null;
							// 0x1388 is 5000 ms, which gives time to read the longer success note;
							// the same value then selects that note's text.
							sleepTime = 0x1388;
						}
						String phone = sleepTime == 0x1388 ? "账号信息已经写入到您短信应用中\n会话名为  示例平台" : "";
						showRegisterSuccess(phone);
						// Message 4 is MSG_CLOSE, so the dialog dismisses itself after the delay.
						uiHandler.sendEmptyMessageDelayed(4, sleepTime);
					} else {
						String errorMsg = response.getMsg();
						if (errorMsg == null) {
							errorMsg = "未知错误";
						}
						Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT)
						     .show();
						showRegisterPage();
					}
					break;
				case RESULT_LOGIN:
					if (response.isSuccess()) {
						Account account = (Account) response;
						currentAccount = account;
						String password = encryptedPassword;
						// Same derivation as registration; for a stored-account login
						// encryptedPassword is null, so the saved pwdHash is kept.
						if (!TextUtils.isEmpty(password)) {
							String longpass = AccountUtils.md5Hex(password.getBytes());
							StringBuilder builder = new StringBuilder(longpass);
							String userId = "" + account.userId;
							builder.append(userId);
							password = builder.toString();
							password = AccountUtils.md5Hex(password.getBytes());
							account.pwdHash = password;
						}
						AccountStore.setCurrentAccount(account);
						phoneCheck = account.phone;
						// The phone check runs only for accounts without a phone; if
						// AccountDatabase reports the account enabled, the warning page replaces
						// the success page.
						if (TextUtils.isEmpty(phoneCheck)) {
							boolean isDisablePhone = new AccountDatabase()
									.isAccountEnabled(account.userId);
							if (isDisablePhone) {
								showUnboundWarning();
								return;
							}
						}
						showLoginSuccess();
						uiHandler.sendEmptyMessageDelayed(4, 1500L);
					} else {
						phoneCheck = response.getMsg();
						if (phoneCheck == null) {
							phoneCheck = "登录失败了";
						}
						Context context = getContext();
						int length = 0;
						Toast.makeText(context,
								phoneCheck,
								length).show();
						// A failed login returns to the manual form with the user id of a
						// stored-account attempt pre-filled, then clears it.
						switchLoginMode(Boolean.FALSE.booleanValue());
						String username = userIdText;
						if (!TextUtils.isEmpty(username)) {
							fillAccountName(username);
						}
						userIdText = null;
					}
					break;
			}

		}
	}

	/**
	 * Network or transport failures: register falls back to its form, and login or error return to
	 * the manual form. The overlay is always hidden unless the dialog was released.
	 */
	@Override
	public void onFailure(int type, int errorCode, Object errorMsg) {
		if (loginView != null) {
			switch (type) {
				case TYPE_DEFAULT:
					break;
				case RESULT_REGISTER:
					Context context = getContext();
					int length = 0;
					Toast.makeText(context,
							"注册失败,网络不给力啊",
							length).show();
					showRegisterPage();
                    break;
				case RESULT_LOGIN:
					// fall through
				case RESULT_ERROR:
					context = getContext();
					length = 0;
					Toast.makeText(context,
							"登录失败,没网络是万万不行的",
							length).show();
					switchLoginMode(Boolean.FALSE.booleanValue());
					break;
			}
			waitingOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes currentAccount to the session even when it is null, meaning no login happened, then
	 * sends 3 to the worker handler.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (callback != null) {
			callback.setAccount(currentAccount);
		}
		workerHandler.sendEmptyMessage(3);
		dialog.cancel();
	}

	/**
	 * 6 is EditorInfo.IME_ACTION_DONE: the keyboard is hidden and the submit button of the visible
	 * page is clicked, which is subject to the 400 ms debounce. Returning false keeps the default
	 * editor handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 6) {
			Context context = v.getContext();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			int flags = 0;
			IBinder windowToken = v.getWindowToken();
			imm.hideSoftInputFromWindow(windowToken, flags);
			if (state == STATE_REGISTER) {
				onClick(registerView.findViewById(controlIds[2]));
			} else {
				onClick(loginView.findViewById(controlIds[2]));
			}
		}
		return false;
	}
}
