/*
 * Defers one call to setImageBitmapResetBase with the bitmap and flag captured at construction, so
 * the call can be posted to run later.
 */
package com.talrinex.jiyouce.usercenter;

class ZoomRunnable implements Runnable {

    final ZoomImageView view;
    private final ImageBitmap param;
    private final boolean flag;

    ZoomRunnable(ZoomImageView zoomImageView, final ImageBitmap bitmap,
            final boolean resetBase) {
        this.view = zoomImageView;
        this.param = bitmap;
        this.flag = resetBase;
    }

    @Override
    public void run() {
        view.setImageBitmapResetBase(this.param, this.flag);
    }

}
