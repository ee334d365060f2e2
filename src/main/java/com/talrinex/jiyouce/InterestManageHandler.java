/*
 * Processes messages for InterestManageActivity by msg.what. Case 1 appends a page of recommended
 * interests and sizes the grid from the screen width, case 2 acts on the save result, and case 404
 * swaps the loading overlay for a retry screen. It works directly on the activity's
 * package-visible fields, the same ones the item, submit and retry listeners use.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.model.InterestItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InterestManageHandler extends Handler {
	final InterestManageActivity activity;

	InterestManageHandler(InterestManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 推荐兴趣
			try {
				JSONObject content = new JSONObject((String) msg.obj);
				JSONObject json = content.getJSONObject("data");
				JSONArray array = json.getJSONArray("IntereList");

				int lenth = array.length();
                // A short page ends paging: with pageSize 30, a page of 12 hides the footer and
                // sets hasMore false, while a full page of 30 keeps it true.
                if (lenth < activity.pageSize) {
                    activity.footerLayout.setVisibility(View.INVISIBLE);
                    activity.hasMore = false;
                } else {
                    activity.footerLayout.setVisibility(View.VISIBLE);
                    activity.hasMore = true;
                }
				List<InterestItem> items = new ArrayList<>();
				InterestItem item = null;
				for (int i = 0; i < lenth; i++) {
					JSONObject object = array.getJSONObject(i);
					item = new InterestItem(object);
					items.add(item);
				}

				activity.interestList.addAll(items);
                WindowManager wm = (WindowManager)activity. getSystemService(Context.WINDOW_SERVICE);
                // Sizes scale from a 480 px reference width: a 1080 px screen gives a factor of
                // 2.25, so the vertical spacing is 90 and the item size is 225.
                int width = wm.getDefaultDisplay().getWidth();
                activity.gridView.setVerticalSpacing((int)((width / 480.0) * 40));
                activity.interestAdapter.setItems(activity.interestList, (int) ((width / 480.0) * 100));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			boolean isHasSelected = false;
            for (InterestItem item : activity.interestList) {
                if (item.isSelected()) {
                    isHasSelected = true;
                    break;
                }
            }
			if (isHasSelected) {
                activity.noneChooseView.setVisibility(View.GONE);
                activity.chooseView.setVisibility(View.VISIBLE);
			} else {
                activity.noneChooseView.setVisibility(View.VISIBLE);
                activity.chooseView.setVisibility(View.GONE);
			}

            // This is outside the try, so the overlay is removed after the first reply even when
            // parsing failed.
            if (activity.loadingView != null) {
                activity.parentView.removeView(activity.loadingView);
                activity.loadingView = null;
			}
			break;
		case 2: // 保存兴趣
			try {
				JSONObject content = new JSONObject((String) msg.obj);
				JSONObject json = content.getJSONObject("data");

				int status = json.getInt("Status");
				// Status 0 is success: the first-interest flag is cleared, auto login is turned
				// on, and MainActivity opens while this activity finishes.
				if (0 == status) {
					activity.preferences.edit().putBoolean("IsFirstInterest", false)
							.commit();
					UserSettings.getInstance(activity).putBoolean(
							"auto_login", true);

					Intent intent = new Intent();
					intent.setClass(activity, MainActivity.class);
					// CLEAR_TOP removes the activities stacked above an existing MainActivity
					// instead of adding another one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
					// Called after finish so the given animations play for this activity's exit.
					activity.overridePendingTransition(R.anim.translate_null,
							R.anim.translate_from_center_to_bottom);
				} else {
					String msgStr = json.getString("Msg");
					Toast.makeText(activity.context, msgStr, Toast.LENGTH_LONG)
							.show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 404: {
			// No overlay means a page already loaded, so a later failure changes nothing on
			// screen.
			if (activity.loadingView != null) {
				RelativeLayout loadingLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_loading);
				RelativeLayout failLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_fail);
				loadingLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);

				failLayout.setOnClickListener(new RetryClickListener(this, loadingLayout, failLayout));
			}
		}
			break;
		}
	}
}
