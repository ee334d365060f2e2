/*
 * Gives a game tile press feedback and opens the game's screen on release. DOWN dims the tile
 * through the adapter and CANCEL restores it. On UP, tiles of any type but 3 may start an icon
 * load for a shortcut, unless UserSettings already records one for the title. The title then goes
 * to b_2.a in a map under gameName, and FunGameDetailActivity opens with the found id.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.tag.FunGameDetailActivity;
import com.talrinex.jiyouce.model.FoundModule;
import com.umeng.a.b_2;

import java.util.HashMap;

class GameTouchListener implements View.OnTouchListener {

	final GameAdapter adapter;

	private final FoundModule game;
    private final int position;

	GameTouchListener(GameAdapter adapter, FoundModule game, int position) {
		this.adapter = adapter;
		this.game = game;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adapter.setImageBrightness((ImageView) v, -80);
                break;
            case MotionEvent.ACTION_CANCEL:
                adapter.setImageBrightness((ImageView) v, 0);
                break;
            case MotionEvent.ACTION_UP:
                adapter.setImageBrightness((ImageView) v, 0);
                // A type 3 tile does nothing on release beyond restoring its brightness.
                if(game.getType()!=3){
                    // The flag is keyed by title and set by GameImageLoadingListener once a load
                    // completes, so after a successful shortcut later taps skip the load.
                    if (!adapter.loginManager.getBoolean(game.getTitle())) {
                        adapter.imageLoader.loadImage(game.getIcon(), new GameImageLoadingListener(GameTouchListener.this, position, game));
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("gameName", game.getTitle());
                    b_2.a(adapter.context, "fun_game_onclick", map);
                    Intent intent = new Intent(adapter.context, FunGameDetailActivity.class);
                    intent.putExtra("id", game.getFoundId());
                    adapter.context.startActivity(intent);
                    ((Activity) adapter.context).overridePendingTransition(R.anim.cc_slide_in_right, R.anim.cc_slide_in_left);
                }
                break;
        }
		// Consuming every event keeps UP and CANCEL coming here after DOWN.
		return true;
	}
}
