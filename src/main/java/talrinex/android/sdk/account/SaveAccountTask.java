/*
 * Saves a freshly logged-in account on the thread started by LoginResultCallback. For password
 * logins it first sets pwdHash from the entered encrypted password and the user id. It then writes
 * the account through AccountDatabase and stores the token under t in the gx_account preferences.
 */
package talrinex.android.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 保存账户异步任务
 */
class SaveAccountTask implements Runnable {
	final LoginResultCallback parent;
	SaveAccountTask(LoginResultCallback parent, Account account, String token) {
		this.parent = parent;
		this.account = account;
		this.token = token;
	}

	private final Account account;
	private final String token;
	@Override
	public void run() {
		AccountDatabase db = new AccountDatabase();
		//md5(md5(encryptedPassword) + userid); a saved-account login keeps the saved hash
		if (parent.ui.passwordLogin) {
		String encryptedPassword = AccountUtils.md5Hex(parent.ui.encryptedPassword.getBytes());
		account.pwdHash =  AccountUtils.md5Hex((encryptedPassword + String.valueOf(account.userId)).getBytes());
		}
		db.saveAccount(account, parent.ui.context, parent.ui.passwordLogin ? null : parent.ui.encryptedPassword);
		
		SharedPreferences sp = parent.ui.context.getSharedPreferences("gx_account", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("t", token);
		editor.commit();
	}
}
