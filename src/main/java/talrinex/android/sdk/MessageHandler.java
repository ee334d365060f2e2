/*
 * Runs on the main looper and carries out the work TalriNex posts as numbered messages. That work
 * covers opening account dialogs, starting or queuing a purchase, and attaching the floating
 * account panel. It also forwards pause and resume to the payment session, tears everything down
 * on exit, and shows the splash screen.
 */
package talrinex.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import talrinex.android.sdk.account.AccountUtils;
import talrinex.android.sdk.account.FloatingEntry;
import talrinex.android.sdk.account.SplashScreen;

class MessageHandler
		implements Handler.Callback
{
	final TalriNex talriNex;

	MessageHandler(TalriNex receiver)
	{
		this.talriNex = receiver;
	}

	/**
	 * The what values match TalriNex's MSG_ constants: 1 show account, 2 buy, 3 account manager, 4
	 * pause, 5 resume, 6 exit, 7 animation.
	 */
	public boolean handleMessage(Message msg)
	{
		switch (msg.what) {
			case 1:
				// Account requests within 400 ms of the last accepted one are dropped; arg1
				// selects the loading, login or prompt dialog, and arg2 set to 1 means refresh.
				if (System.currentTimeMillis() - this.talriNex.lastActionTime > 400L) {
					this.talriNex.lastActionTime = System.currentTimeMillis();
					boolean isRefresh = msg.arg2 == 1;
					switch (msg.arg1) {
						case 0:
							AccountUtils.showLoadingDialog(this.talriNex.activity, this.talriNex.state, isRefresh);
							break;
						case 1:
							AccountUtils.showDialog(this.talriNex.activity, this.talriNex.state, isRefresh);
							break;
						case 2:
							AccountUtils.showPromptDialog(this.talriNex.activity, this.talriNex.state, isRefresh);
					}
				}
				break;
			case 2:
				Order order = (Order)msg.obj;

				if (order != null) {
					// Only arg1 0 acts. With no account, the order is queued on state and config
					// and the loading dialog is opened, and SdkState.setAccount shows the order
					// after login.
					boolean check = msg.arg1 == 0;
					if (check) {
						if (this.talriNex.state.getAccount() == null) {
							if (System.currentTimeMillis() - this.talriNex.lastActionTime > 400L) {
								this.talriNex.lastActionTime = System.currentTimeMillis();
								this.talriNex.state.pendingOrder = order;
								this.talriNex.config.order = order;
								AccountUtils.showLoadingDialog(this.talriNex.activity, this.talriNex.state, false);
							}
						}
						else
							this.talriNex.session.show(order);
					}
				}
				// Clearing obj drops the message's reference to the order before the Message is
				// recycled.
				msg.obj = null;

				break;
			case 3:
				Activity activity = (Activity)msg.obj;
				// The panel is created on first use and kept until hidden; with no activity or no
				// active account, a toast asks the user to register or log in instead.
				if ((activity != null) && (this.talriNex.config.getActive() != null)) {
					if (this.talriNex.accountPanel == null) {
						this.talriNex.accountPanel = new FloatingEntry(activity, this.talriNex);
					}
					this.talriNex.accountPanel.attachTo(activity.getWindow().getDecorView(), msg.arg1);
				}
				else
				{
					Toast.makeText(this.talriNex.activity, "请先注册/登录", Toast.LENGTH_SHORT).show();
				}
				msg.obj = null;

				break;
			case 4:
				if (this.talriNex.session != null)
					this.talriNex.session.onPause();
				break;
			case 5:
				if (this.talriNex.session != null)
					this.talriNex.session.onResume();
				break;
			case 6:
				// Pending messages are removed first so nothing still queued runs against the
				// state being torn down; clearing instance makes the next getInstance build a new
				// TalriNex.
				this.talriNex.handler.removeCallbacksAndMessages(null);
				if (this.talriNex.activity != null) {
					this.talriNex.activity = null;
				}

				if (this.talriNex.state != null) {
					this.talriNex.state.reset();
					this.talriNex.state = null;
				}
				this.talriNex.hideAccountManagerVIew();

				if (this.talriNex.session != null) {
					this.talriNex.session.release();
					this.talriNex.session = null;
				}
				if (TalriNex.instance != null)
					TalriNex.instance = null;
				break;
			case 7:
				Activity ani = (Activity)msg.obj;
				if (ani != null) {
					SplashScreen.show(ani, this.talriNex.state);
				}
				msg.obj = null;
		}
		return true;
	}
}
