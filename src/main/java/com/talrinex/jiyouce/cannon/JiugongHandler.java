/*
 * Applies, on the main thread, the messages that drive the grid. Cases 1 and 2 parse a JSON string
 * from obj into cards for the grid, case 3 stores game details, 100 advances the polling cycle,
 * 102 clears the grid animation and 404 swaps the loading view for a retry panel. It writes
 * straight into the fragment's fields, so the fragment's views must exist before any of these
 * arrive.
 */
package com.talrinex.jiyouce.cannon;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class JiugongHandler extends Handler {
    final JiugongFragment fragment;

    JiugongHandler(JiugongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                // Fetch
                List<GameCard> tmp = new ArrayList<GameCard>();

                try {
                    // obj must be a JSON string with data.DataList; any parse error leaves the old
                    // items and shows the failure view.
                    String message1 = (String) message.obj;
                    JSONObject json = new JSONObject(message1);
                    JSONObject dataObject = json.getJSONObject("data");
                    JSONArray dataList = dataObject.getJSONArray("DataList");

                    int size = dataList.length();

                    List<GameCard> first = new ArrayList<GameCard>();
                    // First choose maximum 3 games
                    for (int i = 0; i < size; i++) {
                        JSONObject item = dataList.getJSONObject(i);
                        GameCard gameCard = new GameCard(item);
                        if (gameCard.getIconState().equals("游戏")) {
                            if (first.size() > 2) {
                                break;
                            }

                            first.add(gameCard);
                        }
                    }

                    // Games go first so the cut to nine below keeps them.
                    tmp.addAll(first);

                    // Second pass adds only non-game cards whose sex field matches male: 男 when
                    // true, 女 when false.
                    for (int i = 0; i < size; i++) {
                        JSONObject item = dataList.getJSONObject(i);
                        GameCard gameCard = new GameCard(item);

                        // 选择是男还是女
                        if (fragment.male) {
                            if (gameCard.getSex().equals("男")
                                    && !gameCard.getIconState().equals("游戏"))
                                tmp.add(gameCard);
                        } else {
                            if (gameCard.getSex().equals("女")
                                    && !gameCard.getIconState().equals("游戏")) {
                                tmp.add(gameCard);
                            }
                        }
                    }

                    // E.g. 3 games and 12 matching cards: the first 9 are kept, games included,
                    // then shuffled.
                    if (tmp.size() > 9) {
                        tmp = new ArrayList<GameCard>(tmp.subList(0, 9));
                    }

                    Collections.shuffle(tmp);

                    fragment.items.clear();
                    fragment.items.addAll(tmp);
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.loading = false;
                    sendEmptyMessage(404);
                    break;
                }

                fragment.loading = false;

                // Width is divided by 3 in integer arithmetic first: for 720 pixels, 240 gives
                // column 198, horizontal spacing 41 and vertical spacing 20.
                int width = fragment.gridView.getWidth();
                fragment.gridView.setColumnWidth((int) (width / 3 * fragment.ratio));
                fragment.gridView.setHorizontalSpacing((int) (width / 3 * (1 - fragment.ratio)));
                fragment.gridView.setVerticalSpacing((int) (width / 3 * (1 - fragment.ratio) * 0.5f));
                fragment.adapter.setItems(fragment.items,
                        (int) (width / 3 * fragment.ratio));
                // Message 102 is not sent before 800 ms after startTime: with 300 ms elapsed it is
                // delayed by 500 ms.
                if ((System.currentTimeMillis() - fragment.startTime) > 800) {
                    fragment.handler.sendEmptyMessage(102);
                } else {
                    fragment.handler.sendEmptyMessageDelayed(102, 800 - (System
                            .currentTimeMillis() - fragment.startTime));
                }

                // Nulled after removal, so a later message 1 or 2 does not remove it again.
                if (fragment.loadingView != null) {
                    fragment.loadingParent.removeView(fragment.loadingView);
                    fragment.loadingView = null;
                }

                break;
            }
            case 2: {
                // large list
                List<GameCard> tmp = new ArrayList<GameCard>();
                try {
                    String message1 = (String) message.obj;
                    JSONObject json = new JSONObject(message1);
                    JSONObject dataObject = json.getJSONObject("data");
                    JSONArray dataList = dataObject.getJSONArray("DataList");

                    int size = dataList.length();

                    for (int i = 0; i < size; i++) {
                        JSONObject item = dataList.getJSONObject(i);
                        GameCard gameCard = new GameCard(item);
                        tmp.add(gameCard);
                    }

                    fragment.allItems.clear();
                    fragment.allItems.addAll(tmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached on success and failure alike: after a parse error allItems stays as it
                // was and no failure view appears.
                fragment.loading = false;

                int width = fragment.gridView.getWidth();
                fragment.gridView.setColumnWidth((int) (width / 3 * fragment.ratio));
                fragment.gridView.setHorizontalSpacing((int) (width / 3 * (1 - fragment.ratio)));
                fragment.gridView.setVerticalSpacing((int) (width / 3 * (1 - fragment.ratio) * 0.5f));
                fragment.adapter.setItems(fragment.allItems,
                        (int) (width / 3 * fragment.ratio));
                // Polling resumes only while the game has not ended.
                if (!fragment.ended) {
                    fragment.startPolling();
                }
                if (fragment.loadingView != null) {
                    fragment.loadingParent.removeView(fragment.loadingView);
                    fragment.loadingView = null;
                }
                break;
            }
            case 3: {
                try {
                    String mesage1 = (String) message.obj;
                    JSONObject json = new JSONObject(mesage1);
                    JSONObject dataObject = json.getJSONObject("data");
                    // GameInfo is an inner class, so it needs fragment.new; a missing key leaves
                    // the previous gameInfo in place.
                    fragment.gameInfo = fragment.new GameInfo(dataObject.getString("GName"),
                            dataObject.getInt("GID"), dataObject.getString("PackageName"),
                            dataObject.getString("DownLoadUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragment.loading = false;
                break;
            }
            case 100: {
                // Messages queued before running was cleared are dropped here.
                if (fragment.allItems.size() == 0 || !fragment.running) {
                    break;
                }

                try {
                    // End of a cycle: index wraps to 0 and every checked card is unchecked without
                    // animation.
                    if (fragment.index >= fragment.allItems.size()) {
                        fragment.index = 0;
                        for (int i = 0; i < fragment.adapter.getCount(); i++) {
                            GameCard card = (GameCard) fragment.adapter.getItem(i);
                            if (card.isChecked()) {
                                card.setChecked(!card.isChecked());
                            }
                        }
                        fragment.adapter.notifyDataSetChanged();
                    }

                    // Every third step, at index 0, 3, 6 and so on, flips male and the theme.
                    if (fragment.index % 3 == 0) {
                        fragment.male = !fragment.male;
                        fragment.applyTheme(fragment.male);
                    }

                    if (fragment.running) {
                        // After the first step, any other checked card is flipped back, so one
                        // card shows at a time: at index 1, card 1 becomes checked and card 0 is
                        // flipped back to unchecked.
                        if (fragment.index == 0) {
                            fragment.flipItem(fragment.index);
                        } else {
                            fragment.flipItem(fragment.index);

                            for (int i = 0; i < fragment.adapter.getCount(); i++) {
                                GameCard card = (GameCard) fragment.adapter.getItem(i);
                                if (card.isChecked() && i != fragment.index) {
                                    fragment.flipItem(i);
                                }
                            }
                        }
                    }

                    // Inside the try, so a step that throws is retried at the same index next
                    // time.
                    fragment.index++;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case 102: {
                fragment.gridView.clearAnimation();
                break;
            }
            case 404: {
                // Stop running
                fragment.running = false;

                // Message 1 or 2 may have removed the loading view, so it is rebuilt and re-added
                // before the failure panel is shown.
                if (fragment.loadingView == null) {
                    fragment.loadingParent = (ViewGroup) fragment.gridView.getParent();
                    fragment.createLoadingView();
                    fragment.loadingParent.addView(fragment.loadingView);
                }

                // Show loading failed view if data fetching failed.
                RelativeLayout loadingView = (RelativeLayout) fragment.loadingView
                        .findViewById(R.id.loading_view_loading);
                RelativeLayout failView = (RelativeLayout) fragment.loadingView
                        .findViewById(R.id.loading_view_fail);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                // Tapping the failure panel retries the fetch.
                failView.setOnClickListener(new RetryClickListener(this, loadingView, failView));
                break;
            }
        }
    }
}
