/*
 * Opens the fun-game detail screen for game id 3 through FunFragmentTest, taps the brag fragment's
 * start button and waits until its result buttons show. It then checks the verdict text against
 * the score and that the again button brings the start button back.
 */
package com.talrinex.jiyouce.chuiniu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.cc.tag.FunFragmentTest;
import com.talrinex.jiyouce.cc.tag.FunGameDetailActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChuiniuFragmentTest {

	@Test
	public void aBragGetsTheServersVerdictOnItsScore() throws Exception {
		StandInServer.start();
		ActivityController<FunGameDetailActivity> controller = FunFragmentTest.open(new Intent().putExtra("id", 3));
		ChuiniuFragment fragment = (ChuiniuFragment) FunFragmentTest.game(controller);

		FunFragmentTest.tap(fragment.startButton);
		Wait.until("the verdict", () -> fragment.buttonsLayout.getVisibility() == View.VISIBLE);
		// The score varies, so the expected text is picked from it: 60 or more gives the first
		// verdict, and 59 or less gives the second.
		assertEquals(fragment.score >= 60 ? "吹牛大王，名不虚传。" : "牛皮吹得还不够响，再来一次！",
				fragment.resultText.getText().toString());

		FunFragmentTest.tap(fragment.buttonsLayout.findViewById(com.talrinex.jiyouce.R.id.again));
		assertEquals(View.VISIBLE, fragment.startButton.getVisibility());
		// Pausing and tearing down the screen stops the pager's pages, as KissTestFragmentTest's
		// close does.
		controller.pause().stop().destroy();
	}
}
