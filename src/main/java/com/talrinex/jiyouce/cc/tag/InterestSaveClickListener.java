/*
 * Submits the selected interests when tapped. The ids of selected items are joined into a comma
 * list and sent as a JSON array under FocusIntereIDs together with the UserID. The request uses
 * code 1013, and reply code 2 goes to the activity's handler. The selected ids and names are then
 * recorded as a Mobclick event.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;

import com.talrinex.jiyouce.model.InterestItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 兴趣设定完成提交
class InterestSaveClickListener implements View.OnClickListener {

	final InterestManageActivity activity;

	InterestSaveClickListener(InterestManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		// Builds selectedIds afresh on every tap. Ids 3 and 7 give "3,7,", and the trailing comma
		// is cut below.
		activity.selectedIds = "";
		for (InterestItem item : activity.items)
			if (item.isSelected()) {
				activity.selectedIds = (activity.selectedIds + item.getId() + ",");
			}
		if (activity.selectedIds.length() != 0)
			activity.selectedIds = activity.selectedIds.substring(0,
					activity.selectedIds.length() - 1);

		JSONObject objBody = new JSONObject();
		try {
			// Wrapping the joined ids in brackets lets them parse as a JSON array: ids 3 and 7
			// become the array [3,7].
			objBody.put("FocusIntereIDs", new JSONArray("["
					+ activity.selectedIds + "]"));
			objBody.put("UserID", activity.pageTracker.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.pageTracker.sendRequest(1013, "", 0, objBody, activity.handler, 2);
		// 用户筛选的兴趣数据
		String interestID = new String();
		String interestName = new String();
		for (InterestItem item : activity.items) {
			if (item.isSelected()) {
				interestID = interestID + item.getId() + ",";
				interestName = interestName + item.getName() + ",";
			}
		}
		// Cuts the final comma from both strings. Ids and names stay in the same order as items,
		// so the two lists line up.
		if (interestID.lastIndexOf(",") != -1) {
			interestID = interestID.substring(0, interestID.lastIndexOf(","));
			interestName = interestName.substring(0,
					interestName.lastIndexOf(","));
		}
		// 友盟统计用户添加的感兴趣的数据
		HashMap<String, String> interestMap = new HashMap<String, String>();
		interestMap.put("interestID", interestID);
		interestMap.put("interestName", interestName);
		MobclickAgent.onEvent(activity, "interestSelected",
				interestMap);
	}
}
