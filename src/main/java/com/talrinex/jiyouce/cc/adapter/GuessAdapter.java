/*
 * Backs a grid that lists collections first and games after them. setGuesses and setGames each
 * copy their list when it is non-null and rebuild allItems in that same order. getView compares
 * the position with guessCount to pick the list it reads. Collection cells show a name and a PNG
 * under GameCollection.COLLECT_DIR; game cells show a loaded icon plus a label and dimming chosen
 * from the game's download status. launchInstalledApp and openDownloadedFile start an app or open
 * a file from a download record.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameCollection;
import com.talrinex.jiyouce.model.GameThumb;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.util.GameUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuessAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<GameThumb> games;
    List<GameCollection> guesses;
    AppImageLoader imageLoader;
    /**
     * Number of collections, updated only by setGuesses; getView treats it as the index where
     * games begin.
     */
    int guessCount  = 0;
    /**
     * The context passed to the constructor; GameItemTouchListener reads it.
     */
    Context context;
    /**
     * Backs getItem. Rebuilt as the collections followed by the games, so it matches the display
     * order.
     */
    private List<Object> allItems;
    private int selectedIndex = 0;
	/**
	 * Screen width in pixels, read once to choose between the normal and small cell layouts.
	 */
	private int screenWidth;

    private static class ViewHolder {
        protected ImageView icon;
        protected TextView name;
        protected TextView state;

    }

    public void refresh(List<Object> items) {
        if (items != null) {
            notifyDataSetChanged();
        }
    }
    public GuessAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = new AppImageLoader(context);
        allItems = new ArrayList<Object>();
        games = new ArrayList<GameThumb>();
        guesses = new ArrayList<GameCollection>();
        this.context = context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Replaces the games and also rebuilds allItems.
     */
    public void setGames(List<GameThumb> games) {
        // A null list keeps the previous games, but allItems is still rebuilt and the grid
        // redrawn.
        if (games != null) {
            this.games.clear();
            this.games.addAll(games);
        }
        allItems.clear();
        allItems.addAll(this.guesses);
        allItems.addAll(this.games);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    public void setGuesses(List<GameCollection> guesses) {
        if (guesses != null) {
            this.guesses.clear();
            this.guesses.addAll(guesses);
        }
        // Taken from the stored list, so a null argument keeps the previous count.
        guessCount = this.guesses.size();
        allItems.clear();
        allItems.addAll(this.guesses);
        allItems.addAll(this.games);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // allItems is rebuilt from these same two lists by either setter, so its size matches this
        // count.
        return guesses.size() + games.size();
    }

    @Override
    public Object getItem(int position) {
        return allItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, final View view, ViewGroup viewGroup) {
        View newView = view;
        final ViewHolder holder;
        if (view == null) {

			// Screens wider than 320 pixels get the regular cell and others the small one, so 480
			// uses regular and 320 uses small; the choice is made only when a cell is first
			// inflated.
			if (screenWidth > 320)
				newView = inflater.inflate(R.layout.cc_guess_gridview_item, null);
			else
				newView = inflater.inflate(R.layout.cc_guess_small_gridview_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) newView.findViewById(R.id.name);
            holder.icon = (ImageView) newView.findViewById(R.id.icon);
            holder.state = (TextView) newView.findViewById(R.id.state);
            newView.setTag(holder);
        } else {
            holder = (ViewHolder) newView.getTag();
        }

        // Binds the content of the requested position on every call, including recycled views.
            // With 3 guesses, positions 0 to 2 are collections and position 3 shows games[0].
            if (guessCount >= position + 1) {
                holder.icon.setBackgroundResource(R.drawable.cc_folder_view_bg);
                holder.name.setText(guesses.get(position).getName());
                holder.state.setText("");
                // The image path joins the collection directory, the id and .png, so id 7 reads
                // the file 7.png in COLLECT_DIR.
                String filePath = "" + GameCollection.COLLECT_DIR + guesses.get(position).getCollectId() + ".png";
                
                holder.icon.setImageURI(Uri.fromFile(new File(filePath)));

            } else {
                // Game indexes are shifted by guessCount, so with 3 collections position 5 reads
                // games[2].
                holder.name.setText(games.get(position - guessCount).getGameName());
                imageLoader.displayImage(games.get(position - guessCount).getIcon(), holder.icon);
                
                // Status 3 labels the cell with the open text and 2 with the install text. Status
                // 4 sets no label. All three dim the icon by 80, and any other status clears the
                // label and undoes the dimming.
                switch (GameUtils.getStatusByName(games.get(position - guessCount).getGameId() + "", context)) {
                    case 3:
                        holder.state.setText(R.string.download_open);
                        setImageBrightness(holder.icon, -80);
                        break;
                    case 2:
                        holder.state.setText(R.string.download_install);
                        setImageBrightness(holder.icon, -80);
                        break;
                    case 4:
                        setImageBrightness(holder.icon, -80);
                        break;
                    default:
                        holder.state.setText("");
                        setImageBrightness(holder.icon, 0);
                        break;
                }

            }
        // The tag and listener are set on every call. The tag
        // therefore always holds the requested position.
        holder.icon.setTag(position);
        holder.icon.setOnTouchListener(new GameItemTouchListener(GuessAdapter.this));
        return newView;
    }

    /**
     * Offsets red, green and blue by i and leaves alpha; -80 dims the icon and 0 restores it.
     */
    void setImageBrightness(ImageView imageView, int i) {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[] {
                1, 0, 0, 0, i, 0, 1, 0, 0, i, 0, 0, 1, 0, i, 0, 0, 0, 1, 0
        });
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));

    }

	/**
	 * Reads the first row returned for a query built from the game's task id in
	 * GameUtils.TASK_IDS. The second space-separated word of that row's description is taken as a
	 * package name, whose launch intent is then started. For example, the description "x
	 * com.example.app" launches com.example.app. With no row, nothing is launched.
	 */
	void launchInstalledApp(int gameId, Context context) {
        com.mozillaonline.providers.downloads.c downloadManager =
                new com.mozillaonline.providers.downloads.c(context.getContentResolver(), context.getPackageName());
        com.mozillaonline.providers.downloads.c.b query =
                new com.mozillaonline.providers.downloads.c.b().a(GameUtils.TASK_IDS.get(gameId + ""));
        Cursor cursor = downloadManager.a(query);
        if (cursor.moveToFirst()) {
            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            String packageName = description.split(" ")[1];
            if (packageName != null) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // the package may have been uninstalled since the download
                if (intent != null) {
                    // NEW_TASK is needed because the given context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    /**
     * Opens a downloaded file in an app that handles its media type, using the local_uri and
     * media_type columns of the row the cursor is on; the caller must position the cursor first.
     */
    void openDownloadedFile(Cursor cursor, Context context) {

        Uri localUri =
                Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("local_uri")));

        try {
            // Opening and closing a read descriptor checks that the file can still be opened. A
            // missing file ends the call; an error raised only on close is ignored and the file is
            // still opened.
            context.getContentResolver().openFileDescriptor(localUri, "r").close();
        } catch (FileNotFoundException exc) {
            exc.printStackTrace();
            return;
        }
        catch (IOException ioExc) {
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(localUri, cursor.getString(cursor.getColumnIndexOrThrow("media_type")));
        // Read permission is granted so the viewing app can open a content URI it could not
        // otherwise read.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the media type, the error is only printed.
            e.printStackTrace();
        }

    }
}
