/*
 * Handles touches on the folder icons of a FolderAdapter. DOWN dims the icon and CANCEL restores
 * it. UP reads the row position from the icon's tag, closes the popup, opens GameDetailActivity
 * with that folder's game id and then restores the icon.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrinex.jiyouce.GameDetailActivity;

class FolderTouchListener implements View.OnTouchListener {

	final FolderAdapter adapter;

	FolderTouchListener(FolderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        int position;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                adapter.setImageBrightness((ImageView) v, -80);
                break;
            case MotionEvent.ACTION_CANCEL:
                adapter.setImageBrightness((ImageView) v, 0);
                break;
            case MotionEvent.ACTION_UP:
                // The tag holds the Integer position stored by the latest getView for this icon,
                // so it matches the entry now shown.
                position = (Integer) v.getTag();
                adapter.dialog.dismiss();
                Intent intent = new Intent(adapter.context, GameDetailActivity.class);
                intent.putExtra("GAMEID", adapter.folders.get(position).getGameId());
                adapter.context.startActivity(intent);
                adapter.setImageBrightness((ImageView) v, 0);
                break;
        }
		return true;
	}

}
