/*
 * Backs a list of album cards, each showing an AlbumInfo title and a logo loaded through
 * AppImageLoader. setAlbums copies the given albums into the adapter's own list and redraws, and
 * getView binds a new or recycled row to the album at its position. Each picture gets a fresh
 * AlbumTouchListener carrying that row's album. The listener calls back into setImageBrightness to
 * dim and restore the picture, and uses the adapter's context to open the album's details.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.AlbumInfo;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AlbumInfo> albums;
    AppImageLoader imageLoader;
    Context context;
    private int coverWidth, coverHeight;

	public AlbumAdapter(Context context) {
		albums = new ArrayList<AlbumInfo>();
		inflater = LayoutInflater.from(context);
        imageLoader = new AppImageLoader(context);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Scales a 220 by 180 size laid out for a 480-pixel-wide screen to the real display width;
        // a 720-pixel display gives 330 by 270.
        coverWidth = (int) (width / 480.0 * 220);
        coverHeight = (int) (width / 480.0 * 180);

	}

	/**
	 * Copies rather than keeps the caller's list, so later changes to that list show only after
	 * the next call; the argument must not be null.
	 */
	public void setAlbums(List<AlbumInfo> albums) {
		this.albums.clear();
		this.albums.addAll(albums);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with no parent drops the layout root's own size settings; the picture's
			// height is set in code below instead.
			convertView = inflater.inflate(R.layout.cc_item_album_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.menu_special_title);
			holder.picture = (ImageView) convertView.findViewById(R.id.menu_special_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AlbumInfo album = albums.get(position);
		holder.title.setText(album.getTitle());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, coverHeight);
		holder.picture.setLayoutParams(params);
        // A new listener on each bind ties the recycled picture to the album now at this position,
        // not the one it showed before.
        holder.picture.setOnTouchListener(new AlbumTouchListener(AlbumAdapter.this, album));
        imageLoader.displayImage(album.getLogo(), holder.picture);
		return convertView;
	}

	private class ViewHolder {
		public ImageView picture;
		public TextView title;

	}

    /**
     * Adds i to the red, green and blue channels of each pixel and leaves alpha alone; -80 darkens
     * each channel by 80 out of 255, clamped at 0, and 0 gives the identity matrix, which undoes
     * the dimming.
     */
    final void setImageBrightness(ImageView imageView, int i) {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[] {
                1, 0, 0, 0, i, 0, 1, 0, 0, i, 0, 0, 1, 0, i, 0, 0, 0, 1, 0
        });
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }
}
