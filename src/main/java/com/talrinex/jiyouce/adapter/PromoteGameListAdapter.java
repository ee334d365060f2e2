/*
 * List adapter for promoted games that turns each game's download status into a row action.
 * getView reads the status from GameUtils.getStatusByName into the game's sortIndex and fills the
 * progress bar from the download record. It then attaches one listener, chosen by status, to the
 * label, the logo and the button area. The listeners work through the package-private
 * downloadManager and context fields and openDownloadedFile; StartDownloadListener calls
 * notifyDataSetChanged so the rows are rebound with their new status.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoteGameListAdapter extends BaseAdapter {

	private List<GameSummary> games = new ArrayList<GameSummary>();
	private LayoutInflater inflater;
	private AppImageLoader imageLoader;

	/**
	 * One instance, built from the context's content resolver and package name, carries every
	 * download call made by the row listeners.
	 */
	com.mozillaonline.providers.downloads.c downloadManager;

	Context context;

	public PromoteGameListAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		imageLoader = new AppImageLoader(context);
		this.context = context;
		downloadManager = new com.mozillaonline.providers.downloads.c(context
				.getContentResolver(), context.getPackageName());
		downloadManager.a(true);
	}

	/**
	 * Copies the items into the adapter's own list and redraws; an empty list clears all rows.
	 */
	public void replaceGames(List<GameSummary> newGames) {
		games.clear();
		games.addAll(newGames);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PromoteViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PromoteViewHolder();
			convertView = inflater
					.inflate(R.layout.item_promote_gamelist, null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_classify_listview_name);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.item_classify_listview_image);
			viewHolder.installText = (TextView) convertView
					.findViewById(R.id.item_classify_listview_install);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.item_classify_listview_score);
			viewHolder.logoView = (TextView) convertView
					.findViewById(R.id.item_classify_listview_logo);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.item_classify_listview_progressBar);
			viewHolder.buttonLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_classify_listview_bt_ly);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PromoteViewHolder) convertView.getTag();
		}
		final GameSummary game = games.get(position);
		viewHolder.nameText.setText(game.getGameName());
		viewHolder.ratingBar.setRating(game.getScore());
		imageLoader.displayImage(game.getThumbnail(), viewHolder.iconView);
		try {
			// The status is written into the GameSummary itself, so its sortIndex changes each
			// time its row is bound.
			game.sortIndex = GameUtils.getStatusByName(game.getGameId()
					+ "", context);
			// Progress is read only for a nonzero status; for status 0 the bar is hidden by case 0
			// instead.
			if (game.sortIndex != 0) {
				com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
						.a(GameUtils.TASK_IDS.get(game.getGameId()
								+ ""));
				Cursor c = downloadManager.a(query);
				if (c.moveToFirst()) {
					// Sizes come from the first matching row; with no row the bar keeps whatever
					// value a recycled view last showed.
					long fileSize = c
							.getLong(c
									.getColumnIndexOrThrow("total_size"));
					long downSize = c
							.getLong(c
									.getColumnIndexOrThrow("bytes_so_far"));
					int progress = this.calcProgress(fileSize,
							downSize);
					viewHolder.progressBar.setProgress(progress);
				}
				c.close();
			}
			// A status outside 0 to 5 leaves this null, which clears any listener a recycled view
			// carried.
			View.OnClickListener listener = null;
			// Statuses 1 and 5 show the same label and icon but differ in listener: 1 wires
			// ResumeDownloadListener, and 5 wires CancelDownloadListener.
			switch (game.sortIndex) {

			case 0:
				viewHolder.installText.setText(R.string.download);
				viewHolder.logoView.setBackgroundResource(R.drawable.icon_start);
				// INVISIBLE keeps the bar's space in the layout, while the install and open cases
				// use GONE to remove it.
				viewHolder.progressBar.setVisibility(View.INVISIBLE);
				listener = new StartDownloadListener(this, game);
				break;
			case 1:
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.installText.setText(R.string.download);
				viewHolder.logoView.setBackgroundResource(R.drawable.icon_start);
				listener = new ResumeDownloadListener(this, game);
				break;
			case 2:
				viewHolder.installText
						.setText(R.string.download_install);
				viewHolder.logoView
						.setBackgroundResource(R.drawable.icon_install);
				viewHolder.progressBar.setVisibility(View.GONE);
				listener = new InstallApkListener(this, game);
				break;
			case 3:
				viewHolder.installText.setText(R.string.download_open);
				viewHolder.logoView.setBackgroundResource(R.drawable.icon_open);
				viewHolder.progressBar.setVisibility(View.GONE);
				listener = new LaunchAppListener(this, game);
				break;
			case 4:
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.installText.setText(R.string.download_pause);
				viewHolder.logoView
						.setBackgroundResource(R.drawable.icon_pause);
				listener = new PauseDownloadListener(this, game);
				break;
			case 5:
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.installText.setText(R.string.download);
				viewHolder.logoView.setBackgroundResource(R.drawable.icon_start);
				listener = new CancelDownloadListener(this, game);
				break;
			}

			viewHolder.installText.setOnClickListener(listener);
			viewHolder.logoView.setOnClickListener(listener);
			viewHolder.buttonLayout.setOnClickListener(listener);

		} catch (Exception e) {
			// On any failure the three views lose their listeners, so the row does nothing when
			// tapped rather than keeping a recycled row's action.
			e.printStackTrace();
			viewHolder.installText.setOnClickListener(null);
			viewHolder.logoView.setOnClickListener(null);
			viewHolder.buttonLayout.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Gives a whole percent and multiplies before dividing, so 500 of 2000 bytes gives
	 * 500*100/2000 = 25. A total of zero or less returns 0 instead of dividing by zero.
	 */
	private int calcProgress(long fileSize, long downSize) {
		return fileSize <= 0 ? 0 : (int) (downSize * 100 / fileSize);
	}

	/**
	 * Expects a cursor already moved to a row. It checks that local_uri can be opened for reading,
	 * then launches ACTION_VIEW with the fixed APK MIME type rather than the row's media_type; any
	 * failure is printed and the install is skipped.
	 */
	void openDownloadedFile(Cursor cursor) {
		try {
			Uri uri = Uri.parse(cursor.getString(cursor
					.getColumnIndexOrThrow("local_uri")));
			context.getContentResolver().openFileDescriptor(uri, "r").close();
			Intent install = new Intent(Intent.ACTION_VIEW);
			install
					.setDataAndType(uri,
							"application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Row view cache kept in the view tag so recycled rows skip the lookups.
	 */
	private class PromoteViewHolder {
		public TextView nameText;
		public ImageView iconView;
		public TextView installText;
		public RatingBar ratingBar;
		public TextView logoView;
		public ProgressBar progressBar;
		public RelativeLayout buttonLayout;
	}

}
