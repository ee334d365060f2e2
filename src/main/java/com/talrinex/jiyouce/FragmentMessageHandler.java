/*
 * Processes messages for InterestManageFragment by msg.what. Case 1 appends a page of recommended
 * interests and refreshes the grid, case 2 acts on the result of saving the chosen interests, and
 * case 404 turns the loading overlay into a tappable retry screen. It reads and writes the
 * fragment's package-visible fields directly, so it relies on the views that onCreateView sets up.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrinex.jiyouce.model.InterestItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FragmentMessageHandler extends Handler {
	final InterestManageFragment fragment;
	FragmentMessageHandler(InterestManageFragment fragment) {
		this.fragment = fragment;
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
				// Fewer rows than pageSize marks the last page: with pageSize 30, a page of 12
				// hides the footer and stops further loads, while exactly 30 keeps paging on.
				if (lenth < fragment.pageSize) {
					fragment.footer.setVisibility(View.INVISIBLE);
					fragment.hasMore = false;
				} else {
					fragment.footer.setVisibility(View.VISIBLE);
					fragment.hasMore = true;
				}
				List<InterestItem> items = new ArrayList<InterestItem>();
				InterestItem item = null;
				for (int i = 0; i < lenth; i++) {
					JSONObject object = array.getJSONObject(i);
					item = new InterestItem(object);
					items.add(item);
				}

				fragment.interestList.addAll(items);
                int width = fragment.gridView.getWidth();
				// width/4 is integer division; a 1080 px grid gives 270, so columns are 243 px,
				// horizontal gaps 27 px and vertical gaps 54 px.
				fragment.gridView.setColumnWidth((int)((width/4)*0.9f));
				fragment.gridView.setHorizontalSpacing((int)((width/4)*(1 - 0.9f)));
				fragment.gridView.setVerticalSpacing((int)((width/4)*(1 - 0.9f)*2));

				// The adapter gets the whole accumulated list, not just the new page, together
				// with the column width.
				fragment.adapter.setItems(fragment.interestList, (int)((width/4)*0.9f));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			boolean isHasSelected = false;
            for (InterestItem item : fragment.interestList) {
                if (item.isSelected()) {
                    isHasSelected = true;
                    break;
                }
            }
			if (isHasSelected) {
			    fragment.noneChooseText.setVisibility(View.GONE);
			    fragment.chooseText.setVisibility(View.VISIBLE);
			} else {
			    fragment.noneChooseText.setVisibility(View.VISIBLE);
			    fragment.chooseText.setVisibility(View.GONE);
			}
			
			// This sits outside the try, so the overlay is dropped after the first reply even if
			// parsing failed; later pages find it already null.
			if (fragment.loadingView != null) {
			    fragment.container.removeView(fragment.loadingView);
			    fragment.loadingView = null;
			}
			break;
		case 2: // 保存兴趣
			try {
				JSONObject content = new JSONObject((String) msg.obj);
				JSONObject json = content.getJSONObject("data");
				
				int status = json.getInt("Status");
				// Status 0 means the save succeeded: the first-interest flag is cleared and the
				// host switches to tab 1; any other status shows the server's Msg text.
				if (0 == status) {
					fragment.prefs.edit().putBoolean("IsFirstInterest", false).commit();
					fragment.switchMainTab(1);
				} else {
					String msgStr = json.getString("Msg");
					Toast.makeText(fragment.getActivity(), msgStr, Toast.LENGTH_LONG).show();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 404: {
			if (fragment.loadingView != null) {
				RelativeLayout loadingLayout = (RelativeLayout) fragment.loadingView
						.findViewById(R.id.loading_view_loading);
				RelativeLayout failLayout = (RelativeLayout) fragment.loadingView
						.findViewById(R.id.loading_view_fail);
				loadingLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);
				failLayout.setOnClickListener(new FragmentRetryClickListener(this, loadingLayout, failLayout));
			}
		}
			break;
		}
	}
}
