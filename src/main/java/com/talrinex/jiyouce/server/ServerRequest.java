package com.talrinex.jiyouce.server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.talrinex.jiyouce.update.HttpUtil;

/**
 * One request of a ServerDao. It runs twice: first on its own thread, where it posts the command
 * and reads the reply, then on the handler's thread, where it hands the reply on (or 404 when
 * there is none) unless cancelPending came first.
 */
class ServerRequest implements Runnable {

	final ServerDao dao;
	final int cmd;
	final JSONObject body;
	final Handler handler;
	final int what;
	final ProgressDialog dialog;

	/** Set on the worker thread before the second run is posted. */
	private boolean fetched;
	private String reply;
	private volatile boolean cancelled;

	ServerRequest(ServerDao dao, int cmd, JSONObject body, Handler handler, int what, ProgressDialog dialog) {
		this.dao = dao;
		this.cmd = cmd;
		this.body = body;
		this.handler = handler;
		this.what = what;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (!fetched) {
			try {
				reply = fetch();
			} catch (Exception e) {
				e.printStackTrace();
			}
			fetched = true;
			handler.post(this);
			return;
		}
		synchronized (dao.pending) {
			if (cancelled) {
				return;
			}
			dao.pending.remove(this);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		handler.dispatchMessage(reply == null ? handler.obtainMessage(404) : handler.obtainMessage(what, reply));
	}

	void cancel() {
		cancelled = true;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** Returns the reply text, or null when the server answers with anything but 200. */
	private String fetch() throws Exception {
		JSONObject request = new JSONObject();
		request.put("Cmd", cmd);
		request.put("Data", body);
		HttpURLConnection connection = (HttpURLConnection) new URL(ServerDao.SERVER_URL).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return HttpUtil.readText(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
