/*
 * Dims a topic picture by 80 on touch down and restores it on cancel or lift. A lift also starts
 * FoundDetailActivity with the topic's id under FOUNDID, using the adapter's context.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrinex.jiyouce.FoundDetailActivity;
import com.talrinex.jiyouce.model.FoundItem;

class TopicTouchListener implements View.OnTouchListener {
    final TopicAdapter owner;
    private final FoundItem topic;

    TopicTouchListener(TopicAdapter owner, FoundItem topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            owner.setBrightness((ImageView) v, -80);
            break;
        // Moves are ignored, so lifting anywhere after a press still opens the detail screen.
        case MotionEvent.ACTION_MOVE:

            break;
        case MotionEvent.ACTION_CANCEL:
            owner.setBrightness((ImageView) v, 0);
            break;
        case MotionEvent.ACTION_UP:
            owner.setBrightness((ImageView) v, 0);

            Intent intent = new Intent(owner.context, FoundDetailActivity.class);
            intent.putExtra("FOUNDID", topic.getFoundId());
            owner.context.startActivity(intent);
            break;
        default:
            break;
        }
        // Returning true consumes the down event, so the rest of the gesture is delivered here.
        return true;
    }
}
