/*
 * Requests suggestions after each edit that leaves the search box non-empty. It shows the
 * suggestion list, hides the scroll view and sends request 1018 for page 1 of 10 results for the
 * typed keyword, plus device and user fields. The reply goes to activity.handler as message 2.
 * Emptying the box sends nothing and does not switch the views back.
 */
package com.talrinex.jiyouce;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONObject;

import com.talrinex.jiyouce.util.GameUtils;

class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if (activity.searchEdit.getText().toString().length() != 0) {
			activity.searchList.setVisibility(View.VISIBLE);
			activity.scrollView.setVisibility(View.GONE);
			JSONObject params = new JSONObject();
			// A failing put is only logged; the request still goes out with the fields added so
			// far.
			try {
				params.put("Keyword", activity.searchEdit.getText()
						.toString());
				params.put("PageSize", 10);
				params.put("PageIndex", 1);
				params.put("IsClick", false);
				params.put("Imsi", GameUtils.getSubscriberId2(activity.context));
				params.put("Mac", GameUtils.getMacAddress2(activity.context));
				params.put("UserID", activity.pageTracker.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.pageTracker.sendRequestWithDialog(1018, "", 0, params,
					activity.handler, 2, false);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}
}
