/*
 * Submits the fragment's selected interests when the submit label is tapped, and records the same
 * choice as an analytics event. Selected ids are joined into fragment.selectedIds and wrapped in a
 * JSON array for the save request, which is tagged 2 to match the handler's save branch. The ids
 * and names are then joined again for the event map.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.model.InterestItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class FragmentSubmitClickListener implements View.OnClickListener {
    final InterestManageFragment fragment;

    FragmentSubmitClickListener(InterestManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 兴趣ID
        fragment.selectedIds = "";
        for (InterestItem item : fragment.interestList) {
            if (item.isSelected()) {
                fragment.selectedIds += (item.getId() + ",");
            }
        }
        // This drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7", so the array
        // parses as [3,7]; with nothing selected the string stays empty and gives [].
        if (0 != fragment.selectedIds.length()) {
            fragment.selectedIds = fragment.selectedIds.substring(0, fragment.selectedIds.length() - 1);
        }
        JSONObject obj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray("[" + fragment.selectedIds + "]");
            obj.put("FocusIntereIDs", jsonArray);
            obj.put("UserID", fragment.apiClient.getUserId());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        fragment.apiClient.sendRequest(1013, "", 0, obj,
                fragment.handler, 2); // 保存兴趣
        
        String ids = "";
        String names = "";
        for (InterestItem item : fragment.interestList) {
            if (item.isSelected()) {
                ids += (item.getId() + ",");
                names += (item.getName() + ",");
            }
        }
        // The trim only runs when something was joined; with no selection both values stay empty
        // strings.
        if (-1 != ids.lastIndexOf(",")) {
            ids = ids.substring(0, ids.lastIndexOf(","));
            names = names.substring(0, names.lastIndexOf(","));
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("interestID", ids);
        map.put("interestName", names);
        MobclickAgent.onEvent(fragment.getActivity(), "interestSelected", map);
    }
}
