/*
 * List adapter that shows games as a name plus an icon and marks each icon with the game's
 * download status from GameUtils.getStatusByName. A nonzero status dims the icon, and statuses 2
 * and 3 also show an install or open label. Callers replace the whole list through replaceGames,
 * which triggers a redraw. Each bound icon gets a GameItemClickListener, which uses the
 * package-private downloadManager and context fields and calls openDownloadedFile to act on the
 * tap.
 */
package com.talrinex.jiyouce.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.util.GameUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameListAdapter3 extends BaseAdapter {

	private List<GameListItem> games = new ArrayList<GameListItem>();
	private LayoutInflater inflater;
	private AppImageLoader imageLoader;

	/**
	 * Built in the constructor from the context's content resolver and package name, and shared
	 * with GameItemClickListener for its download queries.
	 */
	com.mozillaonline.providers.downloads.c downloadManager;

	Context context;

	public GameListAdapter3(Context context, AppImageLoader imageLoader) {

		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.context = context;
		downloadManager = new com.mozillaonline.providers.downloads.c(context
				.getContentResolver(), context.getPackageName());
		// The flag passed to a is set once here and not changed anywhere else in this adapter.
		downloadManager.a(true);
	}

	/**
	 * Copies the items into the adapter's own list, so later edits to the caller's list are not
	 * seen until the next call; an empty list clears every row.
	 */
	public void replaceGames(List<GameListItem> newApps) {
		games.clear();
		games.addAll(newApps);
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
	/**
	 * Overwritten on each getView call and read only within that same call.
	 */
	int downloadStatus;

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared across getView calls and reset at the start of each, so it only ever holds the holder
	 * of the row being bound.
	 */
	GameViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			viewHolder = new GameViewHolder();
			// Inflating with a null parent means the layout's root layout params are not applied.
			convertView = inflater.inflate(R.layout.item_game_list, null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_game_list_name);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.item_game_list_image);
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.item_game_list_image_gray);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GameViewHolder) convertView.getTag();
		}
		final GameListItem game = games.get(position);
		viewHolder.nameText.setText(game.getGameName());
		imageLoader.displayImage(game.getThumbnail(), viewHolder.iconView);
		downloadStatus = GameUtils.getStatusByName(game.getGameId()+ "", context);
		// For status 0 the icon gets full brightness and no label. Any nonzero status dims the
		// icon by -80, and only 2 (install) and 3 (open) show a label, so a status such as 1 or 4
		// is dimmed without one.
		if (downloadStatus != 0) {
			imageLoader.setBrightness(viewHolder.iconView, -80);
			if (downloadStatus == 2) {
				viewHolder.statusText.setVisibility(View.VISIBLE);
				viewHolder.statusText
						.setText(R.string.download_install);
			} else if (downloadStatus == 3) {
				viewHolder.statusText.setVisibility(View.VISIBLE);
				viewHolder.statusText
						.setText(R.string.download_open);
			} else {
				viewHolder.statusText.setVisibility(View.GONE);
			}
		} else {
			imageLoader.setBrightness(viewHolder.iconView, 0);
			viewHolder.statusText.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind, so a recycled view never keeps the previous
		// game's listener.
		viewHolder.iconView.setOnClickListener(new GameItemClickListener(this,game));
		return convertView;
	}

	/**
	 * Expects a cursor the caller has already moved to a row. It parses local_uri, checks that the
	 * file can be opened for reading, then sends an ACTION_VIEW intent typed with the row's
	 * media_type.
	 */
	void openDownloadedFile(Cursor cursor) {
		Uri uri = Uri.parse(cursor.getString(cursor
				.getColumnIndexOrThrow("local_uri")));
		try {
			// Opening and closing the descriptor only probes the file. FileNotFoundException
			// aborts before any intent is sent, while an IOException, which can only come from
			// close, is ignored and the install still goes ahead.
			context.getContentResolver().openFileDescriptor(uri, "r").close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {

		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(uri, cursor.getString(cursor
				.getColumnIndexOrThrow("media_type")));
		// Granting read permission lets the receiving app read the content URI.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// If no app handles the type, the error is printed and nothing else happens.
			context.startActivity(install);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the row's views in the view tag so recycled rows skip findViewById.
	 */
	private class GameViewHolder {
		public TextView nameText;
		public ImageView iconView;
		public TextView statusText;
	}

}
