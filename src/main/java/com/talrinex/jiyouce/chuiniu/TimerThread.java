package com.talrinex.jiyouce.chuiniu;

import android.os.Handler;

/**
 * The bragging game's clock: posts a tick (message 0) to its handler every 100 ms until
 * stopTimer.
 */
class TimerThread extends Thread {

	private final Handler handler;
	private volatile boolean running = true;

	TimerThread(Handler handler) {
		this.handler = handler;
	}

	void stopTimer() {
		running = false;
	}

	@Override
	public void run() {
		while (running) {
			handler.sendEmptyMessage(0);
			try {
				sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
