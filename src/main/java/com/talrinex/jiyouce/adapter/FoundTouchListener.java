/*
 * Gives a found-list picture a pressed look and opens its detail screen. The image is darkened by
 * 80 on touch down and restored on cancel or lift, and a lift also starts FoundDetailActivity with
 * the item's id under FOUNDID.
 */
package com.talrinex.jiyouce.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrinex.jiyouce.FoundDetailActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.FoundItem;

class FoundTouchListener implements View.OnTouchListener {
    final FoundListAdapter owner;
    private final FoundItem found;

    FoundTouchListener(FoundListAdapter owner, FoundItem found) {
        this.owner = owner;
        this.found = found;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            owner.setBrightness((ImageView) v, -80);
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_CANCEL:
            owner.setBrightness((ImageView) v, 0);
            break;
        // Moves are ignored, so lifting the finger anywhere after a press still opens the detail
        // screen.
        case MotionEvent.ACTION_UP:
            owner.setBrightness((ImageView) v, 0);

            Intent intent = new Intent(owner.context, FoundDetailActivity.class);
            intent.putExtra("FOUNDID", found.getFoundId());
            // The cast that follows requires the adapter's context to be an Activity for the
            // bottom-to-centre transition.
            owner.context.startActivity(intent);
            ((Activity)owner.context).overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
            break;
        default:
            break;
        }
        return true;
    }
}
