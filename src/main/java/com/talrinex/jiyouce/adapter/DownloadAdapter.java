/*
 * Adapter for the download list. Each row shows a DownloadTask's display name and icon, a progress
 * bar for some statuses, and start/pause, delete and detail controls. For each bound row, getView
 * gets a status from GameUtils.getStatusByName on the task's name. For statuses 1 and 4 it gives
 * the task a DownloadHandler built from this adapter, the row's holder and the task. Clicks go to
 * DownloadActionListener, DeleteListener and DetailClickListener. Each receives this adapter and
 * the task, and DeleteListener also receives the row position.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.download.DownloadTask;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.util.GameUtils;
import com.talrinex.jiyouce.view.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_FINISHED = 2;
	private LayoutInflater inflater;
	List<DownloadTask> items = new ArrayList<DownloadTask>();
	Context context;
	AppImageLoader imageLoader;
	PackageManager packageManager;
	SwipeListView listView;
	/**
	 * Holds only the status of the row bound most recently; each getView overwrites it before its
	 * switch reads it.
	 */
	int status;

	public DownloadAdapter(Context context,SwipeListView listView) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		packageManager = context.getPackageManager();
		this.listView = listView;
		imageLoader = new AppImageLoader(context);
	}

	public void setItems(List<DownloadTask> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_download, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_download_tx_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_download_iv_logo);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.item_download_progressBar);
			holder.speedView = (TextView) convertView
					.findViewById(R.id.item_download_tx_speed);
			holder.completedView = (TextView) convertView
					.findViewById(R.id.item_download_tx_completed);
			holder.startPauseView = (TextView) convertView
					.findViewById(R.id.item_download_tx_startpause);
			holder.startPauseLogoView = (TextView) convertView
					.findViewById(R.id.item_download_tx_startpause_logo);
			holder.deleteView = (RelativeLayout) convertView
					.findViewById(R.id.item_download_delete);
			holder.detailView = (RelativeLayout) convertView
					.findViewById(R.id.item_download_detail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DownloadTask item = items.get(position);
		// The adapter's context is set on the task on every bind, before any handler is attached.
		item.setContext(context);
		status = GameUtils.getStatusByName(item.getName(), context);
		DownloadHandler uiHandler = new DownloadHandler(this,holder,item);
		
		String name;
		// The display name comes from the text after the last '/'. It is cut at the last '_' if
		// that falls after the first character; otherwise ".apk" is removed. For example,
		// /dl/Game_12.apk gives Game, /dl/Game.apk gives Game, and /dl/_x.apk keeps the underscore
		// and gives _x. A path with no '/' is used whole.
		String tempName = item.getFilePath().substring(
				item.getFilePath().lastIndexOf("/") + 1);
		if (tempName.lastIndexOf("_") > 0) {
			name = tempName.substring(0, tempName.lastIndexOf("_"));
		} else {
			name = tempName.replace(".apk", "");
		}
		holder.nameView.setText(name);
		
		// A status outside 1–4 matches no case, so the progress bar, button text and icon keep
		// whatever the reused row view last showed.
		switch (status) {
		
		case 1:
			holder.progressBar.setVisibility(View.VISIBLE);
			
			// The bar's range is the task's own fileSize, so completedSize is shown without
			// scaling to a percentage.
			holder.progressBar.setMax(item.fileSize);
			holder.progressBar.setProgress(item.completedSize);
			item.setUiHandler(uiHandler);
			
			holder.startPauseView.setText(R.string.download);
			holder.startPauseLogoView.setBackgroundResource(R.drawable.icon_start);
			break;
		case 2://安装
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.startPauseView.setText(R.string.download_install);
			holder.startPauseLogoView.setBackgroundResource(R.drawable.icon_install);
			holder.speedView.setText(item.getDescription());
			break;
		case 3://打开
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.startPauseView.setText(R.string.download_open);
			holder.startPauseLogoView.setBackgroundResource(R.drawable.icon_open);
			holder.speedView.setText(item.getDescription());
			break;
		case 4://暂停
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setMax(item.fileSize);
			holder.progressBar.setProgress(item.completedSize);
			item.setUiHandler(uiHandler);
			
			holder.startPauseView.setText(R.string.download_pause);
			holder.startPauseLogoView.setBackgroundResource(R.drawable.icon_pause);
			break;
		}
		imageLoader.displayImage(
				item.getIconUrl(), holder.iconView);

		// New listeners are made on every bind, so a recycled row never keeps the task of the game
		// it showed before.
		DownloadActionListener actionListener = new DownloadActionListener(this,item);
		holder.startPauseView.setOnClickListener(actionListener);
		holder.startPauseLogoView.setOnClickListener(actionListener);
		holder.deleteView.setOnClickListener(new DeleteListener(this,item,position));
		holder.detailView.setOnClickListener(new DetailClickListener(this,item));

		return convertView;
	}

	class ViewHolder {
		public TextView nameView;
		public ImageView iconView;
		public ProgressBar progressBar;
		public TextView speedView;
		public TextView completedView;
		public TextView startPauseView;
		public TextView startPauseLogoView;
		public RelativeLayout deleteView;
		public RelativeLayout detailView;

		private ViewHolder() {}
	}
}
