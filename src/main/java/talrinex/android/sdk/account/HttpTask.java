/*
 * Runs one HTTP request for a packet on an AsyncTask and reports the outcome to a
 * ResponseCallback. performRequest takes the shared client from getClient, applies the packet's
 * timeout and executes the packet's request. BodyHandler records the status code and streams the
 * body into the callback's decodeBuffer or decodeChunk, publishing percentage progress as it
 * reads. onPostExecute then chooses onSuccess or onError from the result and responseCode, and
 * schedules a delayed shutdown of the shared client through ClientShutdownCallback. The client is
 * static and shared by every task until shutdownClient drops it, after which the next getClient
 * call builds a new one.
 */
package talrinex.android.sdk.account;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import talrinex.android.sdk.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpTask extends AsyncTask<BasePacket, Integer, Object> {

	public static final String DEFAULT_CHARSET = "UTF-8";

	// 设置响应码为-999 说明错误未知
	public static final int ERROR_UNKNOWN = -999;

	public static final int ERROR_NETWORK = -1000;


	private static final String TAG = "HttpEngine";

	/**
	 * ClientShutdownCallback shuts the client down for any message, so this value only serves to
	 * find and cancel a pending shutdown.
	 */
	private static final int MSG_CLEAR_CLIENT = 1;

	// 设置Client 空闲时间为两分钟 缓慢释放
	private static final int IDLE_TIMEOUT_MS = 1000 * 120;

	public static final boolean DEBUG = Boolean.FALSE;

	private final ResponseCallback listener;

	private int callbackTag;
	protected int taskId;

	/**
	 * Built lazily by getClient and reset to null by shutdownClient; both hold the class lock.
	 */
	private static DefaultHttpClient sharedClient;

	/**
	 * Created on the constructing thread, so its delayed shutdown message is delivered on that
	 * thread's looper.
	 */
	private Handler timeoutHandler;

	/**
	 * Holds the status of the last response, or a code set by performRequest's catch blocks, and
	 * stays 0 if nothing sets it; onPostExecute reads it to choose between onSuccess and onError.
	 */
	private int responseCode;

	/**
	 * Shared counter, so ids start at 1 and rise by one for each constructed task.
	 */
	private static int nextId = 0;

	private String errorMessage = null;

	protected HttpTask(ResponseCallback callback, int callbackTag) {
		// A null callback is rejected up front because onCancelled and onPostExecute call it
		// without checking.
		if (callback == null) {
			throw new RuntimeException("OutPacket and Inpacke must not null");
		}

		this.listener = callback;
		nextId++;
		this.taskId = nextId;
		this.callbackTag = callbackTag;
		this.timeoutHandler = new Handler(new ClientShutdownCallback(this));
	}

	public int getTaskId() {
		return this.taskId;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// A cancelled task does not reach onPostExecute through AsyncTask, so the callback and the
		// registry are told here instead.
		this.listener.onCancel(this.callbackTag);
		TaskRegistry.removeTask(this.taskId);

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// Any pending shutdown on this task's handler is replaced, so the client is released 120
		// seconds after this completion.
		if (this.timeoutHandler.hasMessages(MSG_CLEAR_CLIENT)) {
			this.timeoutHandler.removeMessages(MSG_CLEAR_CLIENT);
		}
		this.timeoutHandler.sendEmptyMessageDelayed(MSG_CLEAR_CLIENT,
				IDLE_TIMEOUT_MS);

		if (Config.debugEnabled) {
			Log.i(TAG, "responseCode " + this.responseCode);
		}

		// 如果不是取消的
		if (isCancelled() == Boolean.FALSE) {
			TaskRegistry.unregisterTask(this);

			// For example, a timeout returns 0 with responseCode 408, so onError gets 408. A 404
			// from the server makes BodyHandler return null, so onError gets ERROR_UNKNOWN. A 200
			// with a decoded object goes to onSuccess.
			if (result == null
					|| (this.responseCode != HttpStatus.SC_OK && this.responseCode != HttpStatus.SC_PARTIAL_CONTENT)) {
				this.listener.onError(result == null ? ERROR_UNKNOWN
						: this.responseCode, this.errorMessage, this.taskId,
						this.callbackTag);
			} else {
				this.listener.onSuccess(result, this.taskId, this.callbackTag);
			}
		}
	}

	@Override
	protected Object doInBackground(BasePacket... params) {
		return performRequest(params);
	}

	/**
	 * Runs on the calling thread, and TaskRegistry.runSync calls it directly. Every caught failure
	 * returns the non-null value 0, so onPostExecute reports responseCode; only a null result from
	 * the handler yields ERROR_UNKNOWN.
	 */
	protected Object performRequest(BasePacket... params) {
		if (DEBUG)
			Log.i(TAG, "doInBackground start conntection ");

		try {
			BasePacket pkg = params[0];
			DefaultHttpClient client = getClient();
			HttpUriRequest hur = pkg.buildRequest();
			int timeout = pkg.getTimeout();
			// 20000 ms is the client-wide default set in getClient, so only other values are
			// written onto this request's own parameters, covering both the connect and read
			// timeouts.
			if (timeout != 20000) {
				hur.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
				hur.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
						timeout);
			}
			// This is set on the shared client's parameters, so it applies to every later request
			// on that client.
			client.getParams().setParameter(HTTP.CONTENT_TYPE,
					"application/x-www-form-urlencoded");
			return client.execute(hur, new BodyHandler());

		} catch (ClientProtocolException e) {
			if (Config.debugEnabled) {
				Log.i(TAG, e.toString());
			}
		} catch (SocketTimeoutException e) {
			if (Config.debugEnabled) {
				Log.i(TAG, e.toString());
			}
			// A timed-out request also drops the shared client, so the next task builds a new one
			// with a new connection pool.
			this.responseCode = HttpStatus.SC_REQUEST_TIMEOUT;
			shutdownClient();
		} catch (IOException e) {
			if (Config.debugEnabled) {
				Log.i(TAG, e.toString());
			}
			// Any other I/O failure is reported as 404.
			this.responseCode = HttpStatus.SC_NOT_FOUND;
		} catch (Exception e) {
			if (Config.debugEnabled) {
				Log.i(TAG, e.toString());
			}
			this.responseCode = ERROR_UNKNOWN;
		}
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		notifyProgress(values);
	}

	/**
	 * Only the first value is forwarded, and BodyHandler sends it as a percentage.
	 */
	protected void notifyProgress(Integer... values) {
		super.onProgressUpdate(values);
		if (this.listener != null)
			this.listener.onProgress(values[0], this.callbackTag);
	}

	/**
	 * Synchronized so that concurrent tasks share one instance. The client waits up to 1 second
	 * for a pooled connection and 20 seconds to connect and to read, has redirects turned off, and
	 * registers http on port 80 and https on port 443 with a thread-safe pool.
	 */
	private static synchronized DefaultHttpClient getClient() {
		if (sharedClient == null) {
			HttpParams paras = new BasicHttpParams();
			ConnManagerParams.setTimeout(paras, 1000L);
			HttpConnectionParams.setConnectionTimeout(paras, 20000);
			HttpConnectionParams.setSoTimeout(paras, 20000);
			HttpProtocolParams.setUseExpectContinue(paras, true);
			HttpConnectionParams.setStaleCheckingEnabled(paras, true);
			HttpProtocolParams.setVersion(paras, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(paras, "utf-8");
			HttpClientParams.setRedirecting(paras, false);
			HttpConnectionParams.setTcpNoDelay(paras, true);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// 支持多线程，设置为多线程安全

			ClientConnectionManager cm = new ThreadSafeClientConnManager(paras,
					schemeRegistry);
			sharedClient = new DefaultHttpClient(cm, paras);
		}
		return sharedClient;
	}

	// 释放Client以及关联的连接
	static synchronized void shutdownClient() {
		try {
			// Does nothing when no client exists; otherwise it closes the pool's connections and
			// clears the field so that getClient rebuilds the client.
			if (sharedClient != null) {
				sharedClient.getConnectionManager().shutdown();
				sharedClient = null;
			}
		} catch (Exception e) {
		}
	}

	// 在异步请求里面回调数据
	private final class BodyHandler implements ResponseHandler<Object> {

		public Object handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			Object result = null;
			// Recorded before the body is read, so onPostExecute sees the status even when the
			// body yields no result.
			HttpTask.this.responseCode = response.getStatusLine()
					.getStatusCode();

			HttpEntity entity = response.getEntity();

			// Only 200 and 206 bodies are decoded. Any other status leaves result null, and its
			// entity is consumed so the connection can return to the pool.
			if (HttpTask.this.responseCode == HttpStatus.SC_OK
					|| HttpTask.this.responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
				long size = entity.getContentLength();
				byte[] buffer = new byte[7168];
				InputStream is = entity.getContent();
				int totalSize = 0;
				int length = 0;
				boolean buffed = listener.isBuffered();

				String charset = HTTP.UTF_8;
				try {
					charset = EntityUtils.getContentCharSet(entity);
				} catch (Exception e1) {
					charset = HTTP.UTF_8;
				}

				// The entity's declared charset is used; if the lookup throws or returns null,
				// UTF-8 is used instead.
				charset = charset == null ? HTTP.UTF_8 : charset;
				if (buffed) {

					// Starts at the declared length or 102400 bytes, whichever is larger, so a
					// body without a known length (getContentLength gives -1) still gets room.
					ByteBuffer byteBuffer = ByteBuffer.allocate(Math.max(
							(int) size, 1024 * 10 * 10));
					// Reading stops at the end of the stream or as soon as the task is cancelled.
					while (!HttpTask.this.isCancelled()) {
						length = is.read(buffer);
						if (length == -1) {
							break;
						}
						totalSize += length;
						// Grows to the larger of double the capacity and the bytes needed. With
						// capacity 102400, 100000 bytes stored and a 7168-byte read, only 2400
						// bytes are free, so a 204800-byte buffer is made and the 100000 bytes are
						// copied in.
						if (byteBuffer.remaining() < length) {
							ByteBuffer bigger = ByteBuffer.allocate(Math.max(
									byteBuffer.capacity() * 2,
									byteBuffer.position() + length));
							byteBuffer.flip();
							bigger.put(byteBuffer);
							byteBuffer = bigger;
						}
						byteBuffer.put(buffer, 0, length);
						// Percent of the declared length: with size 14336, the first 7168-byte
						// read publishes 50.
						HttpTask.this
								.publishProgress(new Integer[] { (int) (totalSize * 100 / size) });
					}
					// Flipped so the callback sees position 0 and a limit equal to the number of
					// bytes read.
					byteBuffer.flip();
					// A cancelled read is never decoded, which leaves result null.
					if (isCancelled() == Boolean.FALSE) {
						result = HttpTask.this.listener.decodeBuffer(byteBuffer
								, charset, HttpTask.this.callbackTag);
					}

				} else {
					while (!HttpTask.this.isCancelled()) {
						length = is.read(buffer);
						if (length == -1) {
							break;
						}
						totalSize += length;
						// Each chunk goes straight to the callback, so result ends as the value
						// returned for the last chunk; finished is true only when the byte count
						// reaches the declared length.
						result = HttpTask.this.listener.decodeChunk(buffer,
								length, totalSize == size,
								charset,
								HttpTask.this.callbackTag);
						HttpTask.this
								.publishProgress(new Integer[] { (int) (totalSize * 100 / size) });
					}

				}
			} else if (entity != null) {
				entity.consumeContent();
			}

			return result;
		}
	}
}
