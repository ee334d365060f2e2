/*
 * Parses ScreenshotFragment's two replies. Case 1 splits data.PicUrls on commas into picUrls and
 * starts loading the first URL with a ScreenshotLoadListener, which finishes the screenshot grid.
 * Case 2 fills gameList from data.GameList, widens gameGrid to one row and hands the list to the
 * adapter. Only JSONException is caught around each case.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.model.GameLink;

class ScreenshotHandler extends Handler {

	final ScreenshotFragment fragment;

	ScreenshotHandler(final ScreenshotFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			try {

				List<String> arrUrl = new ArrayList<String>();

				JSONObject returnobj = new JSONObject((String) msg.obj);
				JSONObject dataobj = returnobj.getJSONObject("data");
				String picUrls = dataobj.getString("PicUrls");
				// Example: "a.jpg,b.jpg,c.jpg" gives three URLs; split drops trailing empty
				// entries, so "a.jpg,b.jpg," gives two.
				String[] arr = picUrls.split(",");
				for (String s : arr) {

					arrUrl.add(s);
				}
				fragment.picUrls.clear();
				fragment.picUrls.addAll(arrUrl);

				try {
					// Only the first image is loaded here, and its shape sets the column width for
					// all screenshots. Errors thrown while starting the load are ignored.
					if (fragment.picUrls.size() != 0) {
						fragment.imageLoader.loadImage(fragment.picUrls.get(0),
								new ScreenshotLoadListener(this));
					}

				} catch (Exception e) {
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case 2:
			try {
				List<GameLink> gamelist = new ArrayList<GameLink>();
				JSONObject returnobj = new JSONObject((String) msg.obj);
				JSONObject dataobj = returnobj.getJSONObject("data");
				JSONArray gamearr = dataobj.getJSONArray("GameList");
				int len = gamearr.length();

				for (int i = 0; i < len; i++) {
					gamelist.add(new GameLink(gamearr.getJSONObject(i)));
				}
				fragment.gameList.clear();
				fragment.gameList.addAll(gamelist);
				// Example: itemWidth 120, horizontalSpacing 30 and 6 games give 150 * 6 = 900
				// pixels, one row of columns.
				int w = (fragment.itemWidth + fragment.horizontalSpacing)
						* fragment.gameList.size();
				LinearLayout.LayoutParams recParams = new LinearLayout.LayoutParams(w,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				fragment.gameGrid.setLayoutParams(recParams);
				// The adapter gets the local gamelist, which holds the same entries as
				// fragment.gameList.
				fragment.gameAdapter.setItems(gamelist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
