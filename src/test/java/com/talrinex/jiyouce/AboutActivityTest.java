package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import standin.StandInServer;

/** The about screen and the static pages: help, about detail, user agreement. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@Test
	public void theHintTellsOfTheServersNewerVersion() throws Exception {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView hint = (TextView) activity.findViewById(R.id.activity_about_update_hint);
		// Umeng's check (the stand-in finds nothing) answers first; the update page has version 2.
		Wait.until("the new version", () -> "发现新版本".equals(hint.getText().toString()));
		assertFalse(activity.updateAvailable);
	}

	@Test
	public void rowsOpenTheirPagesAndLinks() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		activity.findViewById(R.id.activity_about_detail).performClick();
		assertEquals(AboutDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.activity_about_agreement).performClick();
		assertEquals(UserAgreementActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.activity_about_website).performClick();
		Intent website = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://www.app-site.example/", website.getDataString());
		activity.findViewById(R.id.activity_about_weibo).performClick();
		assertEquals("http://weibo.com/u/0000000000", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.activity_about_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void staticPagesCloseOnBack() {
		Class<?>[] pages = { AboutDetailActivity.class, UserAgreementActivity.class, HelpActivity.class };
		int[] backs = { R.id.activity_about_detail_back, R.id.activity_user_agreement_back, R.id.activity_help_back };
		for (int i = 0; i < pages.length; i++) {
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<Activity>) pages[i]).setup().get();
			page.findViewById(backs[i]).performClick();
			assertTrue(pages[i].getSimpleName(), page.isFinishing());
		}
	}

	@Test
	public void helpClosesOnASwipeToTheRight() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		SettingActivityTest.tap(help.findViewById(R.id.activity_help_mainly), 300);
		assertFalse(help.isFinishing());
		UpdateActivityTest.swipe(help.findViewById(R.id.activity_help_mainly), 20, 300);
		assertTrue(help.isFinishing());
	}
}
