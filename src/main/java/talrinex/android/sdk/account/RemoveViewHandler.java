/*
 * Takes the splash view off its root and then calls the listener's refresh, on the main thread
 * whatever thread sends the message.
 */
package talrinex.android.sdk.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 闪屏结束后移除闪屏视图,并通知游戏(TYPE_ANIMATION_FINISH)
 */
class RemoveViewHandler extends Handler {
	static final int MSG_REMOVE = 1;

	private final FrameLayout root;
	private final View content;
	private final Refreshable listener;

	RemoveViewHandler(FrameLayout root, View content, Refreshable listener) {
		// The main looper keeps removeView on the UI thread.
		super(Looper.getMainLooper());
		this.root = root;
		this.content = content;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		switch (msg.what) {
		case MSG_REMOVE:
			root.removeView(content);
			if (listener != null) {
				listener.refresh();
			}
			break;
		}
	}
}
