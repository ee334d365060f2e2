/*
 * Backs a grid of image-only tiles, one per FoundModule, with logos loaded through AppImageLoader.
 * setGames copies the modules in. getView sizes each tile and attaches a GameTouchListener
 * carrying that tile's module and position. The listener uses the adapter's context, loader,
 * UserSettings instance and setImageBrightness to dim the tile, create a shortcut once per title
 * and open the game's screen.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.cc.util.IndicatorAdapter;
import com.talrinex.jiyouce.model.FoundModule;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameAdapter extends BaseAdapter implements IndicatorAdapter {

    private LayoutInflater inflater;
    ArrayList<FoundModule> games;
    Context context;
    AppImageLoader imageLoader;
    UserSettings loginManager;
    float density;

    public GameAdapter(Context context) {
        games = new ArrayList<FoundModule>();
        inflater = LayoutInflater.from(context);
        imageLoader = new AppImageLoader(context);
        this.context = context;
        loginManager = UserSettings.getInstance(context);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Scale factor for a layout designed at 480 pixels wide; a 720-pixel display gives 1.5.
        density = manager.getDefaultDisplay().getWidth() / 480.0f;

    }

    @Override
    public int getIconResId(int position) {
        return 0;
    }

    /**
     * Copies the given modules into the adapter's own list; the argument must not be null.
     */
    public void setGames(List<FoundModule> games) {
        this.games.clear();
        this.games.addAll(games);
        notifyDataSetChanged();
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
        ImageView contentView;
        if (convertView == null) {
            contentView = (ImageView) inflater.inflate(R.layout.item_imageonly, parent, false);
            // The size is set only when a tile is first made, and recycled tiles keep it; at scale
            // 1.5, 150 becomes a 225-pixel square.
            contentView.setLayoutParams(new AbsListView.LayoutParams((int) (150 * density), (int) (150 * density)));
        } else {
            contentView = (ImageView) convertView;
        }
        FoundModule game = games.get(position);
        // A new listener on each bind points a recycled tile at the module now at this position.
        contentView.setOnTouchListener(new GameTouchListener(GameAdapter.this, game, position));
        imageLoader.displayImage(game.getLogo(), contentView);
        return contentView;
    }

    /**
     * Offsets red, green and blue by i and leaves alpha untouched; -80 dims the tile and 0
     * restores it.
     */
    final void setImageBrightness(ImageView imageView, int i) {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[] {
                1, 0, 0, 0, i, 0, 1, 0, 0, i, 0, 0, 1, 0, i, 0, 0, 0, 1, 0
        });
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }
}
