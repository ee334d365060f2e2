/*
 * Main-thread handler for FoundDetailActivity's list request. Message 1 carries the response JSON
 * as a String and fills the activity's items, the grid, one FoundDetailFragment per item in the
 * pager, and the title. Message 404 swaps the loading spinner for a fail layout that retries on
 * tap. The handler writes straight into the activity's package-private fields.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.model.GameBrief;
import com.umeng.a.b_2;

class FoundDetailHandler extends Handler {

	final FoundDetailActivity activity;
	
	FoundDetailHandler(FoundDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
                // Expected shape: {"data":{"Title":..., "GameList":[...]}}. A missing key throws
                // JSONException, which is printed, and the rest of the case is skipped.
                JSONObject jsonObject = new JSONObject((String)msg.obj);
                JSONObject object = jsonObject.getJSONObject("data");
                JSONArray array = object.getJSONArray("GameList");
                int length = array.length();
                // Items are parsed into a new list first, so a parse error part way through leaves
                // activity.items as it was.
                List<GameBrief> newItems = new ArrayList<GameBrief>();
                for (int i = 0; i < length; ++i) {
                    newItems.add(new GameBrief(array.getJSONObject(i)));
                }
                activity.items.clear();
                activity.items.addAll(newItems);
                activity.gridAdapter.setItems(activity.items);
                // The grid is one row as wide as all items. For example, itemSize 100, itemSpacing
                // 10 and 5 items give a width of 550 and a height of (int)(100 * 1.9) = 190.
                activity.gridView.setLayoutParams(new LinearLayout.LayoutParams((activity.itemSize + activity.itemSpacing) * activity.items.size(),
                        (int) (activity.itemSize * 1.9)));
                activity.gridView.setGravity(Gravity.BOTTOM);
                // Fragments are appended in item order, so a grid position and a pager page share
                // one index, which FoundDetailItemClickListener relies on. The list is not cleared
                // here.
                for (int i = 0; i < activity.items.size(); ++i) {
                    FoundDetailFragment fragment = new FoundDetailFragment();
                    fragment.setItem(activity.items.get(i));
                    activity.fragments.add(fragment);
                }
                activity.viewPager.setAdapter(activity.new FoundFragmentAdapter(
                        activity.getSupportFragmentManager(), activity.fragments));
                activity.titleView.setText(object.getString("Title"));
                activity.titleView.setSelected(true);
                
                // The event map holds the found id as a string and the title read from the
                // response.
                HashMap<String,String> map=new HashMap<String,String>();
        		map.put("foundID", ""+activity.foundId);
        		map.put("foundName", object.getString("Title"));
        		b_2.a(activity, "foundClick",map);
                
			} catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try, so the loading view is removed whether or not parsing succeeded.
            // It is nulled so that a later 404 message sees no loading view and does nothing.
            if (activity.loadingView != null) {
                activity.parentView.removeView(activity.loadingView);
                activity.loadingView = null;
            }
			break;

		case 404:
			// Only has an effect while the loading view is still attached. A new retry listener is
			// built on each 404 message.
			if (activity.loadingView != null) {
				RelativeLayout loadingLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_loading);
				RelativeLayout failLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_fail);

				loadingLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);

				failLayout.setOnClickListener(new FoundDetailRetryListener(
						this, loadingLayout, failLayout));
			}
			break;
		}
	}

	
}
