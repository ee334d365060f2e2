/*
 * Applies a related-games reply to RelevantFragment. It parses data.RecommendList and
 * data.HelpChooseList into GameLink lists and replaces the fragment's lists with them. It then
 * sizes each grid to hold all its items in one row and hands the lists to the adapters. Any
 * exception, such as a missing key, is printed, and the steps after it are not done.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talrinex.jiyouce.model.GameLink;

class RelevantHandler extends Handler {

	final RelevantFragment fragment;

	RelevantHandler(final RelevantFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			try {
				List<GameLink> rlist = new ArrayList<GameLink>();
				List<GameLink> clist = new ArrayList<GameLink>();
				JSONObject returnobj = new JSONObject((String) msg.obj);
				JSONObject dataobj = returnobj.getJSONObject("data");

				JSONArray rarr = dataobj.getJSONArray("RecommendList");
				int len = rarr.length();
				for (int i = 0; i < len; i++) {
					rlist.add(new GameLink(rarr.getJSONObject(i)));
				}

				// Parsing into rlist first means a bad entry throws before fragment.recommendList
				// is cleared, so that list is left unchanged.
				fragment.recommendList.clear();
				fragment.recommendList.addAll(rlist);

				rarr = dataobj.getJSONArray("HelpChooseList");
				len = rarr.length();
				for (int i = 0; i < len; i++) {
					clist.add(new GameLink(rarr.getJSONObject(i)));

				}
				fragment.chooseList.clear();
				fragment.chooseList.addAll(clist);

				// Example: itemWidth 120 and itemSpacing 30 with 7 games give 150 * 7 = 1050
				// pixels, enough for one row of AUTO_FIT columns.
				int w = (fragment.itemWidth + fragment.itemSpacing) * (fragment.recommendList.size());
				LinearLayout.LayoutParams recParams = new LinearLayout.LayoutParams(w,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				fragment.recommendGrid.setLayoutParams(recParams);
				w = (fragment.itemWidth + fragment.itemSpacing) * (fragment.chooseList.size());
				LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(w,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				fragment.chooseGrid.setLayoutParams(cParams);

				fragment.recommendAdapter.setItems(fragment.recommendList);
				fragment.chooseAdapter.setItems(fragment.chooseList);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
