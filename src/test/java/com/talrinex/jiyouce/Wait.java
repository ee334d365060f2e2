package com.talrinex.jiyouce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.os.Looper;

/**
 * Test support: runs the main looper, where replies from worker threads arrive, until a
 * condition holds.
 */
public final class Wait {

	private Wait() {
	}

	public static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** As until, moving the main looper's clock on by step each turn, so that timers and frames run. */
	public static void until(String what, Duration step, Callable<Boolean> condition) throws Exception {
		until(what, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			return condition.call();
		});
	}
}
