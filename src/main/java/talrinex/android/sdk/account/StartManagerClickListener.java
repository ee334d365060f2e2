/*
 * Opens the account manager when an AccountEntryWindow is tapped, ignoring taps within 400 ms of
 * the last accepted one, as tracked in the window's lastClickTime.
 */
package talrinex.android.sdk.account;

import android.view.View;

import talrinex.android.sdk.TalriNex;

/** 
 * 启动进入账号管理
 */
class StartManagerClickListener implements View.OnClickListener {

	private final TalriNex game;
	
	final AccountEntryWindow owner;

	StartManagerClickListener(AccountEntryWindow owner, TalriNex game) {
		this.game = game;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (System.currentTimeMillis() - owner.lastClickTime > 400) {
			game.startAccountManager();
			owner.lastClickTime = System.currentTimeMillis();
		}
	}
}
