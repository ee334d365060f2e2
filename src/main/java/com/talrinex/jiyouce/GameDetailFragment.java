/*
 * Shows the detail text of one game, picked by the "GAMEID" argument. onCreate reads the id and
 * builds the request helper. A detail request goes out whenever the fragment becomes visible, sent
 * either from onCreate or from setUserVisibleHint. GameDetailFragmentHandler fills the TextViews
 * that onCreateView looks up, and GameDetailIntroToggleListener expands or collapses the
 * introduction.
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
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.server.ServerDao;
import com.umeng.a.b_2;

public class GameDetailFragment extends Fragment {

	TextView introText;
	TextView introMoreText;
	TextView newTitleText;
	TextView newContentText;
	TextView packageSizeText;
	TextView classifyText;
	TextView updateTimeText;
	TextView versionText;
	TextView requireText;
	TextView websiteText;
	TextView fromText;

	/**
	 * The fragment must be created with an arguments bundle; if that bundle has no "GAMEID" key,
	 * getInt gives 0.
	 */
	int gameId;

	protected ServerDao dataLoader;

	protected SharedPreferences preferences;

	/**
	 * The handler is built together with the fragment, so replies are handled on the thread that
	 * created it.
	 */
	Handler handler = new GameDetailFragmentHandler(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each switch to visible sends a fresh request, so the details reload every time the tab
		// is shown.
		if (isVisibleToUser) {

			// dataLoader is still null before onCreate, so a hint that arrives that early is left
			// to the check in onCreate.
			if (dataLoader != null) {
				requestDetail();
			}

			b_2.a("GameDetailFragment");
		} else {
			b_2.b("GameDetailFragment");
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameId = getArguments().getInt("GAMEID");
		preferences = getActivity().getSharedPreferences(
				"SHARE_PREFERENCES", Context.MODE_PRIVATE);
		dataLoader = new ServerDao(getActivity());

		// A tab marked visible before onCreate sends its first request here.
		if (getUserVisibleHint()) {
			requestDetail();
		}
	}

	private void requestDetail() {
		JSONObject data = new JSONObject();
		try {
			data.put("GID", gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The last argument, 1, is the what value that GameDetailFragmentHandler reads as the
		// detail reply.
		dataLoader.sendRequest(1005, "", 0, data,
				handler, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_detail, container,
				false);

		// GameDetailFragmentHandler writes into these fields, and they stay null until this method
		// has run.
		introText = (TextView) view
				.findViewById(R.id.fragment_game_detail_introduction);
		introMoreText = (TextView) view
				.findViewById(R.id.fragment_game_detail_introduction_more);
		newTitleText = (TextView) view
				.findViewById(R.id.fragment_game_detail_new_title);
		newContentText = (TextView) view
				.findViewById(R.id.fragment_game_detail_new_content);
		packageSizeText = (TextView) view
				.findViewById(R.id.fragment_game_detail_packagesize);
		classifyText = (TextView) view
				.findViewById(R.id.fragment_game_detail_classify);
		updateTimeText = (TextView) view
				.findViewById(R.id.fragment_game_detail_updatetime);
		versionText = (TextView) view
				.findViewById(R.id.fragment_game_detail_version);
		requireText = (TextView) view
				.findViewById(R.id.fragment_game_detail_require);
		websiteText = (TextView) view
				.findViewById(R.id.fragment_game_detail_website);
		fromText = (TextView) view.findViewById(R.id.fragment_game_detail_from);

		introMoreText.setOnClickListener(new GameDetailIntroToggleListener(
				this));

		return view;
	}
}
