/*
 * Handles login responses for an AccountNoUI. For request ids 1 and 2 that succeed, it treats the
 * body as an Account, records the token in deviceInfo, and saves the account on a new thread. The
 * listener then receives that Account, or otherwise the body's message; network failures go to
 * onNetError.
 */
package talrinex.android.sdk.account;

/** 
 * 登陆结果处理回调
 */
class LoginResultCallback implements JsonResponseParser.ResultListener {
	
	final AccountNoUI ui;
	LoginResultCallback(AccountNoUI ui) {
		this.ui = ui;
	}
	
	@Override
	public void onSuccess(int requestId, ApiResponse body) {
		Object result = body.getMsg();
		switch (requestId) {
		case 1:
		case 2:
			if(body.isSuccess()) {
				Account account = (Account) body;
				result = account;
				String token = account.token;
				ui.deviceInfo.savedToken = token;
				account.setToken();
				Thread task = new Thread(new SaveAccountTask(this, account, token));
				task.start();
			}
			break;
		}
			
		if(ui.listener != null) {
			ui.listener.onSuccessful(requestId, body.isSuccess(), result);
		}
	}

	@Override
	public void onFailure(int requestId, int statusCode, Object client) {
		if(ui.listener != null) {
			ui.listener.onNetError(requestId);
		}
		
	}
	

}
