/*
 * Handles ServerDao replies for AlbumListFragment: what 1 carries the JSON text of an album page,
 * and what 404 marks a failed request. A page is read from data.AlbumList, appended to the
 * fragment's albums and handed to the adapter. The page length decides hasMore and whether the
 * footer is shown.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumListMessageHandler extends Handler {
	final AlbumListFragment fragment;

	AlbumListMessageHandler(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONArray jsonObject = null;
			int ISize = 0;
			try {
				jsonObject = new JSONObject((String) msg.obj).getJSONObject(
						"data").getJSONArray("AlbumList");
				ISize = jsonObject.length();
				// A short page ends paging. With pageSize 30, a reply of 12 albums sets hasMore
				// false and hides the footer, while exactly 30 keeps hasMore true even if no
				// further page exists.
				if (ISize < fragment.pageSize) {
					fragment.footerLayout.setVisibility(View.INVISIBLE);
					fragment.hasMore = false;
				} else {
					fragment.footerLayout.setVisibility(View.VISIBLE);
					fragment.hasMore = true;
				}
				List<AlbumInfo> list = new ArrayList<AlbumInfo>();
				for (int i = 0; i < ISize; ++i) {
					AlbumInfo item = new AlbumInfo(jsonObject.getJSONObject(i));
					list.add(item);
				}
				fragment.albums.addAll(list);
				// The adapter receives the whole accumulated list, not just this page.
				fragment.adapter.setAlbums(fragment.albums);
				if(fragment.loadingView != null){
					fragment.parent.removeView(fragment.loadingView);
					fragment.loadingView = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// hasMore still set means loadPage advanced page for this request; ask for it again.
				if(fragment.hasMore){
					fragment.page--;
				}
			}
			break;
		case 404:
			// Without the overlay, a failure shows nothing; page steps back if loadPage advanced it.
			if(fragment.loadingView != null){
				RelativeLayout loadingView = (RelativeLayout) fragment.loadingView.findViewById(R.id.loading_view_loading);
				RelativeLayout failView = (RelativeLayout) fragment.loadingView.findViewById(R.id.loading_view_fail);
				loadingView.setVisibility(View.GONE);
				failView.setVisibility(View.VISIBLE);
				// Tapping the fail view resets the fragment to page 1, reloads, and shows the
				// spinner again.
				failView.setOnClickListener(new AlbumRetryClickListener(this, loadingView,failView));
			} else if(fragment.hasMore){
				fragment.page--;
			}
			break;
		default:
			break;
		}
	}
}
