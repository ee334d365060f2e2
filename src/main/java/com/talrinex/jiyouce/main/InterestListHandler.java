/*
 * Receives the interest list reply for RightFragment. For message 1012 it parses the JSON and sets
 * the shared hasMore flag from the page length. It keeps only the selected interests and appends a
 * trailing 更多 entry, then sizes the grid from a quarter of the usable width before handing the
 * list to the adapter.
 */
package com.talrinex.jiyouce.main;

import android.os.Handler;
import android.os.Message;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.InterestItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InterestListHandler extends Handler {
    final RightFragment parent;

    InterestListHandler(RightFragment rightfragment) {
        super();
        parent = rightfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 404, and any code other than 1012, is ignored.
        if (msg.what == 404) {
            return;
        }
        JSONObject json;
        switch (msg.what) {
            case 1012:// 获取用户兴趣
                try {

                    // msg.obj must be the raw JSON string containing data.IntereList. A
                    // JSONException is only logged.
                    String jsonString = (String) msg.obj;
                    json = new JSONObject(jsonString);
                    JSONObject data = json.getJSONObject("data");
                    JSONArray interestArray = data.getJSONArray("IntereList");
                    int interestLength = interestArray.length();

                    // A short page ends paging. With pageSize 30, a reply of 12 items sets hasMore
                    // to false, and RightFragment stops requesting until something sets it back to
                    // true.
                    if (interestLength < parent.pageSize) {
                        RightFragment.hasMore = false;
                    } else {
                        RightFragment.hasMore = true;
                    }

                    List<InterestItem> interestItems2 = new ArrayList<InterestItem>();
                    for (int i = 0; i < interestLength; i++) {
                        interestItems2.add(new InterestItem(interestArray.getJSONObject(i)));
                    }

                    List<InterestItem> interestItems3 = new ArrayList<InterestItem>();
                    interestItems3.clear();
                    for (InterestItem item : interestItems2) {
                        if (item.isSelected()) {
                            interestItems3.add(item);
                        }
                    }
                    // The 更多 entry is always appended last, so the grid shows it even when no
                    // interest is selected.
                    interestItems3.add(new InterestItem(0, "更多", "more", true));
                    parent.interestItems.clear();
                    parent.interestItems.addAll(interestItems3);
                    int hor_space = (int) parent.getActivity().getResources().getDimension(R.dimen.margin_bigger_large);
                    // On a 1080-pixel screen with hor_space 30: (1080 * 6 / 7 - 60) / 4 = (925 -
                    // 60) / 4 = 216. That gives columns of 194, horizontal spacing of 21 and
                    // vertical spacing of 43.
                    int width = (parent.getResources().getDisplayMetrics().widthPixels * 6 / 7 - 2 * hor_space) / 4;
                    parent.interestGrid.setColumnWidth((int) (0.9f * width));
                    parent.interestGrid.setHorizontalSpacing((int) (width * (1f - 0.9f)));
                    parent.interestGrid.setVerticalSpacing((int) (width * (1f - 0.9f) * 2f));
                    parent.interestAdapter.updateData(parent.interestItems, (int) (0.9f * width));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
