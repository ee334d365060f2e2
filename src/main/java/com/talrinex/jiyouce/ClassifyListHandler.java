package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.model.GameListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles page replies for ClassifyListFragment. What 1 carries the JSON body as a String; what
 * 404 turns the loading overlay into its failure view with a retry, or once the overlay is gone
 * steps pageIndex back to the failed page.
 */
class ClassifyListHandler extends Handler {
    final ClassifyListFragment fragment;

    ClassifyListHandler(ClassifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            JSONObject result;
            try {
                result = new JSONObject((String) msg.obj);
                JSONObject datas = result.getJSONObject("data");
                JSONArray gameList = datas.getJSONArray("GameList");
                int size = gameList.length();
                // A short page, including an empty one, ends paging; a full page keeps the footers
                // visible. With pageSize 30 and 12 games, hasMore becomes false.
                if (size < fragment.pageSize) {
                    fragment.gridFooter.setVisibility(View.INVISIBLE);
                    fragment.listFooter.setVisibility(View.INVISIBLE);
                    fragment.hasMore = false;
                } else {
                    fragment.gridFooter.setVisibility(View.VISIBLE);
                    fragment.listFooter.setVisibility(View.VISIBLE);
                    fragment.hasMore = true;
                }
                List<GameListItem> array = new ArrayList<GameListItem>();
                for (int i = 0; i < size; i++) {
                    JSONObject gameObj = gameList.getJSONObject(i);
                    GameListItem item = new GameListItem(gameObj);
                    array.add(item);
                }
                // Pages are appended, and both adapters receive the whole accumulated list.
                fragment.items.addAll(array);
                fragment.listAdapter.setItems(fragment.items);
                fragment.gridAdapter.replaceGames(fragment.items);
            } catch (JSONException e) {
                e.printStackTrace();
                // The page was not added, so the next load asks for it again.
                fragment.pageIndex--;
            }
            // Runs even after a parse failure, so any reply removes the first-load overlay; later
            // replies find it already null.
            if (fragment.loadingView != null) {
                fragment.parentView.removeView(fragment.loadingView);
                fragment.loadingView = null;
            }
            break;
        case 404:
            if (fragment.loadingView != null) {
                final RelativeLayout layoutLoading = (RelativeLayout) fragment.loadingView
                        .findViewById(R.id.loading_view_loading);
                final RelativeLayout layoutFail = (RelativeLayout) fragment.loadingView
                        .findViewById(R.id.loading_view_fail);
                layoutLoading.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);

                layoutFail.setOnClickListener(new ListRetryClickListener(
                        this, layoutLoading,
                        layoutFail));
            } else {
                // Later pages fail silently; the next load asks for the failed page again.
                fragment.pageIndex--;
            }
            break;
        }
    }
}
