/*
 * ImageButton that paints a numeric badge over its normal image: a red filled circle with a white
 * ring and the count centered on it. setNotifContent stores the number and invalidates, which
 * triggers onDraw. The single Paint is reconfigured before each shape on every draw.
 */
package com.talrinex.jiyouce.cc.usercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class NotifImageButton extends ImageButton {

    private Paint paint = new Paint();
    /**
     * Zero means no badge; any other value, including a negative one, is drawn as its decimal
     * text.
     */
    private int notifContent = 0;

    public NotifImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public NotifImageButton(Context context) {
        this(context, null);
    }

    public NotifImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setNotifContent(int notif) {
        notifContent = notif;
        this.invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (notifContent != 0) {
            final int width = this.getWidth();
            final int height = this.getHeight();
            String countStr = "" + notifContent;

            Paint.FontMetrics metrics = paint.getFontMetrics();
            float textHeight = metrics.bottom - metrics.top;
            float countWidth = paint.measureText(countStr);
            if (countWidth > textHeight) {
            }

            // The badge radius is a fifth of the width, taken with integer division. A width of
            // 103 gives x = 20, so the circle has radius 20, is centered at measured width / 1.55
            // (about 66) and 21 px from the top, and gets a 4 px white ring.
            float x = width / 5;
            float baseX = getMeasuredWidth() / 1.55f;
            float baseLine = x * 3;
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(baseX, 1f + x, x, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(x / 5);
            canvas.drawCircle(baseX, 1f + x, x, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            Typeface bold = Typeface.create("", Typeface.BOLD);
            paint.setTypeface(bold);
            paint.setStrokeWidth(0);
            // The text is centered horizontally on the badge, with its baseline at x plus half the
            // text size, minus 2.
            canvas.drawText(countStr, baseX, x + paint.getTextSize() / 2f
                    - 2, paint);
        }

    }
}
