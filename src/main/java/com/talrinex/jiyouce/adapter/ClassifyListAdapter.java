/*
 * Binds the game list. Each row shows a game's name, rating and icon, plus one action button whose
 * label, icon and click listener depend on the status that GameUtils.getStatusByName returns for
 * the game id. A game's download task is found through GameUtils.TASK_IDS, which maps the game id
 * string to a task id, and nonzero statuses query downloadManager with that id to fill the
 * progress bar. The listener classes in this package hold the adapter as their owner and use its
 * package-private context and downloadManager. The start-download path calls notifyDataSetChanged
 * so rows rebind with the new status.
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
import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class ClassifyListAdapter extends BaseAdapter 
{
	private List<GameListItem> items = new ArrayList<GameListItem>();
	private LayoutInflater inflater;
	private AppImageLoader imageLoader;
	/**
	 * Package-private so the row listeners can reach these through their owner field.
	 */
	Context context;
	com.mozillaonline.providers.downloads.c downloadManager;

	public ClassifyListAdapter(Context context, AppImageLoader imageLoader)
	{
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.context = context;
		// One downloadManager is created per adapter and shared by every row and every listener it
		// creates. a(true) is called on it once here, before any row is bound.
		downloadManager = new com.mozillaonline.providers.downloads.c(
				context.getContentResolver(), context.getPackageName());
		downloadManager.a(true);
	}
	
	public void setItems(List<GameListItem> items)
	{
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_classify_listview,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_classify_listview_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_classify_listview_image);
			holder.installView = (TextView) convertView
					.findViewById(R.id.item_classify_listview_install);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.item_classify_listview_score);
			holder.logoView = (TextView) convertView
					.findViewById(R.id.item_classify_listview_logo);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.item_classify_listview_progressBar);
			holder.actionLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_classify_listview_bt_ly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GameListItem item = items.get(position);
		holder.nameView.setText(item.getGameName());
		holder.ratingBar.setRating(item.getScore());
		imageLoader.displayImage(item.getThumbnail(), holder.iconView);
		
		View.OnClickListener listener = null;
		try
		{
			// The status is kept on the item in sortIndex, and the switch below reads it from
			// there to choose the row's button.
			item.sortIndex = GameUtils.getStatusByName(item.getGameId() + "", context);
			
			// Only a nonzero status has a task whose byte counts are read. A game without a
			// TASK_IDS entry throws here, and the progress bar stays at 0 while binding goes on.
			holder.progressBar.setProgress(0);
			try
			{
			if (item.sortIndex != 0) 
			{
				com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b().a(
						GameUtils.TASK_IDS.get(item.getGameId() + "")
								.longValue());
				Cursor cursor = downloadManager.a(query);
				// An empty cursor leaves the progress bar at 0.
				if (cursor.moveToFirst()) 
				{
					// The two byte counts feed computeProgress, which turns them into a percentage
					// and handles a zero total size.
					final int sizeIndex = cursor.getColumnIndexOrThrow("total_size");
					final int downloadedIndex = cursor.getColumnIndexOrThrow("bytes_so_far");
					long size = cursor.getLong(sizeIndex);
					long downloaded = cursor.getLong(downloadedIndex);
					holder.progressBar.setProgress(computeProgress(size, downloaded));

				}
				cursor.close();
			}
			}
			catch(Exception e)
			{

			}
			
			// The status picks the listener: 0 gets StartDownloadClickListener, 1
			// ResumeClickListener, 2 InstallClickListener2, 3 OpenClickListener, 4
			// PauseClickListener and 5 CancelClickListener. The progress bar is visible for 1, 4
			// and 5. It is invisible but keeps its space for 0, and is removed from layout for 2
			// and 3.
			switch (item.sortIndex)
			{
			case 0://开始下载
				holder.installView.setText(R.string.download);
				holder.logoView.setBackgroundResource(R.drawable.icon_start);
				holder.progressBar.setVisibility(View.INVISIBLE);
				listener = new StartDownloadClickListener(this,item);
				break;
			case 1://开始下载
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.installView.setText(R.string.download);
				holder.logoView.setBackgroundResource(R.drawable.icon_start);
				listener = new ResumeClickListener(this,item);
				break;
			case 2://安装
				holder.installView.setText(R.string.download_install);
				holder.logoView.setBackgroundResource(R.drawable.icon_install);
				holder.progressBar.setVisibility(View.GONE);
				listener = new InstallClickListener2(this,item);
				break;
			case 3://打开
				holder.installView.setText(R.string.download_open);
				holder.logoView.setBackgroundResource(R.drawable.icon_open);
				holder.progressBar.setVisibility(View.GONE);
				listener = new OpenClickListener(this,item);
				break;
			case 4://暂停
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.installView.setText(R.string.download_pause);
				holder.logoView.setBackgroundResource(R.drawable.icon_pause);
				listener = new PauseClickListener(this,item);
				break;
			case 5:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.installView.setText(R.string.download);
				holder.logoView.setBackgroundResource(R.drawable.icon_start);
				listener = new CancelClickListener(this,item);
				break;
			}
			// A status outside 0–5 leaves listener null, which clears the click handler on all
			// three views. A recycled row therefore keeps no handler from the game it showed
			// before.
			holder.installView.setOnClickListener(listener);
			holder.logoView.setOnClickListener(listener);
			holder.actionLayout.setOnClickListener(listener);
		}
		catch(Exception e)
		{

		}
		// If anything in the outer try throws, the row comes back with whatever labels and
		// listeners its recycled view last had.
		return convertView;
	}

	private class ViewHolder {
		public TextView nameView;
		public ImageView iconView;
		public TextView installView;
		public RatingBar ratingBar;
		public TextView logoView;
		public ProgressBar progressBar;
		public RelativeLayout actionLayout;
	}
	
	/**
	 * Integer percentage of bytes done. For example, 500 of 2000 bytes gives 500*100/2000 = 25. A
	 * size of zero or less returns 0 instead of dividing by zero.
	 */
	private int computeProgress(long size, long downloaded)
	{
		if (size <= 0)
			return 0;
		return (int) (downloaded * 100 / size);
	}
	
    /**
     * Starts the package installer on the file named in the local_uri column of the cursor's
     * current row. The caller must already have moved the cursor onto a row, as
     * InstallClickListener2 does. Any failure, including a file that cannot be opened for reading,
     * is printed and no activity starts.
     */
    void openDownloadedFile(Cursor cursor) {
        try {
            Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("local_uri")));
            // verify that we can open the target file
            context.getContentResolver().openFileDescriptor(uri, "r")
                    .close();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because context may be any Context, not only an Activity. The
            // read grant lets the receiving activity read the URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
