/*
 * Runs the login screens against StandInServer and reads the outcome from UserSettings and from
 * the server's users array. next waits until an activity has started another one, then takes that
 * intent and returns its class name, so successive calls see the screens in the order they were
 * started. Preferences written before a screen opens (guide2, OldUserID) decide where a login
 * leads: the intro, interest choice or the main screen. The tests cover quick login, Enter and
 * failure, the rotating background pages, back handling, and QQ and Weibo sign-in, first as a new
 * user and then as a known one.
 */
package com.talrinex.jiyouce.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.cc.tag.InterestManageActivity;
import com.talrinex.jiyouce.main.MainActivity;

import standin.StandInServer;

/** Quick login and the QQ sign-in, through the stand-in server and the QQ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The application-wide settings that a login writes: user id, old id, nickname, source and
	 * registration.
	 */
	private UserSettings prefs;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		prefs = UserSettings.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The screen the activity started, by class name, once it has started one. */
	private static String next(Activity activity) throws Exception {
		// peek leaves the intent queued, so the get on the next line returns the same one.
		Wait.until("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void quickLoginEntersAsGuest() throws Exception {
		QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class,
				new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
		assertEquals("the intro opens the first time", IntroductionActivity.class.getName(), next(activity));
		activity.findViewById(R.id.radioFemale).performClick();
		activity.findViewById(R.id.login).performClick();
		assertEquals(InterestManageActivity.class.getName(), next(activity));
		// The new guest gets a positive id, which is also stored as the old id.
		assertTrue(prefs.getUserId() > 0);
		assertEquals(prefs.getUserId(), prefs.getOldUserId());
		org.json.JSONArray users = StandInServer.start().data.getJSONArray("users");
		// The newest entry in the server's users is the guest just created; its Gender holds "f"
		// from the female radio button.
		assertEquals("the chosen gender", "f", users.getJSONObject(users.length() - 1).getString("Gender"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterLogsAUserWithInterestsInToMainAndAFailureEndsTheWait() throws Exception {
		// guide2 skips the intro and an old id of 1 signs in user 1, who per the test name has
		// interests and so goes straight to MainActivity.
		prefs.putBoolean("guide2", true);
		prefs.putInt("OldUserID", 1);
		QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
		// Enter pressed on the login view must start the same login as a click.
		activity.findViewById(R.id.login).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(MainActivity.class.getName(), next(activity));
		assertEquals(1, prefs.getUserId());

		// With the server stopped the request fails. The test waits until the progress dialog is
		// gone and checks that the screen stays open for another try.
		StandInServer.stop();
		activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
		activity.findViewById(R.id.login).performClick();
		// An effectively final copy for the lambda, because activity is reassigned above.
		QuickLoginActivity waiting = activity;
		Wait.until("the failure", () -> !waiting.progressDialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theBackgroundPagesTakeTurns() throws Exception {
		for (Class<? extends LoginActivity> screen : java.util.List.of(LoginActivity.class, QuickLoginActivity.class)) {
			// Each screen's ViewFlipper must turn to page 1 and back to page 0 by itself; each
			// wait gives up after Wait's 15 seconds.
			ViewFlipper pages = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.login_pages);
			Wait.until("the second page", () -> pages.getDisplayedChild() == 1);
			Wait.until("the first page again", () -> pages.getDisplayedChild() == 0);
		}
	}

	@Test
	public void backAsksToLeaveUnlessOpenedFromMain() throws Exception {
		QuickLoginActivity start = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
		start.onBackPressed();
		// A plain start asks with a dialog and stays open, while the extra "main" set to true
		// makes back simply finish.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(start.isFinishing());
		QuickLoginActivity fromMain = Robolectric.buildActivity(QuickLoginActivity.class,
				new Intent().putExtra("main", true)).setup().get();
		fromMain.onBackPressed();
		assertTrue(fromMain.isFinishing());
	}

	@Test
	public void qqSignInRegistersANewUserThenFindsIt() throws Exception {
		prefs.putBoolean("guide2", true);
		LoginActivity first = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
		first.findViewById(R.id.login_qq).performClick();
		assertEquals("a new user chooses interests", InterestManageActivity.class.getName(), next(first));
		assertTrue(prefs.isRegistered());
		assertTrue(prefs.getNickName().startsWith("QQ用户"));
		int userId = prefs.getUserId();

		// clearAll wipes the local settings, so the second sign-in has to find the user on the
		// server by its QQ identity and get back the same id.
		prefs.clearAll(RuntimeEnvironment.getApplication());
		LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
		second.findViewById(R.id.login_qq).performClick();
		assertEquals("a known user goes to the main screen", MainActivity.class.getName(), next(second));
		assertEquals(userId, prefs.getUserId());
		assertTrue(prefs.isRegistered());
		assertTrue(prefs.getNickName().startsWith("QQ用户"));
	}

	@Test
	public void weiboSignInHandsTheUsersTagsToTheServer() throws Exception {
		prefs.putBoolean("guide2", true);
		LoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
		activity.findViewById(R.id.login_weibo).performClick();
		assertEquals(InterestManageActivity.class.getName(), next(activity));
		// A Weibo sign-in records WEIBO_SOURCE as the source.
		assertEquals(LoginActivity.WEIBO_SOURCE, prefs.getSource());
		org.json.JSONArray users = StandInServer.start().data.getJSONArray("users");
		org.json.JSONObject user = users.getJSONObject(users.length() - 1);
		assertEquals(prefs.getUserId(), user.getInt("UserID"));
		// The tags reach the server after the screen change, so the test waits for them on the
		// live user object instead of asserting them at once.
		Wait.until("the tags", () -> user.has("WeiboTags") && user.has("WeiboSuggestions"));

		// Removing both keys lets the known user's second sign-in show that the tags are sent
		// again.
		user.remove("WeiboTags");
		user.remove("WeiboSuggestions");
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_weibo).performClick();
		assertEquals("a known user goes to the main screen", MainActivity.class.getName(), next(activity));
		Wait.until("the tags again", () -> user.has("WeiboTags") && user.has("WeiboSuggestions"));
	}
}
