/*
 * Fills FolderPopupWindow's game grid on the main thread from a what-1 message that holds the
 * response as a JSON string. The GameList array replaces dialog.folders, which is then handed to
 * the adapter, refreshed and set on gridView. A JSONException is only printed, and other message
 * codes are ignored.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Handler;
import android.os.Message;

import com.talrinex.jiyouce.model.GameThumb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameListHandler extends Handler {
    final FolderPopupWindow dialog;

    GameListHandler(FolderPopupWindow saveDialog) {
        super();
        dialog = saveDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);

                    JSONObject data = json.getJSONObject("data");
                    JSONArray blocks = data.getJSONArray("GameList");

                    int number = blocks.length();
                    dialog.folders.clear();
                    for (int i = 0; i < number; i++) {
                        dialog.folders.add(new GameThumb(blocks.getJSONObject(i)));
                    }
                    dialog.adapter.setFolders(dialog.folders);
                    dialog.adapter.notifyDataSetChanged();
                    dialog.gridView.setAdapter(dialog.adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
