/*
 * Turns the fetched list into the pages of FunGameDetailActivity on the main thread. A what-1
 * message carries the JSON string from DetailFetchThread. Each FoundList entry becomes a
 * FoundModule and adds its title and icon to the activity's lists. If its type and fragment name
 * are recognised, it also adds a fragment for the pager. After the first success the loading view
 * is swapped for the pager, the button and the indicator. A what-404 message, or a JSON error,
 * shows the fail layout; tapping it starts a new DetailFetchThread that reports back here.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrinex.jiyouce.R;

import com.talrinex.jiyouce.cannon.CannonFragment;
import com.talrinex.jiyouce.cannon.JiugongFragment;
import com.talrinex.jiyouce.chuiniu.ChuiniuFragment;
import com.talrinex.jiyouce.chuiniu.KissTestFragment;
import com.talrinex.jiyouce.chuiniu.ValuationFragment;
import com.talrinex.jiyouce.model.FoundModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailHandler extends Handler {
    final FunGameDetailActivity activity;

    DetailHandler(FunGameDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // getJSONObject and getJSONArray throw JSONException if "data" or "FoundList"
                    // is missing, and that ends in the fail view below.
                    JSONObject json = new JSONObject((String) msg.obj);
                    JSONObject data = json.getJSONObject("data");
                    JSONArray blocks = data.getJSONArray("FoundList");
                    int number = blocks.length();
                    List<FoundModule> foundList = new ArrayList<FoundModule>();
                    for (int i = 0; i < number; i++) {
                        foundList.add(new FoundModule(blocks.getJSONObject(i)));
                    }
                    // Titles and urls are emptied before refilling, so a repeated success does not
                    // append to the previous entries.
                    activity.titles.clear();
                    activity.urls.clear();
                    for (int i = 0; i < number; i++) {
                        // Type 2 gets a web fragment for the module, and type 1 picks one of five
                        // built-in fragments by name. Any other type, or an unmatched name, still
                        // adds a title and an icon but no fragment.
                        int foundType = foundList.get(i).getType();
                        activity.titles.add(foundList.get(i).getTitle());
                        activity.urls.add(foundList.get(i).getIcon());
                        // load module,add items into fragmentlist
                        if (foundType == 2) { // web game
                            GameDetailFragment fragmentTemp = new GameDetailFragment();
                            fragmentTemp.setGame(foundList.get(i));
                            activity.fragments.add(fragmentTemp);
                        } else {
                            if (foundType == 1) { // built-in module
                                if (foundList.get(i).getFragment().equals("YuePaoFragment")) {
                                    CannonFragment fragment= new CannonFragment();
                                    activity.fragments.add(fragment);
                                } else if (foundList.get(i).getFragment().equals("JiuGongFragment")) {
                                    JiugongFragment fragment= new JiugongFragment();
                                    activity.fragments.add(fragment);
                                } else if (foundList.get(i).getFragment().equals("ChuiNiuFragment")) {
                                    ChuiniuFragment fragment= new ChuiniuFragment();
                                    activity.fragments.add(fragment);
                                } else if (foundList.get(i).getFragment().equals("QinQinFragment")) {
                                    KissTestFragment fragment= new KissTestFragment();
                                    activity.fragments.add(fragment);
                                } else if (foundList.get(i).getFragment().equals("TestValueFragment")) {
                                    ValuationFragment fragment= new ValuationFragment();
                                    activity.fragments.add(fragment);
                                }
                            }
                        }
                    }
                    // With no entries the pager gets no adapter and firstLoad stays true.
                    if (number > 0) {
                        activity.pager.setAdapter(activity.new FunGamePagerAdapter(activity.getSupportFragmentManager(),activity.fragments));
                        // gameId counts from 1: a gameId of 3 selects page index 2 in both the
                        // pager and the indicator.
                        activity.pager.setCurrentItem(activity.gameId - 1);
                        activity.indicator.setViewPager(activity.pager);
                        activity.indicator.setCurrentItem(activity.gameId - 1);
                        activity.firstLoad = false;
                    } else {
                        activity.firstLoad = true;
                    }
                    // loadingView is nulled after the swap, so the views are added to the
                    // container only once; later messages leave the layout alone.
                    if (null != activity.loadingView) {
                        activity.container.removeView(activity.loadingView);
                        activity.container.addView(activity.pager);
                        activity.container.addView(activity.gameListButton);
                        activity.container.addView(activity.indicator);
                        activity.loadingView = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailView();
                }
                break;
            case 404:
                showFailView();
                break;
        }
    }

    /** Swaps the loading animation for the fail layout; tapping it fetches again. */
    private void showFailView() {
        // Once the loading view has been replaced, a failure changes nothing on screen.
        if (null != activity.loadingView) {
            final View loadingLayout = activity.loadingView.findViewById(R.id.loading_view_loading);
            final View failLayout = activity.loadingView.findViewById(R.id.loading_view_fail);
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The new thread posts its result to activity.handler, so the reply comes back
                    // through this handler.
                    new DetailFetchThread(activity).start();
                }
            });
        }
    }
}
