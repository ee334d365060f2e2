/*
 * Runs FunFragment's loading steps on the main thread. What 5 calls loadFoundGames. What 6 carries
 * the JSON string from a fetch thread; it refills foundGames, rebuilds pageViews as two-column
 * grids of four games per page, refreshes the pager adapter and hides the loading view. What 404
 * swaps the loading animation for the fail layout, whose RetryClickListener posts 5 again. A
 * JSONException in step 6 is only printed, so the loading view stays up.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.adapter.GameAdapter;
import com.talrinex.jiyouce.model.FoundModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FunFragmentHandler extends Handler {
    final FunFragment fragment;

    FunFragmentHandler(FunFragment funFragment) {
        super();
        fragment = funFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5: // start loading
                fragment.loadFoundGames();
                break;
            case 6: // list loaded
                try {
                    JSONObject json = new JSONObject((String) msg.obj);

                    JSONObject data = json.getJSONObject("data");
                    JSONArray blocks = data.getJSONArray("FoundList");

                    // 获得json中blocks,把得到的json放进blocks
                    int number = blocks.length();
                    List<FoundModule> foundList = new ArrayList<FoundModule>();
                    for (int i = 0; i < number; i++) {
                        foundList.add(new FoundModule(blocks.getJSONObject(i)));
                    }
                    // The list is emptied and refilled to match the latest response. The page
                    // sublists built below are views backed by this list.
                    fragment.foundGames.clear();
                    fragment.foundGames.addAll(foundList);// foundGames赋值

                    // painting part
                    // pages = (games / 4) + (remain? 1 : 0)
                    int pageCount;
                    // Each page holds four games. Ten games give 10 / 4 = 2 with a remainder, so 3
                    // pages, while eight give 2. Fewer than four, including none, give one page,
                    // which is empty when there are no games.
                    if (number < 4) {
                        pageCount = 1;
                    } else {
                        pageCount = (number % 4 == 0) ? (number / 4)
                                : ((number / 4) + 1);
                    }
                    fragment.pageViews.clear();
                    // initiate pager view params
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    for (int i = 1; i <= pageCount; ++i) {
                        GridView gridView = new GridView(fragment.getActivity());

                        int padding = (int) fragment.getActivity().getResources().getDimension(
                                R.dimen.found_margin_width);
                        gridView.setNumColumns(2);
                        gridView.setGravity(Gravity.CENTER);
                        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                        // Spacing is a quarter of what is left after three item heights, taken as
                        // positive: pagerHeight 900 and itemHeight 200 give (900 - 600) / 4 = 75.
                        // An unmeasured pager with pagerHeight 0 gives -600 / 4 = -150, used as
                        // 150.
                        int space = (fragment.pagerHeight - fragment.itemHeight * 3) / 4;
                        gridView.setVerticalSpacing(space > 0 ? space : -space);
                        // Left and right padding use the same positive quarter; top padding is
                        // found_margin_width and bottom padding is 0.
                        gridView.setPadding(((fragment.pagerHeight - fragment.itemHeight * 3) > 0 ?
                                (fragment.pagerHeight - fragment.itemHeight * 3) / 4 :
                                -(fragment.pagerHeight - fragment.itemHeight * 3) / 4),
                                padding, ((fragment.pagerHeight - fragment.itemHeight * 3) > 0 ?
                                (fragment.pagerHeight - fragment.itemHeight * 3) / 4 :
                                -(fragment.pagerHeight - fragment.itemHeight * 3) / 4), 0);
                        gridView.setLayoutParams(params);

                        GameAdapter pagerAdapter = new GameAdapter(fragment.getActivity());
                        int subFrom = (i - 1) * 4;
                        // subTo is capped at the list size: with 10 games, page 3 takes indices 8
                        // up to 10.
                        int subTo = (i * 4) > fragment.foundGames.size() ? fragment.foundGames
                                .size() : (i * 4);
                        pagerAdapter.setGames(fragment.foundGames.subList(subFrom, subTo));
                        gridView.setAdapter(pagerAdapter);
                        fragment.pageViews.add(gridView);
                    }

                    // pagerAdapter was created over pageViews in onCreateView, and notifying it
                    // asks the pager to redraw its pages. Without a pager, the static firstLoad is
                    // set so the next load fetches again.
                    if (fragment.viewPager != null && fragment.pagerAdapter != null) {
                        fragment.pagerAdapter.notifyDataSetChanged();
                    } else {
                        fragment.firstLoad = true;
                    }
                    fragment.loadingView.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 404: // loading failed
                // The fail views are looked up in rootView and get a listener that restarts
                // loading through message 5.
                if (fragment.loadingView != null) {
                    RelativeLayout loadingLayout = (RelativeLayout) fragment.rootView
                            .findViewById(R.id.loading_view_loading);
                    RelativeLayout failLayout = (RelativeLayout) fragment.rootView
                            .findViewById(R.id.loading_view_fail);
                    loadingLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                    failLayout.setOnClickListener(new RetryClickListener(FunFragmentHandler.this, loadingLayout, failLayout));
                }
                break;
        }
    }
}
