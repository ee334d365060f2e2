package com.talrinex.jiyouce.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.account.login.UserSettings;

/**
 * The app's link to its backend. Each request is posted off the main thread as one JSON object,
 * {"Cmd":cmd,"Data":body}, to SERVER_URL. The reply text, {"data":{...}}, reaches the caller's
 * handler as message what with obj = the String; any failure arrives as message 404.
 * cancelPending drops the replies not yet handed on, for a screen that pauses or closes.
 */
public class ServerDao {

	/** A host name; stubs/hosts maps it to the stand-in server on this machine. */
	static final String SERVER_URL = "http://api.jiyouce.example/jiyouce/server";

	final Context context;

	/** Requests sent and not yet handed on; touched from worker threads and the main thread. */
	final List<ServerRequest> pending = new ArrayList<ServerRequest>();

	public ServerDao(Context context) {
		this.context = context;
	}

	/**
	 * Every caller passes "" and 0 as the second and third arguments; the request does not use
	 * them.
	 */
	public void sendRequest(int cmd, String key, int type, JSONObject body, Handler h, int what) {
		sendRequestWithDialog(cmd, key, type, body, h, what, false);
	}

	/**
	 * With showDialog (and an Activity context) a progress dialog shows until the reply is handed
	 * on or the request is cancelled.
	 */
	public void sendRequestWithDialog(int cmd, String key, int type, JSONObject body, Handler h, int what,
			boolean showDialog) {
		ProgressDialog dialog = null;
		if (showDialog && context instanceof Activity) {
			dialog = ProgressDialog.show(context, null, context.getString(R.string.loading));
		}
		ServerRequest request = new ServerRequest(this, cmd, body, h, what, dialog);
		synchronized (pending) {
			pending.add(request);
		}
		new Thread(request).start();
	}

	/** The id the backend gave this user, kept in UserSettings ("user_jiyouce", "UserID"). */
	public int getUserId() {
		return UserSettings.getInstance(context).getUserId();
	}

	public void cancelPending() {
		synchronized (pending) {
			for (ServerRequest request : pending) {
				request.cancel();
			}
			pending.clear();
		}
	}
}
