/*
 * Gives apps without the built-in screens direct calls for login, registration, nickname, password
 * and phone binding. Each call MD5-hashes any password as hex and forwards to AccountApi. All
 * calls share one LoginResultCallback and pass a request-type number that tells the operations
 * apart: 2 login, 1 register, 4 nickname, 3 password change, 5 bind, 7 reset, 8 and 6 verify
 * codes. The nested DeviceInfo is the session handed to AccountApi; it carries device parameters,
 * channel and the token saved in the "gx_account" preferences.
 */
package talrinex.android.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import talrinex.android.sdk.TalriNexCallback4NoAccountUI;
import talrinex.android.sdk.TalriNexSession;
import talrinex.android.sdk.Order;

import java.util.HashMap;

/**
 * 该类是在没有界面的情况下接入平台，需要处理绑定手机，重置密码和修改昵称等一系列逻辑
 * 但可以使用平台所管理的帐号数据
 */
public class AccountNoUI {
	
	public AccountNoUI(TalriNexCallback4NoAccountUI listener, String appid, String appkey, Context c){
		this.listener = listener; 
		// DeviceInfo must exist before AccountApi, which takes it; the saved token is filled in
		// afterwards and read through getUserId.
		deviceInfo = new DeviceInfo(appid, appkey, c);
		accountApi = new AccountApi(deviceInfo);
		context = c;
		SharedPreferences sp = context.getSharedPreferences("gx_account",
				Context.MODE_PRIVATE);
		// With no saved value under "t" the token is the empty string.
		deviceInfo.savedToken = sp.getString("t", "");
	}
	DeviceInfo deviceInfo;
	Context context;
	String encryptedPassword;
	
	TalriNexCallback4NoAccountUI listener;
	/**
	 * Set before each login or register request: true for a typed password, false for a stored
	 * account.
	 */
	boolean passwordLogin;
	private AccountApi accountApi;
	private JsonResponseParser.ResultListener loginCallback = new LoginResultCallback(this);
	
	/** 用户名和密码登录 */
	public void login(String username, String pwd){
		passwordLogin = true;
		encryptedPassword = AccountUtils.md5Hex(pwd.getBytes());
		accountApi.login(username, encryptedPassword, loginCallback, 2);
	}
	public void login(Account account){
		passwordLogin = false;
		// A stored account already holds the hash, so it is sent as is with the user ID as name
		// and login type "3".
		encryptedPassword = account.pwdHash;
		accountApi.loginWithType(String.valueOf(account.userId), encryptedPassword, loginCallback, 2, "3");
	}
	public void register(String username, String pwd){
		passwordLogin = true;
		encryptedPassword = AccountUtils.md5Hex(pwd.getBytes());
		accountApi.register(username, encryptedPassword, loginCallback, 1);
	}
	public void setNickname(String nickname){
		accountApi.updateNickname(nickname, loginCallback, 4);
	}
	public void modifyPwd(String oldPwd, String newPwd){
		// Both old and new passwords are hashed before sending.
		accountApi.changePassword(AccountUtils.md5Hex(oldPwd.getBytes()), 
				AccountUtils.md5Hex(newPwd.getBytes()), loginCallback, 3);
	}
	public void bindPhone(String phone, String code){
		// AccountApi takes the code before the phone, the reverse of this method's parameters.
		accountApi.verifyPhoneCode(code, phone, loginCallback, 5);
	}
	
	/**
	 *  重置密码
	 */
	public void resetPwd(String phone, String code, String pwd){
		accountApi.resetPasswordByPhone(phone, code, AccountUtils.md5Hex(pwd.getBytes()), loginCallback, 7);
	}
	public void getBindPhoneVerifyCode(String phone){
		// Code purpose 2 is for binding; purpose 4 below is for password reset.
		accountApi.sendPhoneCode(phone, 2, loginCallback, 8);
	}
	/** 获取重置密码的验证码 */
	public void getResetPwdVerifyCode(String phone){
		accountApi.sendPhoneCode(phone, 4, loginCallback, 6);
	}
	/**
	 * The api is released and the listener dropped, so the instance cannot be used after this.
	 */
	public void destory(){
		accountApi.release();
		listener = null;
		context = null;
		encryptedPassword = null;
	}
	/** 获取所有已登录过的帐号*/
	public static Account[] getAllAccount(Context c){
		// A new AccountDatabase is made on every call; the result lists accounts stored on this
		// device.
		AccountDatabase ad = new AccountDatabase();
		return (ad.loadAccounts(c));
	}
	
	 
	final static class DeviceInfo  implements TalriNexSession{
		public DeviceInfo(String appid, String appkey, Context c) {
			super();
			this.appid = appid;
			this.appkey = appkey;
			TelephonyManager tm = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = AccountUtils.getDeviceIdOrDefault(tm);
			deviceParams = AccountUtils.buildDeviceParams(c, tm);
			channel = AccountUtils.getChannelId(c);
		}
		private String appid;
		private String appkey;
		private String imei;
		private HashMap<String, String> deviceParams;
		private String channel;
		String savedToken;
		@Override
		public boolean isDebug() {
			return false;
		}
		@Override
		public String getUserId() {
			return savedToken;
		}
		@Override
		public boolean login2(boolean force) {
			return false;
		}
		@Override
		public String getChannel() {
			return channel;
		}
		@Override
		public HashMap<String, String> getExtras() {
			return deviceParams;
		}

		@Override
		public boolean isLoggedIn() {
			return false;
		}
		@Override
		public String getAppId() {
			return imei;
		}
		
		@Override
		public String getUserName() {
			return appid;
		}
		@Override
		public String getSessionId() {
			return appkey;
		}
		@Override
		public void pay(Order order, String token, int weixin) {
		}
		@Override
		public void setAccount(Account account) {
		}
		@Override
		public Account getAccount() {
			return null;
		}
	}
}
