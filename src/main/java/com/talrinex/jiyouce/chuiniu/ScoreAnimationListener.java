/*
 * Drives the lip animation started by a head tap. On start it plays a sound, draws a random score
 * into the fragment and, in man or woman mode, requests the result image for that score. On end it
 * opens the result page.
 */
package com.talrinex.jiyouce.chuiniu;

import android.view.animation.Animation;

import com.talrinex.jiyouce.R;

import java.util.Random;

class ScoreAnimationListener implements Animation.AnimationListener {
	final KissTestFragment fragment;

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.showPage(fragment.resultLayout, 3);

		// With a photo, or in man or woman mode, the result page shows resultDrawable. Own-photo
		// mode with no decoded photo keeps the result image's existing background.
		if (fragment.photoBitmap != null) {
			fragment.resultImage.setBackgroundDrawable(fragment.resultDrawable);
		} else if (fragment.genderChoice != 3) {
			fragment.resultImage.setBackgroundDrawable(fragment.resultDrawable);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.playSound(R.raw.qinqin);		
		// Random score in (-100, 100)
		Random random = new Random();
		// Both branches can yield 0, so zero comes up about twice as often as any other value.
		int flag = random.nextInt(2);
		int msore;
		if (flag == 0) {
			msore = random.nextInt(100);
		} else {

			msore = -random.nextInt(100);
		}
		fragment.score = msore;

		if (fragment.genderChoice == 1) {
			// Division truncates toward zero, so scores 99 to -99 map to indexes 1 to 9. For
			// example, 99 gives 5 - 4 = 1, both 7 and -7 give 5, and -99 gives 9. Each URL list
			// therefore needs at least 10 entries.
			int index = 5 - fragment.score / 20;
			System.out.println(" index = " + index + "  msore=" + fragment.score
					+ "  " + fragment.score / 20);
			fragment.soundManager
					.loadImage(
							KissResources.manImageUrls[index],
							new ManImageCallback(this));

		} else if (fragment.genderChoice == 2) {
			int index = 5 - fragment.score / 20;
			System.out.println(" index = " + index + "  msore=" + fragment.score
					+ "  " + fragment.score / 20);
			fragment.soundManager
					.loadImage(
							KissResources.womanImageUrls[index],
							new WomanImageCallback(this));

		}

	}

	ScoreAnimationListener(KissTestFragment fragment) {
		this.fragment = fragment;
	}
}
