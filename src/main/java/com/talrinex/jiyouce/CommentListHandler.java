/*
 * Turns a comment-page reply into rows for CommentListFragment. Each page is appended to the
 * fragment's comment list, which is then handed whole to the adapter. The page length decides
 * whether paging continues.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talrinex.jiyouce.model.CommentInfo;

class CommentListHandler extends Handler {

	final CommentListFragment fragment;

	CommentListHandler(final CommentListFragment fragment) {
		super();

		this.fragment = fragment;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {

				List<CommentInfo> commlist = new ArrayList<CommentInfo>();
				// msg.obj must be the raw JSON string, with the entries under data.CommentList.
				JSONObject returnobj = new JSONObject((String) msg.obj);
				JSONObject dataobj = returnobj.getJSONObject("data");
				JSONArray commarr = dataobj.getJSONArray("CommentList");
				int len = commarr.length();
				for (int i = 0; i < len; i++) {

					commlist.add(new CommentInfo(commarr.getJSONObject(i)));
				}
				fragment.comments.addAll(commlist);

				fragment.adapter.setItems(fragment.comments);

				// With pageSize 30, a page of 30 keeps hasMore true and shows the footer. A page
				// of 12 hides the footer and stops further requests.
				if (len < fragment.pageSize) {
					fragment.footerView.setVisibility(View.INVISIBLE);
					fragment.hasMore = false;
				} else {
					fragment.footerView.setVisibility(View.VISIBLE);
					fragment.hasMore = true;
				}

				// The empty hint depends on the whole list, not on this page.
				if (fragment.comments.size() == 0) {
					fragment.hintView.setVisibility(View.VISIBLE);
				} else {
					fragment.hintView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
