/*
 * Runs on the page-building worker thread, handing each message to the manager's dialog to build a
 * page's root view; messages are dropped while no dialog exists.
 */
package talrinex.android.sdk.charge;

import android.os.Handler;
import android.os.Message;

/*
 * 支付管理器中创建页面与UI操作的中继类.
 */
class DialogMessageRelay implements Handler.Callback {
	final PayDialogManager manager;
	DialogMessageRelay(PayDialogManager manager) {
		this.manager = manager;
	}
	/*
	 * 构建专属于某个页面的rootView(第一次进入页面时)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (manager.dialog != null)
			manager.dialog.createPageFromMessage(msg);
		return true;
	}
}
