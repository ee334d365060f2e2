/*
 * Handler callback that, for any message it receives, shuts down the shared HTTP client and
 * reports the message as handled.
 */
package talrinex.android.sdk.account;

import android.os.Handler;
import android.os.Message;

class ClientShutdownCallback implements Handler.Callback{

	final HttpTask task;
	
	ClientShutdownCallback(HttpTask task){
		this.task = task;
	}
	
	public boolean handleMessage(Message msg) {
		HttpTask.shutdownClient();
		return Boolean.TRUE;
	}

}
