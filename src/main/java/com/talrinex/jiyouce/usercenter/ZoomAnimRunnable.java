/*
 * One frame of a time-based zoom: elapsed time is clamped to the duration, the scale is start plus
 * delta times elapsed, and the view zooms about (x, y). The runnable reposts itself until the
 * duration is reached. With duration 300, start 1 and delta 0.001, the scale is 1.15 at 150 ms,
 * and the last frame lands exactly on 1.3.
 */
package com.talrinex.jiyouce.usercenter;

class ZoomAnimRunnable implements Runnable {

    final ZoomImageView view;
    private final float duration;
    private final long startTime;
    private final float startScale;
    private final float scaleDelta;
    private final float x;
    private final float y;

    ZoomAnimRunnable(ZoomImageView zoomImageView, final float durationMs,
            final long start, final float fromScale,
            final float deltaPerMs, final float centerX,
            final float centerY) {
        this.view = zoomImageView;
        this.duration = durationMs;
        this.startTime = start;
        this.startScale= fromScale;
        this.scaleDelta = deltaPerMs;
        this.x = centerX;
        this.y =centerY;
    }
	  public void run() {
        long now = System.currentTimeMillis();
        float elapsed = Math.min(this.duration, now - this.startTime);
        float f1 = this.startScale + this.scaleDelta * elapsed;
        view.zoomTo(f1, this.x, y);
        if (elapsed < this.duration)
            view.handler.post(this);
    }
}
