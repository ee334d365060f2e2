package com.talrinex.jiyouce.chuiniu;

/**
 * The kiss test's picture for a woman's score; kept the same way as a man's.
 */
class WomanImageCallback extends ManImageCallback {

	WomanImageCallback(ScoreAnimationListener listener) {
		super(listener);
	}
}
