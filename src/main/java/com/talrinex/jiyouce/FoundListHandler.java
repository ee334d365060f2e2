/*
 * Applies replies to FoundListFragment on the thread that created the handler. A what of 1 carries
 * a JSON string whose data.FoundList array is turned into FoundItems and appended to the
 * fragment's list, and the page length decides whether more pages exist. A what of 404 switches
 * the loading overlay to its failure layout with a retry click.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.model.FoundItem;

class FoundListHandler extends Handler {

	final FoundListFragment fragment;

	FoundListHandler(FoundListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			try {
				JSONObject result = new JSONObject((String) msg.obj);
				JSONObject data = result.getJSONObject("data");

				JSONArray array = data.getJSONArray("FoundList");
				int length = array.length();

				// With pageSize 30, a reply of 30 items keeps paging on and shows the footer,
				// while 12 items marks the end and hides it.
				if (length < fragment.pageSize) {
					fragment.footerView.setVisibility(View.INVISIBLE);
					fragment.hasMore = false;
				} else {
					fragment.footerView.setVisibility(View.VISIBLE);
					fragment.hasMore = true;
				}

				List<FoundItem> foundItems = new ArrayList<FoundItem>();

				for (int i = 0; i < length; i++) {
					FoundItem item = new FoundItem(array.getJSONObject(i));
					foundItems.add(item);
				}
				fragment.foundList.addAll(foundItems);
				// The adapter gets the whole accumulated list, not only the new page.
				fragment.adapter.setItems(fragment.foundList);

				// The overlay is removed only after a reply parsed without error; a JSONException
				// leaves it on screen.
				if (fragment.loadingView != null) {
					fragment.listContainer.removeView(fragment.loadingView);
					fragment.loadingView = null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
			break;
		case 404: {
			// Once the overlay has been removed, a 404 changes nothing on screen.
			if (fragment.loadingView != null) {
				RelativeLayout loadingLayout = (RelativeLayout) fragment.loadingView
						.findViewById(R.id.loading_view_loading);
				RelativeLayout failLayout = (RelativeLayout) fragment.loadingView
						.findViewById(R.id.loading_view_fail);
				loadingLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);

				failLayout.setOnClickListener(new FoundLoadFailListener(this,
						loadingLayout, failLayout));
			}
		}
			break;

		default:
			break;
		}
	}

}
