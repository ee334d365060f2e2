/*
 * Handles ServerDao replies for InterestManageActivity: what 1 is a page of interests, what 2 the
 * result of saving the chosen interests, and what 404 a failed request. A page is read from
 * data.IntereList, appended to the activity's items and passed to the adapter with a cell size
 * scaled to the screen, and its length sets hasMore and the footer. A successful save clears the
 * first-interest flag, turns on auto login, opens MainActivity, broadcasts the interest change and
 * closes this screen.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.model.InterestItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InterestMessageHandler extends Handler {
	final InterestManageActivity activity;

	InterestMessageHandler(InterestManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONArray jsonObject = null;
			int ISize = 0;
			try {
				jsonObject = new JSONObject((String) msg.obj).getJSONObject(
						"data").getJSONArray("IntereList");
				ISize = jsonObject.length();
				// Fewer than pageSize items marks the last page; a full page leaves hasMore true.
				if (ISize < activity.pageSize) {
					activity.footer.setVisibility(View.INVISIBLE);
					activity.hasMore = false;
				} else {
					activity.footer.setVisibility(View.VISIBLE);
					activity.hasMore = true;
				}
				List<InterestItem> list = new ArrayList<InterestItem>();
				for (int i = 0; i < ISize; ++i) {
					InterestItem item = new InterestItem(
							jsonObject.getJSONObject(i));
					list.add(item);
				}
				activity.items.addAll(list);
				final WindowManager wm = (WindowManager) activity
						.getSystemService(Context.WINDOW_SERVICE);
				// Sizes scale from a 480-pixel-wide layout: on a 720-pixel display the spacing is
				// 720/480*40 = 60 and the cell size 720/480*100 = 150.
				int width = wm.getDefaultDisplay().getWidth();
				activity.gridView
						.setVerticalSpacing((int) (width / 480.0 * 40));
				activity.adapter
						.setItems(activity.items, (int) (width / 480.0 * 100));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs even when parsing failed, so the chosen views and the overlay removal
			// follow whatever items are held so far.
			boolean isHaveChoose = false;
			for (InterestItem item : activity.items) {
				if (item.isSelected()) {
					isHaveChoose = true;
					break;
				}
			}

			if (isHaveChoose) {
				activity.noneChooseView.setVisibility(View.GONE);
				activity.chooseView.setVisibility(View.VISIBLE);
			} else {
				activity.noneChooseView.setVisibility(View.VISIBLE);
				activity.chooseView.setVisibility(View.GONE);
			}

			if (activity.loadingView != null) {
				activity.parentView.removeView(activity.loadingView);
				activity.loadingView = null;
			}
			break;
		case 2:
			JSONObject jsonObject2 = null;
			try {
				jsonObject2 = new JSONObject((String) msg.obj)
						.getJSONObject("data");
				int status = jsonObject2.getInt("Status");
				// Status 0 means the save succeeded. Any other value shows the server's Msg in a
				// long toast and keeps the user on this screen.
				if (status == 0) {
					activity.preferences.edit()
							.putBoolean("IsFirstInterest", false).commit();
					UserSettings.getInstance(activity).putBoolean("auto_login", true);
					Intent intent = new Intent();
					intent.setClass(activity, MainActivity.class);
					// CLEAR_TOP closes the activities above an existing MainActivity instead of
					// stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					Intent inteIntent = new Intent();
					inteIntent.setAction("com.talrinex.jiyouce.INTEREST_CHANGED");
					activity.sendBroadcast(inteIntent);
					activity.finish();
					activity.overridePendingTransition(R.anim.translate_null,
							R.anim.translate_from_center_to_bottom);
				} else {
					String msgString = jsonObject2.getString("Msg");
					Toast.makeText(activity.context, msgString, Toast.LENGTH_LONG)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 404:
			// Failure is shown only while the overlay is still up; otherwise nothing is shown and
			// pageIndex is left as it is.
			if (activity.loadingView != null) {
				RelativeLayout loadingView = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_loading);
				RelativeLayout failView = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_fail);
				loadingView.setVisibility(View.GONE);
				failView.setVisibility(View.VISIBLE);
				failView.setOnClickListener(new InterestRetryClickListener(this, loadingView,
						failView));
			}
			break;
		default:
			break;
		}
	}
}
