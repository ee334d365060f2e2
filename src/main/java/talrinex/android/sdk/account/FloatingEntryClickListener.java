/*
 * Opens the account manager on a tap unless the last accepted tap was 400 ms ago or less.
 * lastClickTime starts at 0, so the first tap passes.
 */
package talrinex.android.sdk.account;

import android.view.View;

import talrinex.android.sdk.TalriNex;

/** 
 * 启动点击进入账号管理
 */
class FloatingEntryClickListener implements View.OnClickListener{
	final FloatingEntry owner;
	private final TalriNex game;
	
	FloatingEntryClickListener(FloatingEntry owner, TalriNex game) {
		this.game = game;
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		//防止多次点击
		if (System.currentTimeMillis() - owner.lastClickTime > 400) {
			game.startAccountManager();
			owner.lastClickTime = System.currentTimeMillis();
		}
	}
}
