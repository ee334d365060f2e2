/*
 * Shows each row of a download-provider cursor as a list item with title, logo, progress, speed or
 * finish time, size and an action button. newView inflates the row layout and caches its child
 * views in an ItemViewHolder tag; bindView reads the current cursor row, fills those views and
 * attaches click listeners carrying the row's id, position, status and description parts. Column
 * indexes are resolved once in the constructor, so the cursor read later must have the same
 * columns. Per-download start time and byte count are kept in two maps to derive a speed while a
 * download is active.
 */
package com.talrinex.jiyouce.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.view.swipelistview.SwipeListView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class DownloadAdapter2 extends CursorAdapter {
	private final int idColumn;
	private final int titleColumn;
	private final int statusColumn;
	private final int reasonColumn;
	private final int totalSizeColumn;
	private final int bytesSoFarColumn;
	private final int mediaTypeColumn;
	private final int lastModifiedColumn;
	private int localUriColumn;
	/**
	 * Package-private so the row click listeners can start activities and reach the content
	 * resolver through it.
	 */
	Context context;
	private Cursor cursor;
	private Resources resources;
	private DateFormat dateFormat, timeFormat;
	AppImageLoader imageLoader;
	/**
	 * Package-private so RemoveClickListener can call it for a row's download id.
	 */
	com.mozillaonline.providers.downloads.c downloadManager;
	/**
	 * Package-private so RemoveClickListener can act on the removed row's position.
	 */
	SwipeListView swipeList;
	/**
	 * Time in ms when bindView first saw each download id pending or running; the baseline for its
	 * speed.
	 */
	HashMap<Long, Long> startTimes;
	/**
	 * Bytes already done at that first active bind, keyed by the same download id.
	 */
	HashMap<Long, Long> startBytes;

	public DownloadAdapter2(Context context, Cursor cursor, SwipeListView swipeList) {
		super(context, cursor);
		downloadManager = new com.mozillaonline.providers.downloads.c(context.getContentResolver(), context.getPackageName());
		this.swipeList = swipeList;
		this.context = context;
		this.cursor = cursor;
		resources = this.context.getResources();
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so the
		// cursor must come from a query that includes every one of these.
		idColumn = cursor.getColumnIndexOrThrow("_id");
		titleColumn = cursor.getColumnIndexOrThrow("title");
		statusColumn = cursor.getColumnIndexOrThrow("status");
		reasonColumn = cursor.getColumnIndexOrThrow("reason");
		totalSizeColumn = cursor
				.getColumnIndexOrThrow("total_size");
		bytesSoFarColumn = cursor
				.getColumnIndexOrThrow("bytes_so_far");
		mediaTypeColumn = cursor
				.getColumnIndexOrThrow("media_type");
		lastModifiedColumn = cursor
				.getColumnIndexOrThrow("last_modified_timestamp");
		localUriColumn = cursor.getColumnIndexOrThrow("local_uri");
		imageLoader = new AppImageLoader(context);
		 startTimes=new HashMap<Long, Long>();
		 startBytes=new HashMap<Long, Long>();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// newView set this holder as the tag, so the cast holds for views this adapter made.
		ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
		long id = this.cursor.getLong(idColumn);
		int position = this.cursor.getPosition();

		String localUri = this.cursor.getString(localUriColumn);
		String title = this.cursor.getString(titleColumn);
		long totalBytes = this.cursor.getLong(totalSizeColumn);
		long currentBytes = this.cursor.getLong(bytesSoFarColumn);
		int status = this.cursor.getInt(statusColumn);
		
		viewHolder.title.setText(title);
		int percent = calculatePercent(totalBytes, currentBytes);
		// A pending download has no known progress, so its bar spins instead; other statuses show
		// the percent.
		boolean indeterminate = (status == DownloadManager.STATUS_PENDING);
		viewHolder.progress.setIndeterminate(indeterminate);
		if (!indeterminate) {
			viewHolder.progress.setProgress(percent);
		}
		// Only pending and running downloads reach this branch and get a live speed; failed,
		// finished and paused rows show when they last changed.
		if(status != DownloadManager.STATUS_FAILED
				&& status != DownloadManager.STATUS_SUCCESSFUL
				&& status != DownloadManager.STATUS_PAUSED){
			viewHolder.progress.setVisibility(View.VISIBLE);
			
            // The first active bind stores the baseline and later binds measure from it, so the
            // figure is an average since then, not an instant rate.
            if(startTimes.get(id) == null)
            {
                startTimes.put(id,System.currentTimeMillis());
            }
            if(startBytes.get(id)==null)
            {
                startBytes.put(id, currentBytes);
            }
            
            long time = System.currentTimeMillis() - startTimes.get(id);
            long speed = currentBytes - startBytes.get(id);
            // On the first bind both values were just stored, so the interval is usually zero;
            // this avoids dividing by it.
            if(time!=0)
            {
                // Bytes per millisecond is roughly kilobytes per second: 2,048,000 bytes in 2,000
                // ms gives 1024, shown as "1024KB"; integer division drops any fraction.
                viewHolder.speed.setText("" + speed / time+"KB");
            }
            else
            {
                viewHolder.speed.setText("");
            }
			
		}else{
			viewHolder.progress.setVisibility(View.GONE);
			viewHolder.speed.setText(formatLastModified());
		}
		bindActionButton(status, viewHolder.actionText,
				viewHolder.actionLogo, viewHolder.actionButton, id);
		// An unknown size of -1 formats to an empty string, so that side of the slash stays blank.
		viewHolder.completed.setText(formatSize(currentBytes) + "/"
				+ formatSize(totalBytes));
		// description holds "gameId packageName logoUrl", separated by spaces
		String description = this.cursor.getString(this.cursor.getColumnIndexOrThrow("description"));
		String[] descriptionInfo = description.split(" ");
		// A description with fewer than three space-separated parts throws
		// ArrayIndexOutOfBoundsException here.
		String logoPath = descriptionInfo[2];

		imageLoader.displayImage(logoPath, viewHolder.logo);
		// Listeners are made anew on every bind so they carry the values of the row this recycled
		// view now shows.
		viewHolder.deleteButton.setOnClickListener(new RemoveClickListener(this,position,status,localUri,id));
		viewHolder.detailButton.setOnClickListener(new GameDetailListener(this,descriptionInfo));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Storing the holder as the tag lets bindView reach the child views without looking them
		// up again.
		View view = LayoutInflater.from(this.context).inflate(R.layout.item_download, null);
		ItemViewHolder holder = new ItemViewHolder();
		holder.title = (TextView) view.findViewById(R.id.item_download_tx_name);
		holder.logo = (ImageView) view.findViewById(R.id.item_download_iv_logo);
		holder.progress = (ProgressBar) view
				.findViewById(R.id.item_download_progressBar);
		holder.speed = (TextView) view.findViewById(R.id.item_download_tx_speed);
		holder.completed = (TextView) view
				.findViewById(R.id.item_download_tx_completed);
		holder.actionText = (TextView) view
				.findViewById(R.id.item_download_tx_startpause);
		holder.actionLogo = (TextView) view
				.findViewById(R.id.item_download_tx_startpause_logo);
		holder.deleteButton = (RelativeLayout) view
				.findViewById(R.id.item_download_delete);
		holder.detailButton = (RelativeLayout) view
				.findViewById(R.id.item_download_detail);
		holder.actionButton = (RelativeLayout) view
				.findViewById(R.id.item_download_tx_startpause_ly);
		view.setTag(holder);
		return view;
	}

	private String formatLastModified() {
		// Stamps before midnight today show a short date and later ones a short time; a download
		// finished yesterday shows its date, one finished this morning its time.
		Date today = new Date(cursor.getLong(lastModifiedColumn));
		Date todayStart= getTodayStart();
		return (today.before(todayStart))
				? dateFormat.format(today)
				: timeFormat.format(today);
	}

	/** Returns today at 00:00:00. */
	private Date getTodayStart() {
		Calendar today = new GregorianCalendar();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTime();
	}

	/**
	 * A max of -1 means the total is unknown and gives 0. Example: 250 of 1000 gives 25. A max of
	 * 0 gives 0.
	 */
	public int calculatePercent(long max, long progress) {
		// Multiplying before dividing keeps integer precision: 250 * 100 / 1000 is 25, whereas
		// dividing first would give 0.
		return (max <= 0) ? 0 : (int) (progress * 100 / max);
	}

	private String formatSize(long size) {
		// Negative sizes, such as an unknown total, give an empty string instead of a formatted
		// size.
		return (size >= 0) ? Formatter.formatFileSize(context, size) : "";
	}

	private void bindActionButton(int status, TextView tx1, TextView tx2,
			RelativeLayout button, long id) {
		// Starting from null means a status not matched below clears any listener a recycled row
		// still holds from an earlier status.
		View.OnClickListener listener = null;
		switch (status) {
		case DownloadManager.STATUS_PAUSED:
			tx1.setText(R.string.download);
			tx2.setBackgroundResource(R.drawable.icon_start);
			listener = new NetCheckDeleteClickListener(this,id);
			break;
		case DownloadManager.STATUS_FAILED:
			tx1.setText(R.string.download);
			tx2.setBackgroundResource(R.drawable.icon_start);
			listener = new NetCheckRemoveClickListener(this,id);
			break;
		case DownloadManager.STATUS_PENDING:
		case DownloadManager.STATUS_RUNNING:
			tx1.setText(R.string.download_pause);
			tx2.setBackgroundResource(R.drawable.icon_pause);
			listener = new FavoriteClickListener(this,id);
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			// The package name is the second space-separated part of the description; whether that
			// package is installed decides between open and install.
			String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
			String mimeType = cursor.getString(mediaTypeColumn);
			String title = cursor.getString(titleColumn);
			String localUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
			String[] descriptionInfo = description.split(" ");
			String packageName = descriptionInfo[1];
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				// getApplicationInfo throws NameNotFoundException when the package is not
				// installed; the empty catch leaves appInfo null, which selects install.
				appInfo = packageManager.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if(appInfo != null){
				tx1.setText(R.string.download_open);
				tx2.setBackgroundResource(R.drawable.icon_open);
				listener = new AppLaunchClickListener(this,packageName,descriptionInfo,title);
			}else{
				tx1.setText(R.string.download_install);
				tx2.setBackgroundResource(R.drawable.icon_install);
				listener = new InstallClickListener3(this,localUri,descriptionInfo,title,packageName);
			}
			break;
		default:
		}
		// The same listener goes on both labels and the enclosing layout, so a tap on any of them
		// acts alike.
		tx1.setOnClickListener(listener);
		tx2.setOnClickListener(listener);
		button.setOnClickListener(listener);
	}

	/**
	 * Caches one row's child views; set as the tag in newView and read back in bindView.
	 */
	private class ItemViewHolder {
		public TextView title;
		public ImageView logo;
		public ProgressBar progress;
		public TextView speed;
		public TextView completed;
		public TextView actionText;
		public TextView actionLogo;
		public RelativeLayout deleteButton;
		public RelativeLayout detailButton;
		public RelativeLayout actionButton;
	}
}
