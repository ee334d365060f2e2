/*
 * Gives an album picture press feedback and opens the album's detail screen on release. DOWN dims
 * the picture through the adapter and CANCEL restores it. UP restores it and starts
 * AlbumDetailActivity with the album's id, title and logo as extras.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.tag.AlbumDetailActivity;
import com.talrinex.jiyouce.model.AlbumInfo;

class AlbumTouchListener implements View.OnTouchListener {

	final AlbumAdapter adapter;
	
    private final AlbumInfo album;

	AlbumTouchListener(AlbumAdapter adapter, AlbumInfo album) {
		this.adapter = adapter;
		this.album = album;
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

                Intent intent = new Intent(adapter.context, AlbumDetailActivity.class);
                intent.putExtra("AlbumID", album.getAlbumId());
                intent.putExtra("Title", album.getTitle());
                intent.putExtra("Logo", album.getLogo());
                // The adapter's context is cast to Activity for the slide-in transition, so the
                // adapter must have been built with an Activity.
                adapter.context.startActivity(intent);
                ((Activity) adapter.context).overridePendingTransition(R.anim.translate_from_right_to_center,
                        R.anim.translate_null);

                break;
        }
		// Consuming every event, DOWN included, keeps the rest of the gesture coming here; moves
		// are not checked, so lifting the finger anywhere still opens the album.
		return true;
	}
}
