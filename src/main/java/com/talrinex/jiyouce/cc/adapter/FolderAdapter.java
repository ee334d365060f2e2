/*
 * Fills a grid inside a FolderPopupWindow with GameThumb entries, each showing a game name and an
 * icon loaded through AppImageLoader. getView gives every icon the shared touchListener and stores
 * the row position in the icon's tag. The listener reads that position back to find the game,
 * dismiss the popup and open its details. setImageBrightness is the dimming helper that listener
 * calls.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.tag.FolderPopupWindow;
import com.talrinex.jiyouce.model.GameThumb;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<GameThumb> folders;
    AppImageLoader imageLoader;
    Context context;
    FolderPopupWindow dialog;
    /**
     * Built in the field initializer, before the constructor body runs; the listener only stores
     * the reference, and it reads context, dialog and folders later, when touches arrive.
     */
    public View.OnTouchListener touchListener = new FolderTouchListener(FolderAdapter.this);

    private static class ViewHolder {
        protected ImageView icon;
        protected TextView name;
    }

    /**
     * Redraws with the current folders whenever the argument is non-null; the items themselves are
     * not read.
     */
    public void refresh(List<Object> items) {
        if (items != null) {
            notifyDataSetChanged();
        }
    }

    public FolderAdapter(Context context, FolderPopupWindow dialog) {
        inflater = LayoutInflater.from(context);
        imageLoader = new AppImageLoader(context);
        folders = new ArrayList<GameThumb>();
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Replaces the held folders with the entries of the given list and redraws the grid.
     */
    public void setFolders(List<GameThumb> folders) {
        if (folders != null) {
            this.folders.clear();
        }
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.cc_folder_gridview_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binds the content of the requested position on every call, including recycled views.
        holder.name.setText(folders.get(position).getGameName());
        imageLoader.displayImage(folders.get(position).getIcon(), holder.icon);

        // The position travels in the tag because one listener serves every icon and must learn
        // which folder was touched.
        holder.icon.setTag(position);
        holder.icon.setOnTouchListener(touchListener);

        return view;
    }

    /**
     * Adds i to red, green and blue and leaves alpha; -80 dims the icon and 0 restores it.
     */
    final void setImageBrightness(ImageView imageView, int i) {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[] {
                1, 0, 0, 0, i, 0, 1, 0, 0, i, 0, 0, 1, 0, i, 0, 0, 0, 1, 0
        });
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));

    }
}
