/*
 * Builds a game collection from JSON and, in the background, turns its picture URLs into a
 * folder-style cover image that is also written as a PNG to external storage. The constructor
 * parses the fields and starts CoverLoadTask, which downloads each picture into the shared bitmaps
 * list and then calls composeCover and saveBitmap. composeCover draws the pictures as a grid of
 * rounded tiles on the folder drawable, but only once bitmaps holds one entry per URL. getCover
 * returns null until the task has set cover.
 */
package com.talrinex.jiyouce.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.login.tencent.LoginMessageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class GameCollection {
    private Context context;
    private String name;
    private int collectId;
    private List<String> picUrls;

    private Bitmap cover = null;
    private Bitmap tile = null;

    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * Number of picture URLs parsed; composeCover compares it with the size of bitmaps to tell
     * whether every download is in.
     */
    public int pictureCount = 0;

    public static final int COLUMNS = 3;
    private static final int MIN_COUNT = 1;
    private static final int PADDING = 2;

    public static final File EXTERNAL_DIR = Environment.getExternalStorageDirectory();
    public static final File COLLECT_DIR = new File(EXTERNAL_DIR, "collectlist");

    /**
     * The task starts only if all three keys parse; otherwise no cover is built and cover stays
     * null.
     */
    public GameCollection(JSONObject jsonObject, Context context) {
        this.context = context;
        try{
            name = jsonObject.getString("CollectName");
            collectId = jsonObject.getInt("CollectID");
            // Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
            // throws.
            picUrls = Arrays.asList(splitUrls(jsonObject.getString("PicUrls")));
            pictureCount = picUrls.size();

            new CoverLoadTask(picUrls).execute();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCollectId() {
        return collectId;
    }

    public Bitmap getCover() {
        return cover;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    /**
     * StringTokenizer skips empty tokens, so "a,,b" gives two URLs, not three.
     */
    public String[] splitUrls(String str){
        StringTokenizer st = new StringTokenizer(str, ",");
        String[] logos = new String[st.countTokens()];
        // countTokens shrinks as tokens are consumed, so the total is fixed here before the loop
        // starts.
        int count = st.countTokens();
        for( int i = 0; i < count; i++ )
            logos[ i ] = st.nextToken();
        return logos;
    }

    public Bitmap composeCover() {
        Bitmap outBitmap = null;

        // The copy is a mutable ARGB_8888 bitmap, which Canvas needs to draw on; nothing is drawn
        // on the decoded resource itself.
        outBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.cc_folder).copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(outBitmap);


        // With no pictures, or with some downloads not yet added, the bare folder image is
        // returned.
        if ((pictureCount < MIN_COUNT) || (bitmaps.size() != pictureCount)) {
            return outBitmap;
        }


        int cW = outBitmap.getWidth(), cH = outBitmap.getHeight();
        Matrix matrix = new Matrix();
        // integer division before widening to float
        float tileWidth = (cW - PADDING) / COLUMNS - 2 * PADDING;
        // For a folder 100 px wide: (100-2)/3 = 32, minus 4 gives a tileWidth of 28, so the scale
        // is 0.28.
        float scale = tileWidth / cW ;
        matrix.postScale(scale, scale);

        for (int i = 0, len = pictureCount; i < len; i++) {

            // The column is i % 3 and the row is i / 3. With a tileWidth of 28, picture 4 sits at
            // column 1, row 1, so left = 3 + 4 + 28 = 35 and top = 35. Rows are not capped, so
            // tiles past the folder's height fall outside the canvas.
            float left = (PADDING + 1) + (i % COLUMNS) * 2 * PADDING + (i % COLUMNS) * tileWidth;
            float top  = (PADDING + 1) + (i / COLUMNS) * 2 * PADDING + (i / COLUMNS) * tileWidth;

            // Null entries are skipped, which leaves that cell empty; the tile field is
            // overwritten on each pass.
            if(bitmaps != null && bitmaps.size() > 0 && bitmaps.get(i) != null){
                tile = scaleTile(bitmaps.get(i), cW, cH);
                // Each tile is first scaled to the full folder size and rounded, then shrunk by
                // the matrix, so the 20 px corner radius shrinks with it (about 5.6 px at a scale
                // of 0.28).
                canvas.drawBitmap(Bitmap.createBitmap(tile, 0, 0, cW, cH, matrix, true), left, top, null);
            }
        }
        return outBitmap;
    }

//协助作图的私有方法
    private Bitmap scaleTile(Bitmap src, int width , int height) {
        Bitmap tile = null;
        // Returns null for a null source; composeCover checks for null before it calls this.
        if (src != null) {
            tile = Bitmap.createScaledBitmap(src, width, height, true);
            return roundCorners(tile, 20);
        }
        return null;
    }

    /**
     * Draws an opaque rounded rectangle on a transparent bitmap, then draws the source with
     * SRC_IN, so only the source pixels inside the rectangle keep their colour and the corners end
     * up transparent. Under SRC_IN only the paint colour's alpha matters.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public String saveBitmap(Bitmap bitmap){
        // No separator is inserted between the directory and the ID: with COLLECT_DIR at
        // /x/collectlist and ID 12, the path is /x/collectlist12.png. It returns null if opening
        // or writing the file fails.
        String fileName = COLLECT_DIR + "" + collectId + ".png";
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fileName = null;
        } catch (IOException e) {
            e.printStackTrace();
            fileName = null;
        }

        return fileName;
    }

    /**
     * Runs on a background thread, filling the outer bitmaps list and setting cover from there.
     */
    private class CoverLoadTask extends AsyncTask<Void, Void, Void> {

        List<String> urls;

        public CoverLoadTask(List<String> urls){
            super();
            this.urls = urls;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for(String url : urls){
                // Adds exactly one entry per URL, whatever getBitmapFromUrl returns, so the size
                // of bitmaps matches pictureCount when composeCover runs next.
                bitmaps.add(LoginMessageHelper.getBitmapFromUrl(url));
            }

            cover = composeCover();
            // The returned path is discarded; a failed write only prints its stack trace.
            saveBitmap(cover);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
