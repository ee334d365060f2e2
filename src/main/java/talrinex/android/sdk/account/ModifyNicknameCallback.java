/*
 * Nickname-change callback that only logs, under the gx_nick tag, whether the request succeeded or
 * failed; the activity passed in is stored in a field.
 */
package talrinex.android.sdk.account;

import android.util.Log;

/**
 * 修改昵称结果回调
 */
class ModifyNicknameCallback implements JsonResponseParser.ResultListener {
	@Override
	public void onSuccess(int requestId, ApiResponse body) {
		Log.i("gx_nick", "昵称已经修改");
	}
	final AccountManagerActivity activity;
	ModifyNicknameCallback(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int requestId, int statusCode, Object client) {
		Log.i("gx_nick", "修改昵称失败了");
	}

}
