/*
 * Sends message 2000 through the task's handler, ignoring any exception, then counts down the
 * latch in every case. A thread waiting on the latch is released even if sending fails.
 */
package com.talrinex.jiyouce.usercenter;

import java.util.concurrent.CountDownLatch;

class WaitMessageRunnable implements Runnable {

    final ImageCropper.WaitTask task;
    private final CountDownLatch latch;

    WaitMessageRunnable(ImageCropper.WaitTask waitTask, CountDownLatch countDownLatch) {
        this.task = waitTask;
        this.latch = countDownLatch;
    }

    public void run() {
        try {
            this.task.handler.sendMessage(this.task.handler.obtainMessage(2000));
        } catch (Exception e) {
        }
        this.latch.countDown();
    }

}
