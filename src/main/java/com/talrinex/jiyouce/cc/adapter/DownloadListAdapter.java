/*
 * Binds a list of games to download rows and sends each row's taps to the listener classes in this
 * package. On every bind, getView asks GameUtils.getStatusByName for the game's status and uses it
 * to pick a label, an icon and a click listener. The listeners reach back through the package
 * fields downloader and context, and through access$4000 to the private file opener.
 * GameUtils.TASK_IDS is keyed by the game id as a string and links each game to its download task;
 * the listeners and getView all read or write it. A tap on a list item opens the game's detail
 * page.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.GameDetailActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Private copy of the shown games. setItems replaces its contents, so later changes to the
     * caller's list do not appear until setItems is called again.
     */
    private ArrayList<GameInfo> items = new ArrayList<GameInfo>();
    private LayoutInflater inflater;
    private AppImageLoader imageLoader;
    private int contentWidth;
    private int iconSize;
    int margin;
    /**
     * Shared with the row listeners, which query it for a game's task and pass task ids to it.
     */
    com.mozillaonline.providers.downloads.c downloader;

    public void setItems(List<GameInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Ids are plain positions, so they do not stay stable across setItems.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    Context context;

    public DownloadListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = new AppImageLoader(context);
        this.context = context;
        // Each adapter builds its own downloader from the app's content resolver and package name.
        downloader = new com.mozillaonline.providers.downloads.c(context.getContentResolver(), context.getPackageName());
        downloader.a(true);

        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowMgr.getDefaultDisplay().getWidth();
        // Sizes scale from a 480-pixel-wide reference. On a 720-pixel screen, iconSize = 720 / 480
        // * 60 = 90, contentWidth = 165 and margin = 27.
        iconSize = (int) (width / 480d * 60);
        contentWidth = (int) (width / 480d * 110);
        margin = (int) (width / 480d * 18);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls
        // to findViewById() on each row.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.cc_item_ablum, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_classify_listview_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_classify_listview_image);
            holder.statusText = (TextView) convertView.findViewById(R.id.item_classify_listview_install);
            holder.description = (TextView) convertView.findViewById(R.id.item_classify_listview_content);
            holder.actionButton = (TextView) convertView.findViewById(R.id.item_classify_listview_logo);
            holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.item_classify_listview_bt_ly);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row is rebound from scratch, because a recycled view may still carry the previous
        // game's text, brightness and listeners.
        final GameInfo item = items.get(position);
        holder.name.setText(item.getGameName());

        LinearLayout.LayoutParams lptu = new LinearLayout.LayoutParams(iconSize, iconSize);
        lptu.setMargins(margin, margin, 0, margin);
        holder.icon.setLayoutParams(lptu);

        imageLoader.displayImage(item.getThumbnail(), holder.icon);
        // Brightness is reset to 0 on each bind. Status 4 dims the icon to -80, and a recycled row
        // would otherwise keep that.
        imageLoader.setBrightness(holder.icon, 0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.description.setLayoutParams(lp);
        holder.description.setText(item.getContent() + "");

        // Stays null for any status outside 0 to 5, which leaves the status text and the action
        // area without a click handler.
        View.OnClickListener onClickListener = null;

        try {
            // Status is recomputed on every bind and stored in sortIndex. TASK_IDS is only read when
            // the status is non-zero.
            item.sortIndex = GameUtils.getStatusByName(item.getGameId() + "", context);
            boolean isStart = item.sortIndex == 0 ? false : true;

            if (isStart) {

                // If TASK_IDS has no entry for the game, unboxing throws and the catch below
                // clears the row's action handlers, keeping only the details handler on the icon.
                com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
                        .a(GameUtils.TASK_IDS.get(item.getGameId() + "").longValue());
                Cursor cursor = downloader.a(query);

                if (cursor.moveToFirst()) {
                    cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                    cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));

                }

                cursor.close();
            }

            // Statuses 0, 1 and 5 share the download label and start icon; only the bound listener
            // differs.
            switch (item.sortIndex) {
                case 0:

                    holder.statusText.setText(R.string.download);
                    holder.actionButton.setBackgroundResource(R.drawable.item_main_start);
                    onClickListener = new StartDownloadListener(this, item);
                    break;

                case 1:
                    holder.statusText.setText(R.string.download);
                    holder.actionButton.setBackgroundResource(R.drawable.item_main_start);
                    onClickListener = new PauseDownloadListener(this, item);
                    break;
                case 5:
                    holder.statusText.setText(R.string.download);
                    holder.actionButton.setBackgroundResource(R.drawable.item_main_start);
                    onClickListener = new DownloadClickListener(this, item);
                    break;
                case 2:

                    holder.statusText.setText(R.string.download_install);
                    holder.actionButton.setBackgroundResource(R.drawable.item_main_install);

                    onClickListener = new InstallListener(this, item);
                    break;
                case 3:
                    holder.statusText.setText(R.string.download_open);
                    holder.actionButton.setBackgroundResource(R.drawable.item_main_open);

                    onClickListener = new OpenGameListener(this, item);
                    break;
                // Only this case dims the icon. The next bind restores full brightness.
                case 4:

                    imageLoader.setBrightness(holder.icon, -80);
                    holder.statusText.setText(R.string.download_pause);
                    holder.actionButton.setBackgroundResource(R.drawable.item_main_pause);

                    onClickListener = new CancelDownloadListener(this, item);
                    break;
            }

            // The icon opens details whatever the status, and the catch below keeps that binding.
            View.OnClickListener onClickListener2 = new DetailClickListener(this, item);
            holder.icon.setOnClickListener(onClickListener2);
            holder.statusText.setOnClickListener(onClickListener);
            holder.actionLayout.setOnClickListener(onClickListener);
        } catch (Exception e) {
            // Any failure in the status lookup, the cursor query or the switch ends up here.
            e.printStackTrace();
            holder.icon.setOnClickListener(new DetailClickListener(this, item));
            holder.statusText.setOnClickListener(null);
            holder.actionLayout.setOnClickListener(null);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView statusText;
        public TextView actionButton;
        public TextView description;
        public RelativeLayout actionLayout;
    }

    /**
     * Package-level entry point that lets InstallListener reach the private openDownloadedFile.
     */
    static void access$4000(DownloadListAdapter adapter, Cursor cursor) {
        adapter.openDownloadedFile(cursor);
    }

    private void openDownloadedFile(Cursor cursor) {
        try {
            // The cursor must already be positioned on a row that has local_uri and media_type
            // columns.
            String filename = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
            Uri path = Uri.parse(filename);
            // Opening and closing a read descriptor checks that the file can be read. A missing
            // file therefore throws here, before any viewer is started, and the error is only
            // logged.
            ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(path, "r");
            file.close();
            Intent activityIntent = new Intent(Intent.ACTION_VIEW);
            activityIntent.setDataAndType(path, cursor.getString(cursor.getColumnIndexOrThrow("media_type")));
            // The read grant passes file access to the viewing app. NEW_TASK lets startActivity
            // run when the context is not an Activity.
            activityIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 点击跳转详情页
    public void onItemClick(AdapterView<?> argAdapterView, View argView, int argInt, long argLong) {
        // argInt is the row position and indexes the same items list that getView binds.
        GameInfo item = items.get(argInt);
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("GAMEID", item.getGameId());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);

    }
}
