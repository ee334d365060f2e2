/*
 * Shows a paged list of comments for the game in the GAMEID argument. requestComments sends the
 * next page request through this fragment's handler. CommentListHandler appends each reply to
 * comments, refreshes the adapter and clears hasMore on a short page. CommentScrollListener asks
 * for another page when scrolling stops on the footer row. pageIndex and hasMore are the shared
 * paging state, and reload resets them for a fresh first page.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.adapter.CommentAdapter;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.model.CommentInfo;

public class CommentListFragment extends Fragment {
	int gameId;
	View footerView;
	ListView listView;
	/**
	 * Adapter position of the last visible row. CommentScrollListener.onScroll writes it and
	 * compares it with the footer position.
	 */
	int lastVisible = 0;
	/**
	 * One-based number of the next page to request. It is bumped after each request attempt.
	 */
	int pageIndex = 1;
	/**
	 * Page length sent to the server. A reply with fewer entries than this ends paging.
	 */
	int pageSize = 30;
	List<CommentInfo> comments;
	CommentAdapter adapter;
	int firstVisible;
	/**
	 * Stays empty until setPackageName is called. WriteCommentClickListener ignores clicks while
	 * it is empty.
	 */
	String packageName = "";
	TextView hintView;
	protected SharedPreferences prefs;
	protected ServerDao requestClient;
	boolean hasMore = true;

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		if (isVisible) {

			// requestClient is null until onCreate, so a visible hint that arrives earlier sends
			// nothing; onCreate then checks the hint itself. Each later visible call requests the
			// next page.
			if (requestClient != null) {
				requestComments();
			}
			com.umeng.a.b_2.a("GamePublicPraiseFragment");
		} else {
			com.umeng.a.b_2.b("GamePublicPraiseFragment");
		}

		super.setUserVisibleHint(isVisible);
	}

	/**
	 * Created with the fragment, so it exists before onCreate sends the first request. It receives
	 * replies tagged 1.
	 */
	Handler handler = new CommentListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameId = getArguments().getInt("GAMEID");
		prefs = this.getActivity().getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);
		requestClient = new ServerDao(this.getActivity());
		comments = new ArrayList<CommentInfo>();
		adapter = new CommentAdapter(getActivity());
		// Sends the first request when the fragment was already visible before the client existed.
		if (getUserVisibleHint()) {
			requestComments();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_publicpraise,
				container, false);

		TextView writeComment = (TextView) view
				.findViewById(R.id.fragment_game_publicpraise_writecomment);
		writeComment.setOnClickListener(new WriteCommentClickListener(this));

		hintView = (TextView) view
				.findViewById(R.id.fragment_game_publicpraise_comment_hint);

		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.footer_commentlist, null);

		listView = (ListView) view
				.findViewById(R.id.fragment_game_publicpraise_commentlist);
		// The footer is added before setAdapter, as older ListView versions require. It stays
		// hidden until a full page arrives.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.INVISIBLE);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new CommentScrollListener(this));

		return view;
	}

	/********************** 请求评论列表 *********************/
	final void requestComments() {

		// When hasMore is false, nothing is sent and pageIndex is left unchanged.
		if (hasMore) {

			JSONObject dataObj = new JSONObject();
			try {

				dataObj.put("GID", gameId);
				dataObj.put("PageSize", pageSize);
				dataObj.put("PageIndex", pageIndex);

				requestClient.sendRequest(1006, "", 0,
						dataObj, handler, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This advances even if building the JSON failed, so that page number is skipped.
			pageIndex = pageIndex + 1;
		}
	}

	public void reload() {

		try {
			hasMore = true;
			pageIndex = 1;
			// Clearing the list first means the reply for page 1 starts a new list instead of
			// extending the old one.
			comments.clear();
			requestComments();
		} catch (Exception e) {
		}
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
