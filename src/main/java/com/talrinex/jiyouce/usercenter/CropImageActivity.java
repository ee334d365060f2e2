package com.talrinex.jiyouce.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talrinex.jiyouce.R;

/**
 * Crops the picture at the extra "path" to a square: the crop rectangle starts centred and is
 * moved and resized by touch; the picture can be turned. Save returns the cropped picture's file
 * as the result extra "path".
 */
public class CropImageActivity extends Activity {
	/** The longest side a picture is read at; bigger ones are read at a fraction of their size. */
	static final int MAX_SIDE = 1024;

	View loadingView;
	Handler mHandler = new LoadingHandler(this);
	private ImageCropper cropper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cc_crop_image);
		loadingView = findViewById(R.id.loading);
		CropImageView cropView = (CropImageView) findViewById(R.id.crop_image);
		Bitmap bitmap = readBitmap(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		cropView.setImageBitmapResetBase(bitmap, true);
		cropper = new ImageCropper(this, cropView, mHandler);
		cropper.setBitmap(bitmap);
	}

	/** The picture at path in RGB_565, as the face detection needs it; null when there is none. */
	private static Bitmap readBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	public void onClickRotate(View view) {
		cropper.rotate(90F);
	}

	public void onClickSave(View view) {
		String path = cropper.saveBitmapToFile(cropper.getCroppedBitmap());
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		}
		finish();
	}

	public void onClickCancel(View view) {
		finish();
	}
}
