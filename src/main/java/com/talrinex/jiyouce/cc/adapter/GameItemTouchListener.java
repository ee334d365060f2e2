/*
 * Handles touches on each tile of a GuessAdapter, which supplies the lists, counts and helper
 * actions used here. A tile's tag holds its position: positions below guessCount are collections
 * from guesses, and the rest are games. A press dims the tile. On release, a collection opens a
 * folder popup; a game acts on its status from GameUtils by opening the downloaded file, launching
 * the installed app or showing the detail screen. A cancel keeps or clears the dimming by status.
 * Returning true claims the whole gesture, so the view keeps getting the later events of the same
 * touch.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.talrinex.jiyouce.GameDetailActivity;
import com.talrinex.jiyouce.cc.tag.FolderPopupWindow;
import com.talrinex.jiyouce.util.GameUtils;
import com.umeng.a.b_2;

import java.util.HashMap;

/** 猜你喜欢推荐里的游戏的触屏事件 */
class GameItemTouchListener implements OnTouchListener {
    /**
     * All data and actions come from this adapter; the listener keeps no state of its own.
     */
    final GuessAdapter adapter;

    GameItemTouchListener( GuessAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The tag must be an Integer position, or the unboxing cast fails.
        int index = (Integer) view.getTag();
        // Games follow the collections, so position 5 with guessCount 2 reads games[3]. A
        // collection's tile has no game: its id stays 0, a game with no download.
        final int gameid = index < adapter.guessCount ? 0 : adapter.games.get(index - adapter.guessCount).getGameId();
        // The status is looked up on every event, collection tiles included, where the id string
        // is "0".
        int status = GameUtils.getStatusByName("" + gameid, adapter.context);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A pressed tile is dimmed by -80; release and cancel decide whether it stays dimmed.
            adapter.setImageBrightness((ImageView) view, -80);
            break;
        case MotionEvent.ACTION_UP:
            // Same test as index < guessCount above: with guessCount 2, indexes 0 and 1 are
            // collections.
            if (adapter.guessCount >= index + 1) {// 用户手机收藏
                // The popup is built from the collection's id and name and shown at the screen
                // origin with no gravity; the name is then passed to b_2.a under
                // "Open_CollectName".
                FolderPopupWindow window = new FolderPopupWindow(adapter.context, view,
                        adapter.guesses.get(index).getCollectId(), adapter.guesses.get(index).getName());
                window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                HashMap<String, String> formatMap = new HashMap<String, String>();
                formatMap.put("CollectName", adapter.guesses.get(index).getName());
                b_2.a(adapter.context, "Open_CollectName", formatMap);
            } else {
                switch (status) {
                case 2:// 下载完成
                    adapter.setImageBrightness((ImageView) view, -80);
                    HashMap<String, String> formatMap = new HashMap<String, String>();
                    formatMap.put("gamename", adapter.games.get(index - adapter.guessCount).getGameName());
                    b_2.a(adapter.context, "gameInstall", formatMap);
                    // Expects GameUtils.TASK_IDS to hold a download id for this game id.
                    com.mozillaonline.providers.downloads.c.b baseFillter = new com.mozillaonline.providers.downloads.c.b()
                            .a(GameUtils.TASK_IDS.get(gameid + "").longValue());
                    com.mozillaonline.providers.downloads.c dm = new com.mozillaonline.providers.downloads.c(adapter.context
                            .getContentResolver(), adapter.context.getPackageName());
                    // Queries the row for the stored download id; with no row nothing opens, and
                    // the cursor is still closed.
                    Cursor cursor = dm.a(baseFillter);
                    if (cursor.moveToFirst()) {
                        adapter.openDownloadedFile(cursor, adapter.context);
                    }
                    cursor.close();
                    break;
                case 3:// 直接启动
                    adapter.setImageBrightness((ImageView) view, -80);
                    HashMap<String, String> formatMap1 = new HashMap<String, String>();
                    formatMap1.put("GameName", adapter.games.get(index - adapter.guessCount).getGameName());
                    b_2.a(adapter.context, "gameOpen", formatMap1);
                    // Status 3 starts the installed game by its id through the adapter.
                    adapter.launchInstalledApp(gameid, adapter.context);
                    break;
                case 4:
                    // Status 4 opens the detail screen and leaves the tile dimmed, while the
                    // default case opens it and restores brightness 0.
                    Intent intent = new Intent(adapter.context, GameDetailActivity.class);
                    intent.putExtra("GAMEID", gameid);
                    adapter.context.startActivity(intent);
                    adapter.setImageBrightness((ImageView) view, -80);
                    break;
                default:
                    Intent detailIntent = new Intent(adapter.context, GameDetailActivity.class);
                    detailIntent.putExtra("GAMEID", gameid);
                    adapter.context.startActivity(detailIntent);
                    adapter.setImageBrightness((ImageView) view, 0);
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel keeps statuses 2, 3 and 4 dimmed, as release leaves them; every other tile
            // goes back to 0.
            if (status == 4 || status == 3 || status == 2) {
                adapter.setImageBrightness((ImageView) view, -80);
            } else {
                adapter.setImageBrightness((ImageView) view, 0);
            }
            break;
        default:
            break;
        }
        // Because onTouch returns true, the view's own onTouchEvent is skipped and no click
        // listener on the view runs.
        return true;
    }

}
