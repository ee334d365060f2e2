/*
 * Opens the valuation game (id 5), taps start and advances the main looper's clock. At 3.9 s the
 * result is still hidden, and at 4.5 s it shows a value text; again then restores the start state.
 */
package com.talrinex.jiyouce.chuiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talrinex.jiyouce.cc.tag.FunFragmentTest;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ValuationFragmentTest {

	@Test
	public void theThirdWheelStoppingShowsAValue() throws Exception {
		StandInServer.start();
		ValuationFragment fragment = (ValuationFragment) FunFragmentTest.game(
				FunFragmentTest.open(new Intent().putExtra("id", 5)));
		// Idling first runs what the screen posted while opening, so the timing below counts from
		// the click.
		shadowOf(Looper.getMainLooper()).idle();

		fragment.startButton.performClick();
		// 3900 ms and then 600 more bracket the moment the third wheel stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertEquals(View.GONE, fragment.resultLayout.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		assertTrue(fragment.resultText.getText().toString().startsWith("经过专业测算，你的价值高达: "));
		assertEquals(View.VISIBLE, fragment.resultLayout.getVisibility());
		fragment.resultLayout.findViewById(com.talrinex.jiyouce.R.id.again).performClick();
		assertEquals(View.VISIBLE, fragment.startButton.getVisibility());
		assertEquals(View.GONE, fragment.resultLayout.getVisibility());
	}
}
