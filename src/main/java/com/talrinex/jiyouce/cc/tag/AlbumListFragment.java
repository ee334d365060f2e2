/*
 * Shows a paged grid of albums fetched from the server and loads the next page when a touch ends
 * near the bottom of the scroll view. onCreateView adds a loading overlay over the list and sends
 * the first request. loadPage sends request code 1036 with PageSize and PageIndex.
 * AlbumListMessageHandler takes each reply, appends the albums, sets hasMore and removes the
 * overlay. page, hasMore, albums and loadingView are shared state, read and written by the
 * handler, the scroll listener and the retry listener.
 */
package com.talrinex.jiyouce.cc.tag;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.adapter.AlbumAdapter;
import com.talrinex.jiyouce.model.AlbumInfo;
import com.talrinex.jiyouce.server.ServerDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumListFragment extends Fragment{

	GridView gridView;
	ScrollView scrollView;
	RelativeLayout footerLayout;
	List<AlbumInfo> albums;
	AlbumAdapter adapter;
	ServerDao dataRequester;
	/**
	 * Next page index to request, starting at 1; loadPage increments it after each send.
	 */
	int page = 1;
	int pageSize = 30;
	/**
	 * Set by the handler from each reply: it becomes false once a page holds fewer than pageSize
	 * albums, and then loadPage stops sending new page requests.
	 */
	boolean hasMore = true;
	/**
	 * Created when the field is initialised, so it exists before onCreateView sends the first
	 * request.
	 */
	Handler handler = new AlbumListMessageHandler(this);
	/**
	 * Overlay shown until a reply arrives. It is null once removed, and both loadPage and the
	 * handler check for null before removing it again.
	 */
	View loadingView;
	ViewGroup parent;

	@Override
	public void onResume() {
	     super.onResume();
	     MobclickAgent.onPageStart("AlbumListFragment");
	}
	 
	@Override
    public void onPause() {
    	super.onPause();
        MobclickAgent.onPageEnd("AlbumListFragment");     
    }
    
	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
	}

	@Override
    public void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	dataRequester = new ServerDao(this.getActivity());
    	albums = new ArrayList<AlbumInfo>();
    	adapter = new AlbumAdapter(this.getActivity());
    	// Retaining the instance keeps albums, page and hasMore across configuration changes,
    	// while onCreateView still runs again and calls loadPage with those kept values.
    	this.setRetainInstance(true);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(
				R.layout.cc_fragme_album_list, container, false);
    	gridView = (GridView) view.findViewById(R.id.activity_found_list_gridview);
    	scrollView = (ScrollView) view.findViewById(R.id.activity_found_list_scrollView);
    	footerLayout = (RelativeLayout) view.findViewById(R.id.activity_found_list_gridview_footer);
		gridView.setAdapter(adapter);	

		scrollView.setOnTouchListener(new AlbumScrollTouchListener(this));
		// The overlay is added to the scroll view's parent, so it covers the list instead of
		// scrolling with it.
		parent = (ViewGroup) scrollView.getParent();
		createLoadingView();
		parent.addView(loadingView);
		((AnimationDrawable) loadingView
				.findViewById(R.id.loading_view_loading).getBackground())
				.start();

		loadPage();
		return view;
	}

	/**
	 * page advances when a request is sent, not when it succeeds; the handler steps it back when
	 * that request fails.
	 */
	final void loadPage() {
		if (hasMore) {
			JSONObject objBody = new JSONObject();
			try {
				objBody.put("PageSize", pageSize);
				objBody.put("PageIndex", page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dataRequester.sendRequest(1036, "", 0, objBody, handler, 1);
			page++;
		} else {
			// With paging ended and nothing loaded, page 1 is requested again without changing
			// page.
			if(albums.size() == 0){
				JSONObject objBody = new JSONObject();
				try {
					objBody.put("PageSize", pageSize);
					objBody.put("PageIndex", 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dataRequester.sendRequest(1036, "", 0, objBody, handler, 1);
			}
			// No more pages, so any overlay still showing is dropped.
			if(loadingView != null){
				parent.removeView(loadingView);
				loadingView = null;
			}
		}
	}

	protected void createLoadingView() {
		loadingView = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.loading_view, null);
		loadingView
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
