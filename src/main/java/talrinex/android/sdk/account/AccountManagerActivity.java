/*
 * Activity that shows the current account's nickname, name and phone-bind state, and opens
 * fragments for binding a phone, changing a password, switching accounts or resetting a password.
 * The session callback reaches the activity through the static pendingCallback set by the start
 * methods. onCreate takes it and clears it. The intent mode picks the entry: 0 shows the header, 1
 * also opens bind-phone, and 2 opens only reset-password. Fragments are shown in the gx_content
 * container by tag, and currentTag records the one that back should pop before the activity
 * closes.
 */
package talrinex.android.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import talrinex.android.sdk.TalriNexSession;
import talrinex.android.sdk.Order;

import java.util.HashMap;

public class AccountManagerActivity extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private TextView nicknameView;
	private Account account;
	private int contentId;
	private Drawable arrowIcon;
	private EditText nicknameEdit;
	/**
	 * null means no fragment is treated as open, so back finishes the activity instead of popping.
	 */
	private String currentTag = null;
	private AccountApi accountApi;
	private HashMap<String, Class<? extends Fragment>> fragmentMap;
	private Bundle args;
	private int enterAnim;
	private int exitAnim;

	private TalriNexSession callback;
	/**
	 * Static handoff between start methods and onCreate; a second start before onCreate runs
	 * overwrites the first callback.
	 */
	private static TalriNexSession pendingCallback;

	/**
	 * The key "k" is used both for the intent's entry mode and for the mode put into fragment
	 * arguments.
	 */
	static final String EXTRA_MODE = "k";
	static final String KEY_CODE = "code";
	static final String KEY_ID = "id";

	static final String BIND_PHONE = "bindPhone";
	static final String MODIFY_PWD = "modifypwd";
	static final String CHANGE_ACC = "changeacc";
	static final String RESET_PWD = "resetpwd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken and then cleared so a later instance does not pick up a stale callback.
		callback = pendingCallback;
		accountApi = new AccountApi(callback);
		pendingCallback = null;
		Resources R = getResources();
		final String pn = getPackageName();
		int i = R.getIdentifier("gx_account_activity", "layout", pn);
		setContentView(i);
		nicknameView = (TextView) findViewById(R.getIdentifier("gx_nickname",
				"id", pn));
		nicknameEdit = (EditText) findViewById(R.getIdentifier("gx_edit_one",
				"id", pn));
		nicknameEdit.setCompoundDrawables(null, null, null, null);
		arrowIcon = R.getDrawable(R.getIdentifier("gx_icon_arrow", "drawable", pn));

		float density = R.getDisplayMetrics().scaledDensity;
		// Arrow bounds are set in scaled pixels, for example a density of 2.0 gives 32 by 52 px.
		arrowIcon.setBounds(0, 0, (int) (16 * density), (int) (26 * density));
		View b = findViewById(R.getIdentifier("gx_back", "id", pn));
		// The back button stays hidden; navigation back goes through onBackPressed.
		b.setVisibility(View.INVISIBLE);
		args = new Bundle();
		contentId = BaseAccountFragment.getViewId(this, "gx_content");
		// Capacity 5 covers the four tags registered below.
		fragmentMap = new HashMap<String, Class<? extends Fragment>>(5);
		fragmentMap.put(CHANGE_ACC, ChangeAccountView.class);
		fragmentMap.put(MODIFY_PWD, PasswordFormFragment.class);
		fragmentMap.put(BIND_PHONE, BindPhoneView.class);
		fragmentMap.put(RESET_PWD, ResetPwdPhoneStep.class);
		enterAnim = BaseAccountFragment.getResourceId(this,
				"gx_an_push_right_in", "anim");
		exitAnim = BaseAccountFragment.getResourceId(this,
				"gx_an_push_right_out", "anim");
		int mode = getIntent().getIntExtra(EXTRA_MODE, 0);
		// Reset mode wires no header listeners and never calls refreshUi, so account stays null in
		// this mode.
		if (mode == 2) {
			openResetPassword();
		} else {
			nicknameView.setOnClickListener(this);
			findViewById(android.R.id.button1).setOnClickListener(this);
			findViewById(android.R.id.button2).setOnClickListener(this);
			findViewById(android.R.id.button3).setOnClickListener(this);
			refreshUi();
			// Bind mode shows the header and then opens the bind-phone fragment on top of it.
			if (mode == 1) {
				showFragment(BIND_PHONE, args);
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent closes any open fragment and redraws the header; the new intent's mode
		// extra is not read.
		if (currentTag != null) {
			popFragment();
		}
		contentId = BaseAccountFragment.getViewId(this, "gx_content");
		refreshUi();
	}

	private void popFragment() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = fm.findFragmentByTag(currentTag);
			// Removes only if the fragment still exists; commitAllowingStateLoss avoids the
			// exception thrown after state has been saved.
			if (prev != null) {
				ft.setCustomAnimations(0, exitAnim);
				ft.remove(prev);
				ft.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when removal failed, so the next back finishes the activity.
		currentTag = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		nicknameEdit = null;
		nicknameView = null;
		account = null;
		args = null;
		fragmentMap = null;
		arrowIcon = null;
		callback = null;
		if (accountApi != null) {
			accountApi.release();
			accountApi = null;
		}
	}
	private void refreshUi() {
		// Hides the fragment container so only the header is visible.
		findViewById(contentId).setVisibility(View.GONE);
		Resources R = getResources();
		final String pn = getPackageName();
		// Reloads the account from the store on every refresh, discarding local edits held in the
		// field.
		account = AccountStore.getCurrentAccount(this);
		nicknameEdit.setOnFocusChangeListener(this);
		if (!TextUtils.isEmpty(account.nickname)) {
			nicknameView.setText(account.nickname);
		} else {
			nicknameView.setText("设置昵称");
		}
		TextView t = (TextView) findViewById(R.getIdentifier("gx_title", "id",
				pn));
		t.setText("账号管理");
		TextView accountNameView = (TextView) findViewById(R.getIdentifier("gx_account_name", "id", pn));
		String name = String.valueOf(account.userId);
		if (!TextUtils.isEmpty(account.username)) {
			// With a username the label reads, for example, "player (1024)"; otherwise it is just
			// "1024".
			name = String.format("%s (%d)", account.username, account.userId);
		}
		accountNameView.setText(name);
		refreshBindStatus();
	}
	protected AccountApi getAccountApi() {
		return accountApi;
	}
	protected void backAndRefresh(boolean needRefresh){
		// Pops the current fragment or finishes the activity, then redraws the bind state from the
		// cached account field without reloading it.
		onBackPressed();
		if (needRefresh) {
			refreshBindStatus();
		}
	}
	private void refreshBindStatus() {
		if (account != null) {
			// isBind is true when no phone is stored: that case shows an arrow with empty text,
			// and a stored phone shows "已绑定" with no arrow.
			boolean isBind = TextUtils.isEmpty(account.phone);
			final String pn = getPackageName();
			TextView phoneBindStatus = (TextView) findViewById(getResources()
					.getIdentifier("gx_bind_result", "id", pn));
			if (isBind) {
				phoneBindStatus.setText("");
				phoneBindStatus.setCompoundDrawablesWithIntrinsicBounds(null,
						null, arrowIcon, null);
			} else {
				phoneBindStatus.setText("已绑定");
				phoneBindStatus.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshBindStatus();
	}

	private void clearEditFocus() {
		if (nicknameEdit.isFocused()) {
			nicknameEdit.clearFocus();
		}
	}

	void openResetPassword() {
		showFragment(RESET_PWD, args);
		// currentTag is cleared after showing, so back closes the activity rather than popping
		// this fragment.
		currentTag = null;
	}

	void openModifyPwd(String phone, String code) {
		// args is one Bundle shared by every fragment: a code put here by an earlier call stays
		// when a later code is empty.
		args.putInt(EXTRA_MODE, 1);
		args.putString("phone", phone);
		if (!TextUtils.isEmpty(code)) {
			args.putString(KEY_CODE, code);
		}
		showFragment(MODIFY_PWD, args);
		currentTag = null;
	}
	void openBindPhone() {
		showFragment(BIND_PHONE, args);
	}
	void openVerifyPwd(String phone, String code){
		// Mode 2 reuses the password form; unlike openModifyPwd, currentTag is kept, so back pops
		// the form.
		args.putInt(EXTRA_MODE, 2);
		args.putString("phone", phone);
		if (!TextUtils.isEmpty(code)) {
			args.putString(KEY_CODE, code);
		}
		showFragment(MODIFY_PWD, args);
	}
	/**
	 * Sends no mode extra, so onCreate sees mode 0.
	 */
	public static void start(Context context, TalriNexSession callback) {
		pendingCallback = callback;
		Intent it = new Intent();
		it.setClass(context, AccountManagerActivity.class);
		context.startActivity(it);
	}
	
	protected static void startBindPhone(Context context, TalriNexSession callback) {
		pendingCallback = callback;
		Intent it = new Intent();
		it.setClass(context, AccountManagerActivity.class);
		it.putExtra(EXTRA_MODE, 1);
		context.startActivity(it);
	}
	protected static void startResetPwd(Context context, TalriNexSession callback){
		pendingCallback = callback;
		Intent it = new Intent();
		it.setClass(context, AccountManagerActivity.class);
		it.putExtra(EXTRA_MODE, 2);
		context.startActivity(it);
	}
	private long lastClickTime;

	@Override
	public void onClick(View v) {
		clearEditFocus();
		// 限制重复点击
		if (System.currentTimeMillis() - lastClickTime < 400) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		int id = v.getId();
		Resources R = getResources();
		final String pn = getPackageName();
		// Tapping the nickname swaps the label for an edit field preloaded with the current
		// nickname and focused; saving happens in onFocusChange.
		if (id == R.getIdentifier("gx_nickname", "id", pn)) {
			v.setVisibility(View.GONE);
			nicknameEdit.setText(account.nickname);
			nicknameEdit.setVisibility(View.VISIBLE);
			nicknameEdit.requestFocus();
		} else if (id == android.R.id.button1) {
			// 绑定手机号
			if (!account.phoneIsBind()) {
				showFragment(BIND_PHONE, args);
			} else {
				Toast.makeText(this, "您已经绑定了手机 :" + account.phone, Toast.LENGTH_SHORT).show();
			}
		} else if (id == android.R.id.button2) {
			// 修改密码
			args.putInt(EXTRA_MODE, 0);
			showFragment(MODIFY_PWD, args);
		} else if (id == android.R.id.button3) {
			// 切换账号
			showFragment(CHANGE_ACC, args);
		} else if (id == R.getIdentifier("gx_close", "id", pn)) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		clearEditFocus();
		// Pops an open fragment first; only with none open does the default back close the
		// activity.
		if (currentTag == null) {
			super.onBackPressed();
		} else {
			popFragment();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			v.setVisibility(View.GONE);
			nicknameView.setVisibility(View.VISIBLE);
			String tt = ((EditText) v).getText().toString();
			// Only a changed nickname is sent. The local account is updated before the server
			// answers, and an emptied field is sent as an empty nickname.
			if (!tt.equals(account.nickname)) {
				nicknameView.setText(tt);
				account.nickname = tt;
				accountApi.updateNickname(tt, new ModifyNicknameCallback(this),
						0);
			}
		}
	}

	private void showFragment(String tag, Bundle args) {
		// Committing a transaction on a finishing activity is skipped entirely.
		if( isFinishing() ){
			return;
		}
		clearEditFocus();
		findViewById(contentId).setVisibility(View.VISIBLE);
		try {
			FragmentManager mFragmentManager = getSupportFragmentManager();
			// An existing fragment with this tag is shown again with its old arguments; otherwise
			// a new one is built from fragmentMap.
			Fragment view = mFragmentManager.findFragmentByTag(tag);
			FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
			mCurTransaction.setCustomAnimations(enterAnim, exitAnim);
			if (view == null) {
				Class<? extends Fragment> cl = fragmentMap.get(tag);
				try {
					// An unknown tag gives a null class, so the NullPointerException is caught and
					// nothing is added, yet currentTag still becomes the tag.
					view = cl.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (view != null) {
					view.setArguments(args);
					mCurTransaction.add(contentId, view, tag);
				}
			} else {
				mCurTransaction.show(view);
			}
			// Hides the previously open fragment when the tag differs, comparing without case.
			if (this.currentTag != null && !currentTag.equalsIgnoreCase(tag)) {
				view = mFragmentManager.findFragmentByTag(currentTag);
				if (view != null) {
					mCurTransaction.hide(view);
				}
			}
			currentTag = tag;
			mCurTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "phone" entry that openModifyPwd and openVerifyPwd put into args.
	 */
	public static String getPhone(Bundle bns) {
		return bns.getString("phone");
	}

	protected void showAccountDialog(boolean closeWhenCancel) {
		// Opens the login dialog with the current user ID as the name; closeWhenCancel becomes
		// LoginDialogSession's refreshOnFail.
		LoginDialog.createLoginWithName(this, new LoginDialogSession(callback, this, closeWhenCancel), 
				String.valueOf(account.getUserId())).show();
	}
	/**
	 * Session wrapper passed to the login dialog: it forwards most calls to the activity's
	 * callback and reacts to the login result.
	 */
	private static final class LoginDialogSession implements TalriNexSession{
		private TalriNexSession delegate;
		private AccountManagerActivity activity;
		private boolean refreshOnFail;
		public LoginDialogSession(TalriNexSession delegate,
				AccountManagerActivity activity, boolean refreshOnFail) {
			super();
			this.delegate = delegate;
			this.activity = activity;
			this.refreshOnFail = refreshOnFail;
		}
		@Override
		public void setAccount(Account account) {
			// A null account, or no delegate, only forwards the null and finishes the activity
			// when refreshOnFail is set and a delegate exists. Otherwise the new account is
			// forwarded and the header redrawn, with errors ignored.
			if (account == null || delegate == null) {
				if(refreshOnFail && delegate != null){
					delegate.setAccount(account);
					activity.finish();
				}
			} else {
				delegate.setAccount(account);
				try {
					activity.refreshUi();
				} catch (Exception e) {
				}
			}
			// After the first result both references are dropped, so the wrapper handles one login
			// only.
			delegate = null;
			activity = null;
		}

		@Override
		public boolean isLoggedIn() {
			return delegate.isLoggedIn();
		}

		@Override
		public Account getAccount() {
			return null;
		}

		@Override
		public HashMap<String, String> getExtras() {
			return delegate.getExtras();
		}

		@Override
		public boolean isDebug() {
			return false;
		}

		@Override
		public boolean login2(boolean xx) {
			// Ignores its argument and always asks the delegate with true.
			return delegate.login2(true);
		}

		@Override
		public String getChannel() {
			return delegate.getChannel();
		}
		@Override
		public String getUserId() {
			return null;
		}
		@Override
		public String getAppId() {
			return delegate.getAppId();
		}

		@Override
		public String getUserName() {
			return delegate.getUserName();
		}

		@Override
		public String getSessionId() {
			return delegate.getSessionId();
		}
		@Override
		public void pay(Order order, String token, int mode) {
		}
		
	}
}
