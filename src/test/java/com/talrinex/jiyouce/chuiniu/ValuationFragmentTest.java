package com.talrinex.jiyouce.chuiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.View;

import com.talrinex.jiyouce.FragmentHost;

@RunWith(RobolectricTestRunner.class)
public class ValuationFragmentTest {

	@Test
	public void theThirdWheelStoppingShowsAValue() {
		ValuationFragment fragment = new ValuationFragment();
		FragmentHost.show(fragment);
		shadowOf(Looper.getMainLooper()).idle();

		fragment.startButton.performClick();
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
