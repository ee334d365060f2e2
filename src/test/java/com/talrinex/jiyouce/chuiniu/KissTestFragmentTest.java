/*
 * Runs the kiss game (detail screen id 4) two ways: once with the man's picture from the server,
 * and once with an own photo that is picked, cropped and masked. A third test checks a picture the
 * gallery no longer holds. showGame starts the server, drops any earlier ImageLoader and opens the
 * screen, and close tears it down after each test. kiss taps the head and drives the lip animation
 * frame by frame on a paused Choreographer until the result page shows, then checks the remark and
 * score drawn there. The photo test runs in native graphics mode so that real pixels of the masked
 * result can be compared.
 */
package com.talrinex.jiyouce.chuiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.cc.tag.FunFragmentTest;
import com.talrinex.jiyouce.cc.tag.FunGameDetailActivity;
import com.talrinex.jiyouce.usercenter.CropImageActivity;
import com.talrinex.jiyouce.usercenter.CropImageView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KissTestFragmentTest {

	/**
	 * Set by showGame and torn down by close, so each test must call showGame before anything
	 * else.
	 */
	private KissTestFragment fragment;
	private ActivityController<FunGameDetailActivity> controller;

	private void showGame() throws Exception {
		StandInServer.start();
		// Loads that pages of earlier tests left running would end this test's loads of the same
		// pictures: the activity's AppImageLoader starts a fresh loader.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// Extra id 4 makes game() return a KissTestFragment, as the cast relies on.
		controller = FunFragmentTest.open(new Intent().putExtra("id", 4));
		fragment = (KissTestFragment) FunFragmentTest.game(controller);
	}

	/** Pauses the pager's pages, as leaving the screen does: the bragging page's clock stops. */
	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** Taps the head, then lets the lips' three 1-second passes run to the result page. */
	private void kiss() throws Exception {
		FunFragmentTest.tap(fragment.headImage);
		ShadowChoreographer.setPaused(true); // a frame only as the clock moves: the picture may come meanwhile
		// Robolectric drives a view animation only if its start time is set before setAnimation.
		fragment.lipImage.setAnimation(fragment.lipImage.getAnimation());
		// Twenty milliseconds let the animation's first frames run before the wait for the
		// picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The growing lips keep a layout pending, and the loader's reply waits behind it until a
		// frame runs: the clock moves a millisecond a turn.
		Wait.until("the picture", Duration.ofMillis(1), () -> fragment.resultDrawable != null);
		// 250 steps of 15 ms move the clock 3.75 seconds, more than the three 1-second passes, so
		// the result page has appeared by the end.
		for (int frame = 0; frame < 250; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
		}
		// Unpausing restores normal frame timing for the assertions and for later tests.
		ShadowChoreographer.setPaused(false);
		assertEquals(View.VISIBLE, fragment.resultLayout.getVisibility());
		// A positive score reads message score/2, so 84 reads message 42; a negative one reads 50
		// - score/2, so -10 reads message 55, since integer division truncates toward zero.
		String remark = KissResources.messages[fragment.score < 0 ? 50 - fragment.score / 2 : fragment.score / 2];
		assertEquals(remark, fragment.resultText.getText().toString());
		// The result image layout's third child holds the score text as its first child.
		ViewGroup scoreLayout = (ViewGroup) fragment.resultImageLayout.getChildAt(2);
		assertEquals(String.valueOf(fragment.score), ((TextView) scoreLayout.getChildAt(0)).getText().toString());
	}

	@Test
	public void aManIsKissedAndScoredOverThePictureForHisScore() throws Exception {
		showGame();
		// onCreate preloads the 20 pictures; a tap while the same picture still loads would cancel it.
		Wait.until("the preloads", () -> {
			// Checks all 10 man and 10 woman URLs; a NonViewAware built from a URL matches a
			// preload of that URL, and any one still loading keeps the wait going.
			for (int i = 0; i < 10; i++) {
				for (String url : new String[] { KissResources.manImageUrls[i], KissResources.womanImageUrls[i] }) {
					if (ImageLoader.getInstance().getLoadingUriForView(new NonViewAware(url, new ImageSize(0, 0), ViewScaleType.CROP)) != null) {
						return false;
					}
				}
			}
			return true;
		});
		FunFragmentTest.tap(fragment.manButton);
		// Choosing the man hides the choose-image button, which only the own-photo choice shows.
		assertEquals(View.GONE, fragment.chooseImageButton.getVisibility());
		kiss();
		Bitmap picture = ((BitmapDrawable) fragment.resultImage.getBackground()).getBitmap();
		assertEquals(0xff4a90d9, picture.getPixel(0, 0));

		FunFragmentTest.tap(fragment.againButton);
		// After again, the start page shows; the pull arrow starts PromoteGameListActivity once
		// 400 ms of clock have run.
		assertEquals(View.VISIBLE, fragment.startLayout.getVisibility());
		FunFragmentTest.tap(fragment.pullArrow);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(PromoteGameListActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anOwnPhotoIsPickedCroppedMaskedAndKissed() throws Exception {
		showGame();
		// A 400x300 solid red PNG lets the crop and mask be checked by color later.
		File photo = new File(Environment.getExternalStorageDirectory(), "kiss.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowActivity host = shadowOf(controller.get());
		FunFragmentTest.tap(fragment.chooseText);
		assertEquals(View.VISIBLE, fragment.chooseImageButton.getVisibility());

		FunFragmentTest.tap(fragment.chooseImageButton);
		Intent pick = host.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// receiveResult hands a file Uri back as the picker's answer, and the fragment then asks
		// for a crop of that file's path.
		host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		Intent crop = host.getNextStartedActivity();
		assertEquals(photo.getPath(), crop.getStringExtra("path"));
		// Robolectric starts no activity by itself, so the cropper is built from the sent intent
		// and its result is handed back to the fragment by hand.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		CropImageView cropView = cropper.findViewById(R.id.crop_image);
		// Saving needs exactly one crop rectangle and the loading view gone, so the wait covers
		// both.
		Wait.until("the crop rectangle", () -> cropView.cropRects.size() == 1
				&& cropper.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
		cropper.findViewById(R.id.crop_save).performClick();
		host.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// After the crop result, the fragment shows its resultDrawable object on the head image
		// itself.
		assertSame(fragment.resultDrawable, fragment.headImage.getBackground());

		kiss();
		assertSame(fragment.resultDrawable, fragment.resultImage.getBackground());
		Bitmap result = fragment.resultDrawable.getBitmap();
		// The mask's black cuts the photo out: the frame shows in the corner, the photo in the middle.
		assertEquals(0xffde90de, result.getPixel(1, 1));
		// A point halfway across and 2/5 down should be mostly red, red above 200 and blue below
		// 60, which leaves room for blending.
		int middle = result.getPixel(result.getWidth() / 2, result.getHeight() * 2 / 5);
		assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 60);
	}

	@Test
	public void aPickedPictureTheGalleryNoLongerHoldsIsReportedMissing() throws Exception {
		showGame();
		ShadowActivity host = shadowOf(controller.get());
		FunFragmentTest.tap(fragment.chooseText);
		FunFragmentTest.tap(fragment.chooseImageButton);
		Intent pick = host.getNextStartedActivity();
		Uri gone = Uri.parse("content://media/external/images/media/7");
		// An empty cursor with the DATA column, set for this content Uri, makes the lookup find no
		// file, so the fragment toasts 图片没找到 and starts no cropper.
		RoboCursor empty = new RoboCursor();
		empty.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DATA));
		empty.setResults(new Object[0][]);
		shadowOf(fragment.context.getContentResolver()).setCursor(gone, empty);
		host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
		assertNull(host.getNextStartedActivity());
	}
}
