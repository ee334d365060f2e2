/*
 * Shows a paged list of found items that loads more as the user scrolls to the bottom. onCreate
 * builds the item list, the adapter and the request helper once and retains the instance.
 * onCreateView wires the ListView to FoundItemClickListener and FoundScrollListener, covers it
 * with a loading overlay and asks for the next page. Replies arrive in FoundListHandler, which
 * appends items, updates hasMore and the footer, and removes the overlay. The paging fields are
 * package-visible so those helper classes can read and change them.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.talrinex.jiyouce.adapter.FoundListAdapter;
import com.talrinex.jiyouce.model.FoundItem;
import com.talrinex.jiyouce.server.ServerDao;
import com.umeng.a.b_2;

public class FoundListFragment extends Fragment {

	ViewGroup listContainer;
	View loadingView;
	ServerDao dataLoader;
	List<FoundItem> foundList;
	FoundListAdapter adapter;

	ListView foundListView;
	View footerView;

	/**
	 * Next page number to request; it starts at 1 and moves on as soon as a request is sent, not
	 * when its reply arrives.
	 */
	int pageIndex = 1;
	/**
	 * A reply with fewer than this many items is taken as the last page.
	 */
	int pageSize = 30;
	boolean hasMore = true;

	int visibleCount;
	/**
	 * Position of the last visible row, footer included, kept current by FoundScrollListener.
	 */
	int lastVisibleIndex = 0;

	Handler handler = new FoundListHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		b_2.a("FoundListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b("FoundListFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataLoader = new ServerDao(getActivity());

		foundList = new ArrayList<FoundItem>();

		Display display = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		int deviceWidth = display.getWidth();

		// Item size scales a 450 by 200 layout drawn for a 480-wide screen; a display 720 pixels
		// wide gives 720 / 480.0 = 1.5, so items of 675 by 300.
		int itemWidth = (int) ((deviceWidth / 480.0) * 450);
		int itemHeight = (int) ((deviceWidth / 480.0) * 200);

		adapter = new FoundListAdapter(getActivity(), itemWidth, itemHeight);

		// Keeps this instance across configuration changes, so the loaded list, adapter and paging
		// state survive and onCreate does not run again.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_found_list, container,
				false);

		foundListView = (ListView) view
				.findViewById(R.id.activity_found_list_gridview);

		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.footer_commentlist, null);

		// The footer goes in before setAdapter, since older platform versions do not accept a
		// footer added after the adapter is set.
		foundListView.addFooterView(footerView);

		foundListView.setAdapter(adapter);

		foundListView.setOnItemClickListener(new FoundItemClickListener(this));
		foundListView.setOnScrollListener(new FoundScrollListener(this));

		// The overlay is added to the list's parent so that, with its match-parent size, it sits
		// over the list until FoundListHandler removes it.
		listContainer = (ViewGroup) foundListView.getParent();
		// The fragment is retained, so its view can be made again after the last page came in.
		// Then no request goes out, and an overlay would wait for a reply that never comes.
		if (hasMore) {
			createLoadingView();

			listContainer.addView(loadingView);

			AnimationDrawable animationDrawable = (AnimationDrawable) loadingView
					.findViewById(R.id.loading_view_loading).getBackground();
			animationDrawable.start();
		}

		loadNextPage();

		return view;
	}

	final void loadNextPage() {
		if (hasMore) {
			JSONObject params = new JSONObject();

			try {
				params.put("PageSize", pageSize);
				params.put("PageIndex", pageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The last argument, 1, is the what value that FoundListHandler parses as a page
			// reply.
			dataLoader.sendRequest(1014, "", 0, params,
					handler, 1);
			pageIndex++;
		}
	}

	/**
	 * 创建进度界面的窗口
	 */
	protected void createLoadingView() {
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view,
				null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

}
