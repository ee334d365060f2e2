/*
 * Stand-in for the DownloadManager of the mozillaonline DownloadProvider library (a port of the
 * platform's download manager; not served by any registry), under the one-letter names the code
 * calls, with c.b its Query and c.c_2 its Request. It does the work itself, in this process:
 * enqueue fetches the request's URI over HTTP on a worker thread into the file the request names;
 * rows live in memory, shared by every manager, and answer queries as a cursor with the columns
 * the callers read and the platform's status numbers, which requery() reads again; each change
 * notifies observers of g.g.
 */
package com.mozillaonline.providers.downloads;

import android.content.ContentResolver;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c {

	static final int PENDING = 1, RUNNING = 2, PAUSED = 4, SUCCESSFUL = 8, FAILED = 16;
	/** The platform's reason for a failure that has no HTTP status. */
	static final int ERROR_UNKNOWN = 1000;
	private static final String[] COLUMNS = { "_id", "title", "description", "status", "reason",
			"total_size", "bytes_so_far", "media_type", "last_modified_timestamp", "local_uri" };
	/** Progress is announced at most this often (ms); state changes are announced at once. */
	private static final long PROGRESS_INTERVAL = 500;

	/** Every download of the process by id, whichever manager enqueued it; guarded by itself. */
	private static final Map<Long, Download> downloads = new LinkedHashMap<Long, Download>();
	private static long nextId = 1;

	private final ContentResolver resolver;

	public c(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
	}

	/** setAccessAllDownloads: every download here is this app's own, so there is nothing to widen. */
	public void a(boolean accessAllDownloads) {
	}

	/** query: the rows the query selects, in the order they were enqueued; requery() reads them again. */
	public Cursor a(b query) {
		return new Rows(query);
	}

	/** enqueue: a pending row, fetched at once on its own thread; returns its id. */
	public long a(c_2 request) {
		Download d = new Download(request);
		synchronized (downloads) {
			d.id = nextId++;
			downloads.put(d.id, d);
		}
		start(d);
		return d.id;
	}

	/** markRowDeleted: the rows leave every query, and their files go, as the library's service cleans them up. */
	public void a(long[] ids) {
		for (long id : ids) {
			b(id);
		}
	}

	/** remove: stops the download, deletes its file, partial or complete, and drops the row. */
	public void b(long id) {
		Download d;
		synchronized (downloads) {
			d = downloads.remove(id);
			if (d == null) {
				return;
			}
			d.worker = null;
		}
		d.file.delete();
		changed();
	}

	/** pauseDownload: a pending or running download stops where it is. */
	public void c(long id) {
		synchronized (downloads) {
			Download d = downloads.get(id);
			if (d == null || (d.status != PENDING && d.status != RUNNING)) {
				return;
			}
			d.worker = null;
			d.status = PAUSED;
			d.modified = System.currentTimeMillis();
		}
		changed();
	}

	/** resumeDownload: a paused download goes on from the bytes it has. */
	public void d(long id) {
		Download d;
		synchronized (downloads) {
			d = downloads.get(id);
			if (d == null || d.status != PAUSED) {
				return;
			}
		}
		start(d);
	}

	/** restartDownload: a finished or failed download is fetched again from the start. */
	public void e(long id) {
		Download d;
		synchronized (downloads) {
			d = downloads.get(id);
			if (d == null || (d.status != SUCCESSFUL && d.status != FAILED)) {
				return;
			}
			d.bytes = 0;
			d.total = -1;
		}
		start(d);
	}

	public void pauseDownload(long id) {
		c(id);
	}

	public void resumeDownload(long id) {
		d(id);
	}

	public void restartDownload(long id) {
		e(id);
	}

	/** Called for a failed download (the app's status 5), as e() is elsewhere. */
	public void startDownload(long id) {
		e(id);
	}

	private void start(final Download d) {
		Thread worker = new Thread() {
			@Override
			public void run() {
				fetch(d, this);
			}
		};
		synchronized (downloads) {
			d.worker = worker;
			d.status = PENDING;
			d.reason = 0;
			d.modified = System.currentTimeMillis();
		}
		changed();
		worker.start();
	}

	/**
	 * The worker: fetches d's URI into its file, from the bytes it already has when the server
	 * answers a range (206), else from the start. It stops as soon as d is paused, removed or given
	 * to another worker (d.worker is no longer this thread).
	 */
	private void fetch(Download d, Thread self) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(d.uri.toString()).openConnection();
			long from;
			synchronized (downloads) {
				from = d.bytes;
			}
			if (from > 0) {
				connection.setRequestProperty("Range", "bytes=" + from + "-");
			}
			int code = connection.getResponseCode();
			if (code >= 400) {
				finish(d, self, FAILED, code);
				return;
			}
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				from = 0;
			}
			long length = connection.getContentLength();
			String type = connection.getContentType();
			synchronized (downloads) {
				if (d.worker != self) {
					return;
				}
				d.status = RUNNING;
				d.bytes = from;
				d.total = length < 0 ? -1 : from + length;
				d.mediaType = type == null ? null : type.split(";")[0].trim();
				d.modified = System.currentTimeMillis();
			}
			changed();
			d.file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(d.file, from > 0);
			try {
				byte[] buffer = new byte[8192];
				long announced = System.currentTimeMillis();
				for (int n; (n = in.read(buffer)) > 0;) {
					synchronized (downloads) {
						if (d.worker != self) {
							return;
						}
						// Written under the lock, so no byte lands after a pause.
						out.write(buffer, 0, n);
						d.bytes += n;
						d.modified = System.currentTimeMillis();
					}
					if (d.modified - announced >= PROGRESS_INTERVAL) {
						announced = d.modified;
						changed();
					}
				}
			} finally {
				out.close();
				in.close();
			}
			finish(d, self, SUCCESSFUL, 0);
		} catch (Exception e) {
			finish(d, self, FAILED, ERROR_UNKNOWN);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void finish(Download d, Thread self, int status, int reason) {
		synchronized (downloads) {
			if (d.worker != self) {
				return;
			}
			d.worker = null;
			d.status = status;
			d.reason = reason;
			if (status == SUCCESSFUL) {
				d.total = d.bytes;
			}
			d.modified = System.currentTimeMillis();
		}
		changed();
	}

	private void changed() {
		resolver.notifyChange(g.g, null);
	}

	/** A query's rows, read again on requery(), as the provider's cursors are. */
	private class Rows extends AbstractCursor {
		private final b query;
		private List<Object[]> rows;

		Rows(b query) {
			this.query = query;
			rows = select();
			setNotificationUri(resolver, g.g);
		}

		private List<Object[]> select() {
			List<Object[]> selected = new ArrayList<Object[]>();
			synchronized (downloads) {
				for (Download d : downloads.values()) {
					if (query.id == null || query.id == d.id) {
						selected.add(new Object[] { d.id, d.title, d.description, d.status, d.reason,
								d.total, d.bytes, d.mediaType, d.modified, Uri.fromFile(d.file).toString() });
					}
				}
			}
			return selected;
		}

		@Override
		public boolean requery() {
			rows = select();
			return super.requery();
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public String[] getColumnNames() {
			return COLUMNS;
		}

		private Object get(int column) {
			return rows.get(getPosition())[column];
		}

		@Override
		public String getString(int column) {
			return isNull(column) ? null : get(column).toString();
		}

		@Override
		public short getShort(int column) {
			return (short) getLong(column);
		}

		@Override
		public int getInt(int column) {
			return (int) getLong(column);
		}

		@Override
		public long getLong(int column) {
			return ((Number) get(column)).longValue();
		}

		@Override
		public float getFloat(int column) {
			return getLong(column);
		}

		@Override
		public double getDouble(int column) {
			return getLong(column);
		}

		@Override
		public boolean isNull(int column) {
			return get(column) == null;
		}
	}

	/** One row. */
	private static class Download {
		long id;
		final Uri uri;
		final File file;
		final String title, description;
		int status, reason;
		long total = -1, bytes, modified;
		String mediaType;
		/** The thread fetching this download now, or null. */
		Thread worker;

		Download(c_2 request) {
			uri = request.uri;
			file = request.file;
			title = request.title == null ? null : request.title.toString();
			description = request.description == null ? null : request.description.toString();
		}
	}

	/** Query. */
	public static class b {
		/** The one id asked for, or null for every row. */
		Long id;

		/** setOnlyIncludeVisibleInDownloadsUi: every download here shows in the downloads list. */
		public b a(boolean onlyIncludeVisibleInDownloadsUi) {
			return this;
		}

		/** setFilterById */
		public b a(long id) {
			this.id = id;
			return this;
		}
	}

	/** Request. */
	public static class c_2 {
		final Uri uri;
		File file;
		CharSequence title, description;

		public c_2(Uri uri) {
			this.uri = uri;
		}

		/** setDestinationInExternalPublicDir */
		public void a(String dirType, String subPath) {
			file = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
		}

		/** setShowRunningNotification: this stand-in shows no notifications. */
		public void a(boolean show) {
		}

		/** setTitle */
		public void a(CharSequence title) {
			this.title = title;
		}

		/** setDescription */
		public void b(CharSequence description) {
			this.description = description;
		}
	}
}
