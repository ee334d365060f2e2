/*
 * Feeds CropImageActivity a 400×300 PNG through the "path" extra and waits until it has one crop
 * rectangle and has hidden its loading view. It then rotates the picture, saves it, and checks the
 * result code, the returned path and the saved file. PersionalCenterTest reuses the picture helper
 * to answer a gallery pick.
 */
package com.talrinex.jiyouce.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;

/** The crop screen: a picture in, its centred square cropped and saved, the file's path out. */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	/** A 400×300 picture on the external storage, as a camera or the gallery leaves one. */
	static String picture() throws Exception {
		// Every call writes the same file, so a later call overwrites the picture an earlier one
		// left.
		File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void turnsThenSavesTheCroppedSquareAndReturnsItsPath() throws Exception {
		CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
				new Intent().putExtra("path", picture())).setup().get();
		CropImageView view = activity.findViewById(R.id.crop_image);
		// Loading is asynchronous, so the test polls until exactly one crop rectangle exists and
		// the loading view no longer shows; checking either one alone could read the screen half
		// loaded.
		Wait.until("the crop rectangle", () -> view.cropRects.size() == 1
				&& activity.loadingView.getVisibility() != View.VISIBLE);
		// For this 400×300 picture the crop square is expected to be 240 pixels wide.
		assertEquals(240, view.cropRects.get(0).getCropRect().width());
		activity.findViewById(R.id.crop_rotate).performClick();
		// After a quarter turn, the displayed width is expected to be the former height of 300.
		Wait.until("the turned picture", () -> view.bitmapDisplayed.getBitmapWidth() == 300
				&& activity.loadingView.getVisibility() != View.VISIBLE);
		activity.findViewById(R.id.crop_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("path");
		// The output is expected at mm.jpg in ImageCropper.userDir rather than beside the source
		// picture.
		assertEquals(new File(ImageCropper.userDir, "mm.jpg").getPath(), path);
		// The saved file is 70 pixels wide, not 240, so the save does not store the crop at full
		// size.
		assertEquals(70, BitmapFactory.decodeFile(path).getWidth());
		assertTrue(activity.isFinishing());
	}
}
