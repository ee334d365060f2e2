/*
 * Drives writing a review: the game detail screen's reviews tab, CommentActivity's form and its
 * rating dialog, and the checks before writing is allowed. Values put in UserSettings (register,
 * NickName, UserID) and packages installed in the shadow PackageManager decide who writes and
 * whether the game counts as installed; StandInServer stores the posted review or answers with a
 * refusal. reviewsOf waits until the header has loaded and every page of reviews has arrived, so
 * the counts read after it are final.
 */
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RatingBar;

import com.talrinex.jiyouce.account.login.UserSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

/** Writing a review: from the reviews tab's "写点评" to the review in the list, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	/**
	 * The Robolectric application serves the settings, the package manager and the intents of
	 * every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	private CommentListFragment reviewsOf(final GameDetailActivity detail) throws Exception {
		// A null loadingView marks the header as loaded, and the tab is clicked only after that.
		Wait.until("header", () -> detail.loadingView == null);
		detail.praiseTab.performClick();
		// Index 2 of fragments is the reviews fragment that the praise tab shows.
		final CommentListFragment reviews = (CommentListFragment) detail.fragments.get(2);
		Wait.until("reviews", () -> !reviews.hasMore);
		return reviews;
	}

	private CommentActivity write(int gameId) {
		Intent intent = new Intent(app, CommentActivity.class).putExtra("GAMEID", gameId);
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	@Test
	public void aReviewWithStarsAppearsInTheReviewsTab() throws Exception {
		// A registered user with a nickname; the new review's row shows that name.
		UserSettings.getInstance(app).putBoolean("register", true);
		UserSettings.getInstance(app).putString("NickName", "阿飞");
		// Installing the game's package lets writing go ahead; without it the last test gets the
		// comment_tip toast.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game.kuangbiao";
		shadowOf(app.getPackageManager()).installPackage(game);
		GameDetailActivity detail = GameDetailActivityTest.open(2);
		final CommentListFragment reviews = reviewsOf(detail);
		assertEquals(1, reviews.adapter.getCount());

		reviews.getView().findViewById(R.id.fragment_game_publicpraise_writecomment).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// Rating and text are set on the form's views directly before submitting.
		comment.ratingBar.setRating(4);
		comment.contentEdit.setText("画面流畅，值得一玩");
		comment.findViewById(R.id.activity_comment_submit).performClick();

		// Two rows show the tab refreshed after the post; the new review is row 0, ahead of the
		// old one.
		Wait.until("review listed", () -> reviews.adapter.getCount() == 2);
		assertTrue(comment.isFinishing());
		assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
		View row = reviews.adapter.getView(0, null, reviews.listView);
		assertEquals("画面流畅，值得一玩", GameDetailActivityTest.text(row, R.id.item_comment_content));
		assertEquals("阿飞", GameDetailActivityTest.text(row, R.id.item_comment_name));
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.item_comment_ratingbar)).getRating(), 0);
	}

	@Test
	public void aReviewWithoutStarsAsksForARatingFirst() throws Exception {
		// UserID 7 travels with the review and is checked on the stored record.
		UserSettings.getInstance(app).putInt("UserID", 7);
		final CommentActivity comment = write(3);
		comment.contentEdit.setText("武将好看");
		comment.findViewById(R.id.activity_comment_submit).performClick();
		// Submitting with no stars opens the rating dialog and posts nothing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View submit = dialog.findViewById(R.id.dialog_rating_submit);
		// Submitting the dialog while it still has no stars keeps it open.
		submit.performClick();
		assertTrue(dialog.isShowing());

		((RatingBar) dialog.findViewById(R.id.dialog_rating_ratingbar)).setRating(3);
		submit.performClick();
		assertFalse(dialog.isShowing());
		Wait.until("sent", comment::isFinishing);
		JSONArray comments = StandInServer.start().data.getJSONArray("comments");
		// The last entry of the comments array is the review just posted.
		JSONObject stored = comments.getJSONObject(comments.length() - 1);
		assertEquals("武将好看", stored.getString("Content"));
		assertEquals(7, stored.getInt("UserID"));
	}

	@Test
	public void aRefusedReviewShowsTheServersMessageAndStays() throws Exception {
		final CommentActivity comment = write(3);
		// Five stars but no text: the server refuses, its message is the toast, and the form stays
		// open.
		comment.ratingBar.setRating(5);
		comment.findViewById(R.id.activity_comment_submit).performClick();
		Wait.until("refusal", () -> "点评内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(comment.isFinishing());
	}

	@Test
	public void writeReviewNeedsARegisteredUserAndTheGameInstalled() throws Exception {
		GameDetailActivity detail = GameDetailActivityTest.open(5);
		CommentListFragment reviews = reviewsOf(detail);
		assertEquals(View.VISIBLE, reviews.hintView.getVisibility());
		View writeComment = reviews.getView().findViewById(R.id.fragment_game_publicpraise_writecomment);

		// An unregistered user is sent to the login screen.
		UserSettings.getInstance(app).putBoolean("register", false);
		writeComment.performClick();
		assertEquals("com.talrinex.jiyouce.account.login.LoginActivity",
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// A registered user whose game is not installed gets the comment_tip toast.
		UserSettings.getInstance(app).putBoolean("register", true);
		writeComment.performClick();
		assertEquals(app.getString(R.string.comment_tip), ShadowToast.getTextOfLatestToast());
	}
}
