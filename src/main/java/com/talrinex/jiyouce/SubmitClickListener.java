/*
 * Saves the activity's selected interests and logs them as an analytics event. Selected ids are
 * joined into activity.keyA and sent as a JSON array through pageTracker with tag 2, which matches
 * the handler's save branch. The ids and names are then joined again for the event.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.model.InterestItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SubmitClickListener implements View.OnClickListener {
    final InterestManageActivity activity;

    SubmitClickListener(InterestManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 兴趣ID
        activity.keyA = "";
        for (InterestItem item : activity.interestList) {
            if (item.isSelected()) {
                activity.keyA += item.getId() + ",";
            }
        }
        // Removes the trailing comma: selections 5 and 9 build "5,9," and then "5,9", which parses
        // to [5,9]; no selection leaves "" and an empty array.
        if (0 != activity.keyA.length()) {
            activity.keyA = activity.keyA.substring(0, activity.keyA.length() - 1);
        }
        JSONObject obj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray("[" + activity.keyA + "]");
            obj.put("FocusIntereIDs", jsonArray);
            obj.put("UserID", activity.pageTracker.getUserId());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        activity.pageTracker.sendRequest(1013, "", 0, obj,
                activity.handler, 2);

        String ids = "";
        String names = "";
        for (InterestItem item : activity.interestList) {
            if (item.isSelected()) {
                ids += (item.getId() + ",");
                names += (item.getName() + ",");
            }
        }
        // Skipped when nothing was selected, which leaves both event values empty.
        if (-1 != ids.lastIndexOf(",")) {
            ids = ids.substring(0, ids.lastIndexOf(","));
            names = names.substring(0, names.lastIndexOf(","));
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("interestID", ids);
        map.put("interestName", names);
        MobclickAgent.onEvent(activity, "interestSelected", map);
    }
}
