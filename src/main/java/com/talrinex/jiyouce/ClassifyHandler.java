package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles category replies for ClassifyActivity. What 1 carries the JSON body as a String; what
 * 404 switches the loading view to its failure layout, or once it is gone steps pageIndex back to
 * the failed page.
 */
class ClassifyHandler extends Handler {
    final ClassifyActivity activity;

    ClassifyHandler(ClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            try {
                JSONObject result = new JSONObject((String) msg.obj);
                JSONObject data = result.getJSONObject("data");
                JSONArray categories = data.getJSONArray("ClassList");
                List<Category> items = new ArrayList<Category>();
                int size = categories.length();
                for (int i = 0; i < size; i++) {
                    JSONObject category = categories.getJSONObject(i);
                    Category c = new Category(category);
                    // Entries whose parent id is "0" are dropped, so only child categories are
                    // listed.
                    if (!c.getParentId().equals("0")) {
                        items.add(c);
                    }
                }
                // Paging is judged on the raw count before filtering. With pageSize 20 and 20
                // entries, hasMore stays true even if every entry was dropped.
                if (size < activity.pageSize) {
                    activity.footerView.setVisibility(View.INVISIBLE);
                    activity.hasMore = false;
                } else {
                    activity.footerView.setVisibility(View.VISIBLE);
                    activity.hasMore = true;
                }
                // Appends, so each page adds to the pages before it.
                activity.items.addAll(items);
                activity.adapter.setItems(activity.items);
            } catch (Exception e) {
                e.printStackTrace();
                // The page was not added, so the next load asks for it again.
                activity.pageIndex--;
            }
            // Runs even after a parse failure, so the loading view never stays up on a bad reply.
            if (activity.loadingView != null) {
                activity.contentLayout.removeView(activity.loadingView);
                activity.loadingView = null;
            }
            break;
        case 404:
            if (activity.loadingView != null) {
                final RelativeLayout layoutLoading = (RelativeLayout) activity.loadingView
                        .findViewById(R.id.loading_view_loading);
                final RelativeLayout layoutFail = (RelativeLayout) activity.loadingView
                        .findViewById(R.id.loading_view_fail);
                layoutLoading.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
                layoutFail.setOnClickListener(new ClassifyRetryClickListener(
                        this, layoutLoading, layoutFail));
            } else {
                // Later pages fail silently; the next load asks for the failed page again.
                activity.pageIndex--;
            }
            break;
        }
    }
}
