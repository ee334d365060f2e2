/*
 * List adapter for game rows, each showing an icon, a name, progress text and one action button
 * whose label, icon and click handler follow the game's download status. The status comes from
 * GameUtils.getStatusByName and is kept in sortIndex. The listeners created here share the
 * adapter's context, its download manager and GameUtils.TASK_IDS. Some of them call back into
 * notifyDataSetChanged or installApk. Sizes are scaled from a 480-pixel-wide layout to the screen
 * width.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载状态处理界面
 */
public class GameListAdapter2 extends BaseAdapter{
	private LayoutInflater inflater;
	private List<GameDetail> items = new ArrayList<GameDetail>();
	private int imageSize;
	private int infoWidth;
	int margin;
	/**
	 * Package-visible so the click listeners can start activities and read resources through it.
	 */
	Context context;
	private AppImageLoader imageLoader;
	/**
	 * Shared by every listener made in getView; they hand it task ids taken from
	 * GameUtils.TASK_IDS.
	 */
	c downloadManager;
	
	public GameListAdapter2(Context context, 
			AppImageLoader imageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.context = context;
		downloadManager = new c(context.getContentResolver(),context.getPackageName());
		downloadManager.a(true);
		
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Scales from a 480-pixel width: on a 720-pixel screen the factor is 1.5, giving 90 for
		// the icon, 165 for the info width and 27 for the margin, with int casts dropping any
		// fraction.
		imageSize =(int) (screenWidth/480.0*60);
		infoWidth = (int) (screenWidth/480.0*110);
		margin = (int) (screenWidth/480.0*18);
		
	}
	
	public void setItems(List<GameDetail> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_main_grid, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_classify_listview_name);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.item_classify_listview_image);
			viewHolder.installText = (TextView) convertView.findViewById(R.id.item_classify_listview_install);
			viewHolder.logoText = (TextView) convertView.findViewById(R.id.item_classify_listview_logo);
			viewHolder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.item_classify_listview_bt_ly);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.item_classify_listview_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final GameDetail gameInfo = items.get(position);
		viewHolder.nameText.setText(gameInfo.getGameName());
		imageLoader.displayImage(gameInfo.getThumbnail(), viewHolder.iconView);
		// Reset on every bind because rows are recycled; otherwise the dimming that the
		// downloading state applies would stay on a reused row showing another game.
		imageLoader.setBrightness(viewHolder.iconView, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize,imageSize);
		params.setMargins(margin, margin, 0, margin);
		viewHolder.iconView.setLayoutParams(params);
		// Percentage and content are joined into HTML with two colours, so any markup inside
		// either value is also interpreted by Html.fromHtml.
		String content = "<font color='#ff4301'>"+ gameInfo.getPercentage()+"</font>"+"<font color='#777777'>"
		+ gameInfo.getContent()+ "</font>";
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(infoWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		viewHolder.contentText.setLayoutParams(params2);
		viewHolder.nameText.setLayoutParams(params2);
		viewHolder.contentText.setText(Html.fromHtml(content));
		
		viewHolder.iconView.setOnClickListener(new OpenDetailClickListener(this,gameInfo));
		//加载下载按钮状态
		try {
			// The status is recomputed on every bind and written back to the game object, and the
			// switch reads that stored value.
			int flag = GameUtils.getStatusByName(gameInfo.getGameId()+"", this.context);
			gameInfo.sortIndex = flag;
			long downloadId =0L;
			// For any nonzero status the stored task id is looked up and its record queried; the
			// cursor is closed whether or not a row is found.
			if(flag!=0){
				downloadId = GameUtils.TASK_IDS.get(gameInfo.getGameId()+"");
				c.b query = new c.b().a(downloadId);
				Cursor cursor = downloadManager.a(query);
				long bytes_so_far = 0;
				long max_download_size = 0;
				if(cursor.moveToFirst()) {
					max_download_size  = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
					bytes_so_far = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
				}
				cursor.close();
				
			}
			
			// Stays null for a status outside 0 to 5, which clears the click listeners on all
			// three button views.
			View.OnClickListener footListener = null;
				switch (gameInfo.sortIndex) {
				case 0:// 0 初始 
					viewHolder.installText.setText(R.string.download);
					viewHolder.logoText.setBackgroundResource(R.drawable.item_main_start);
					footListener = new DownloadClickListener(this,gameInfo);
					break;
				// Shows the same label and icon as state 0, but a tap cancels the waiting
				// download.
				case 1: //1等待下载
					viewHolder.installText.setText(R.string.download);
					viewHolder.logoText.setBackgroundResource(R.drawable.item_main_start);
					footListener = new CancelDownloadClickListener(this,gameInfo);
					break;
				case 2: //下载完成
					viewHolder.installText.setText(R.string.download_install);
					viewHolder.logoText.setBackgroundResource(R.drawable.item_main_install);
					footListener = new InstallClickListener(this,gameInfo);
					break;
				case 3:// 已安装 .为打开
					viewHolder.installText.setText(R.string.download_open);
					viewHolder.logoText.setBackgroundResource(R.drawable.item_main_open);
					footListener = new OpenGameClickListener(this,gameInfo);
					break;
				case 4: // 正在下载
					imageLoader.setBrightness(viewHolder.iconView, -80);
					viewHolder.installText.setText(R.string.download_pause);
					viewHolder.logoText.setBackgroundResource(R.drawable.item_main_pause);
					footListener = new PauseDownloadClickListener(this,gameInfo);
					break;
				case 5:// 暂停待继续
					viewHolder.installText.setText(R.string.download);
					viewHolder.logoText.setBackgroundResource(R.drawable.item_main_start);
					footListener = new ResumeDownloadClickListener(this,gameInfo);
					break;
				}
				// The same listener goes on the label, the icon and the surrounding layout, so a
				// tap anywhere on the button acts the same way.
				viewHolder.installText.setOnClickListener(footListener);
				viewHolder.logoText.setOnClickListener(footListener);
				viewHolder.buttonLayout.setOnClickListener(footListener);
		} catch (Exception e) {
		}
		// An exception from the status lookup, the query or the switch is dropped, so the row is
		// still returned with the text and listeners its recycled view last had.
		return convertView;
	}
	private class ViewHolder {
		public ImageView iconView;
		public TextView nameText;
		public TextView contentText;
		public TextView installText;
		public RelativeLayout buttonLayout;
		public TextView logoText;
	}
	
	private int computeProgress(long total_size, long bytes_so_far) {
		if (total_size == -1) {
			return 0;
		} else {
			int progress = (int) (bytes_so_far * 100L / total_size);
			return progress;
		}
	}
	
	void installApk(Cursor cursor) {
		try {
			// Reads the cursor's current row, so the caller must already have moved it onto a row.
			String uriString = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
			Uri uri = Uri.parse(uriString);
			// Opening and closing the file checks that it can be read; if it cannot, the exception
			// skips the install intent and is only printed.
			ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(uri, "r");
			file.close();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK lets a non-Activity context start the installer, and the grant lets the
			// installer read the content URI.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
