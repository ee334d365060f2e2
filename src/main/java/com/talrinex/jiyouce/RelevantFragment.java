/*
 * Shows two horizontal strips of games related to the game in the GAMEID argument: a recommend
 * strip and a choose strip. onCreate scales item width and spacing to the screen. onCreateView
 * builds both GridViews in code with their adapters and click listeners. setUserVisibleHint sends
 * a request for up to seven games per strip, and RelevantHandler turns the reply into list
 * contents and grid widths. The request needs requestClient, so a visible hint before onCreate is
 * only recorded and replayed from onCreate.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.adapter.GameListAdapter;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.model.GameLink;

/*
 * game relevant
 */
public class RelevantFragment extends Fragment {

	int gameId;
	/**
	 * Base sizes for a 480-pixel-wide display. onCreate overwrites both with scaled values.
	 */
	int itemWidth = 80;
	int itemSpacing = 20;
	LinearLayout recommendContainer;
	LinearLayout chooseContainer;
	GridView recommendGrid;
	GridView chooseGrid;
	/**
	 * Created in onCreateView and refilled by RelevantHandler on each reply.
	 */
	List<GameLink> recommendList;
	List<GameLink> chooseList;
	GameListAdapter recommendAdapter;
	GameListAdapter chooseAdapter;
	protected SharedPreferences prefs;
	protected ServerDao requestClient;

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
		if (isVisible && requestClient == null) {
			// Not created yet; onCreate repeats this call once the client exists.
			super.setUserVisibleHint(isVisible);
			return;
		}
		// Every visible call after onCreate sends a fresh request, so the strips reload each time
		// the fragment is shown.
		if (isVisible) {

			/********************** 获取推荐 **********************/

			JSONObject dataObj = new JSONObject();
			try {
				dataObj.put("GID", gameId);
				dataObj.put("RecommendCount", 7);
				dataObj.put("HelpChooseCount", 7);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSON error is only logged. The request still goes out with whatever keys were set,
			// and its reply arrives tagged 1.
			requestClient.sendRequest(1008, "", 0,
					dataObj, handler, 1);

			com.umeng.a.b_2.a("GameRelevantFragment");
		} else {
			com.umeng.a.b_2.b("GameRelevantFragment");
		}

		super.setUserVisibleHint(isVisible);
	}

	Handler handler = new RelevantHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameId = getArguments().getInt("GAMEID");
		prefs = this.getActivity().getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);
		requestClient = new ServerDao(this.getActivity());

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Example: a 720-pixel display gives 720 / 480 * 80 = 120 for the width and 720 / 480 * 20
		// = 30 for the spacing. The casts truncate any fraction.
		int dis = wm.getDefaultDisplay().getWidth();
		int w = (int) (dis / 480.0 * itemWidth);
		itemWidth = w;
		itemSpacing = (int) (dis / 480.0 * itemSpacing);

		// Now that requestClient exists, this sends the first request if the fragment is already
		// showing.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_relevant, container,
				false);

		// The lists are empty here, so both grids start zero pixels wide until RelevantHandler
		// sets widths from the reply.
		recommendList = new ArrayList<GameLink>();
		chooseList = new ArrayList<GameLink>();

		recommendContainer = (LinearLayout) view
				.findViewById(R.id.fragment_game_relevant_ly_recommend);
		chooseContainer = (LinearLayout) view
				.findViewById(R.id.fragment_game_relevant_ly_choose);

		recommendGrid = new GridView(getActivity());
		chooseGrid = new GridView(getActivity());

		recommendGrid.setColumnWidth(itemWidth);
		// AUTO_FIT with a fixed column width lets the grid's own width decide how many columns
		// fit. The handler makes each grid wide enough for one row.
		recommendGrid.setNumColumns(GridView.AUTO_FIT);
		recommendGrid.setGravity(Gravity.CENTER);
		recommendGrid.setHorizontalSpacing(itemSpacing);
		recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		int w = (itemWidth) * (recommendList.size());
		ViewGroup.LayoutParams recParams = new ViewGroup.LayoutParams(w,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		recommendGrid.setLayoutParams(recParams);

		chooseGrid.setColumnWidth(itemWidth);
		chooseGrid.setNumColumns(GridView.AUTO_FIT);
		chooseGrid.setGravity(Gravity.CENTER);
		chooseGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		chooseGrid.setHorizontalSpacing(itemSpacing);
		w = (itemWidth) * (chooseList.size());
		recParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
		chooseGrid.setLayoutParams(recParams);

		// The grids sit in LinearLayout containers, which is why RelevantHandler later gives them
		// LinearLayout.LayoutParams.
		recommendContainer.addView(recommendGrid);
		chooseContainer.addView(chooseGrid);

		recommendAdapter = new GameListAdapter(getActivity());
		chooseAdapter = new GameListAdapter(getActivity());

		recommendGrid.setAdapter(recommendAdapter);
		chooseGrid.setAdapter(chooseAdapter);

		// The listeners read recommendAdapter and chooseAdapter from this fragment at click time.
		recommendGrid.setOnItemClickListener(new RecommendItemClickListener(
				this));
		chooseGrid.setOnItemClickListener(new ChooseItemClickListener(this));

		return view;
	}

}
