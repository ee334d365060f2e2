/*
 * Signs user 1 in through UserSettings, starts StandInServer, opens the main screen's first tab
 * and its right panel, then drives PersionalCenterActivity as the panel's avatar opens it. Results
 * are read in three places: the UserSettings singleton, the server's JSON data and the right
 * panel's name label after the main screen is paused and resumed. The helpers wrap the repeated
 * steps: opening the centre from the avatar's intent, saving and waiting for the toast, and
 * answering the gallery pick. The server is started before each test and stopped after it.
 */
package com.talrinex.jiyouce.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.account.login.QuickLoginActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.main.MainActivityTest;
import com.talrinex.jiyouce.main.RightFragment;

import standin.StandInServer;

/** The personal centre of a registered user (user 1 of the stand-in's data), from the right panel. */
@RunWith(RobolectricTestRunner.class)
public class PersionalCenterTest {

	/**
	 * The UserSettings singleton that the app code also reads; signIn fills it and the tests read
	 * results back through it.
	 */
	private UserSettings user;
	/**
	 * Kept so tests can pause and resume the main screen, which is how they get the right panel to
	 * show changed user data.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void signIn() throws Exception {
		StandInServer.start();
		user = UserSettings.getInstance(RuntimeEnvironment.getApplication());
		user.putInt("UserID", 1);
		user.putString("NickName", "小游");
		// The logout test checks isRegistered before and after logging out and relies on this flag
		// starting true.
		user.putBoolean("register", true);
		user.putString("Birthday", "1990-05-20 00:00:00");
		// hasMore is static and so outlives a test; it is set again before each main screen opens.
		RightFragment.hasMore = true;
		main = MainActivityTest.openTab(0);
		// This click brings up the right panel, whose avatar and name label the tests use.
		main.get().findViewById(R.id.cc_actionbar_search).performClick();
	}

	@After
	public void dropEdits() {
		// Only the server is stopped; UserSettings and RightFragment.hasMore stay as the test left
		// them, which is why signIn writes again the fields these tests check.
		StandInServer.stop();
	}

	/** The screen the avatar of the right panel opens. */
	private Intent avatar() {
		main.get().findViewById(R.id.user_img).performClick();
		// Reads the intent the click asked for instead of running it, so callers can build the
		// target screen themselves or check its class.
		return shadowOf(main.get()).getNextStartedActivity();
	}

	private PersionalCenterActivity open() {
		// Built from the avatar's own intent, so the extras the panel passes reach the centre as
		// they would in the app.
		return Robolectric.buildActivity(PersionalCenterActivity.class, avatar()).setup().get();
	}

	/** Saves and gives the toast that tells how it went. */
	private static String save(PersionalCenterActivity centre) throws Exception {
		// Without the reset, a toast from an earlier save would end the wait at once and be
		// returned as this save's answer.
		ShadowToast.reset();
		centre.findViewById(R.id.user_save).performClick();
		Wait.until("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the avatar, chooses the gallery and gives the pick that the screen asked for. */
	private static IntentForResult pickPicture(PersionalCenterActivity centre) {
		centre.findViewById(R.id.user_pic).performClick();
		// Item 1 of the chooser dialog is expected to be the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return shadowOf(centre).getNextStartedActivityForResult();
	}

	private String panelName() {
		return ((TextView) main.get().findViewById(R.id.user_name)).getText().toString();
	}

	private static JSONObject serverUser() throws Exception {
		// Index 0 of the server's users array is taken to be user 1, the one signIn uses.
		return StandInServer.start().data.getJSONArray("users").getJSONObject(0);
	}

	@Test
	public void aSavedNicknameIsStoredAndTheRightPanelShowsIt() throws Exception {
		PersionalCenterActivity centre = open();
		assertEquals("小游", centre.userNameEdit.getText().toString());
		centre.userNameEdit.setText("游来游去");
		assertEquals("个人信息修改成功！", save(centre));
		assertEquals("游来游去", user.getNickName());
		assertEquals("游来游去", serverUser().getString("NickName"));
		// Pausing and resuming the main screen is expected to make the right panel show the saved
		// nickname.
		main.pause().resume();
		assertEquals("游来游去", panelName());
	}

	@Test
	public void aPickedPictureIsCroppedAndUploadedWithTheProfile() throws Exception {
		PersionalCenterActivity centre = open();
		IntentForResult pick = pickPicture(centre);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(CropImageTest.picture()))));
		Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
		// The crop request runs in a separately built CropImageActivity, whose result intent is
		// then handed back to the centre by hand, as the system would deliver it.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		Wait.until("the crop rectangle", () -> ((CropImageView) cropper.findViewById(R.id.crop_image)).cropRects.size() == 1);
		cropper.findViewById(R.id.crop_save).performClick();
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertEquals("个人信息修改成功！", save(centre));
		// The avatar becomes a URL on the image host only after the save has uploaded the cropped
		// file.
		assertTrue(user.getAvatar().startsWith("http://images.example/upload/"));
		assertEquals(user.getAvatar(), serverUser().getString("Avatar"));
		// Fetching the URL and finding width 70 ties the uploaded image to the cropper's saved
		// output.
		assertEquals(70, BitmapFactory.decodeStream(new URL(user.getAvatar()).openStream()).getWidth());
	}

	@Test
	public void aPickedPictureTheGalleryNoLongerHoldsStartsNoCrop() throws Exception {
		PersionalCenterActivity centre = open();
		IntentForResult pick = pickPicture(centre);
		Uri gone = Uri.parse("content://media/external/images/media/7");
		// The centre's query on this content Uri gets a cursor with the DATA column but no rows,
		// as for a picture the gallery has deleted.
		RoboCursor empty = new RoboCursor();
		empty.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		empty.setResults(new Object[0][]);
		shadowOf(centre.getContentResolver()).setCursor(gone, empty);
		// Clearing earlier started intents makes the null check below see only what this result
		// starts.
		shadowOf(centre).clearNextStartedActivities();
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gone));
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	@Test
	public void aRefusedSaveToastsTheServersMessageAndNoServerTheUploadFailure() throws Exception {
		PersionalCenterActivity centre = open();
		// Set through the screen's own context: UserSettings keeps the preferences of whichever
		// context asked last, and a thread of an earlier test may have asked with its own.
		UserSettings.getInstance(centre).putInt("UserID", 99);
		centre.userNameEdit.setText("游来游去");
		// With a UserID the server does not know, the failure toast ends with the server's refusal
		// text.
		assertEquals("个人信息修改失败用户不存在", save(centre));
		StandInServer.stop();
		// With the server stopped the request itself fails, which gives a different toast from a
		// refusal.
		assertEquals("个人信息上传失败", save(centre));
		// Neither failed save may change the nickname held locally.
		assertEquals("小游", user.getNickName());
	}

	@Test
	public void logoutClearsTheUserKeepsTheGuideAndOpensQuickLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Third-party login preferences are filled beforehand so that logout can be seen to empty
		// them.
		app.getSharedPreferences("com_tx_sdk_android", 0).edit().putString("uid", "qq").commit();
		app.getSharedPreferences("com_weibo_sdk_android", 0).edit().putString("uid", "weibo").commit();
		GridView grid = (GridView) main.get().findViewById(R.id.activity_interest_manage_gridview);
		// Waits for the signed-in user's three interests before the centre opens, so that the
		// later count of one shows the reload after logout.
		Wait.until("the user's interests", () -> grid.getAdapter().getCount() == 3);
		PersionalCenterActivity centre = open();
		centre.findViewById(R.id.user_logout).performClick();
		Intent ask = shadowOf(centre).getNextStartedActivity();
		// The first DialogActivity is cancelled: it only finishes itself, and the user stays
		// registered.
		DialogActivity cancel = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
		cancel.findViewById(R.id.logout_cancel).performClick();
		assertTrue(cancel.isFinishing());
		assertTrue(user.isRegistered());

		// A fresh DialogActivity is built from the same intent because the first one has already
		// finished.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
		dialog.findViewById(R.id.logout_confirm).performClick();
		// Confirming is expected to finish both the dialog and the centre behind it.
		assertTrue(dialog.isFinishing() && centre.isFinishing());
		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("main", false));
		assertFalse(user.isRegistered());
		assertEquals("点击登录", user.getNickName());
		// Logout clears the user's data, but the guide and guide2 flags are expected to stay true.
		assertTrue(user.getBoolean("guide") && user.getBoolean("guide2"));
		assertTrue(app.getSharedPreferences("com_tx_sdk_android", 0).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("com_weibo_sdk_android", 0).getAll().isEmpty());

		main.pause().resume();
		assertEquals("点击登录", panelName());
		Wait.until("a guest's interests", () -> grid.getAdapter().getCount() == 1);
		// Once logged out, the same avatar leads to QuickLoginActivity instead of the personal
		// centre.
		assertEquals(QuickLoginActivity.class.getName(), avatar().getComponent().getClassName());
	}
}
