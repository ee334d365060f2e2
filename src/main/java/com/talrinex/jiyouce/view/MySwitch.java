/*
 * On/off switch drawn from three bitmaps: on and off backgrounds and a sliding thumb. The view is
 * its own touch listener, and touches update thumbX, dragging and checked and then invalidate.
 * onDraw picks the background from the half that thumbX falls in. It places the thumb at the
 * finger while dragging, and at the end matching checked otherwise.
 */
package com.talrinex.jiyouce.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrinex.jiyouce.R;

public class MySwitch extends View implements View.OnTouchListener {

	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;

	private boolean dragging = false;
	// 标记用户是否打开/关闭Switch
	private boolean checked = false;

	// 按下时的X坐标，以及滑块当前的X坐标
	private float downX, thumbX;

	private OnChangedListener listener;

	// 设置监听switch状态的方法
	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public MySwitch(Context context) {
		super(context);
		loadBitmaps();
	}

	public void loadBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_on);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_off);
		thumbBitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.switch_bt);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// 根据滑块对应的X坐标来选择该绘制什么图片
		if (thumbX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		float left;
		if (dragging) {
			// 如果用户在拖动Switch，则根据拖动的最后位置来确定左边的值
			if (thumbX >= onBitmap.getWidth()) {
				// While dragging, the thumb is centred under the finger and stops moving once the
				// finger passes the image's right edge.
				left = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				left = thumbX - thumbBitmap.getWidth() / 2;
			}
		} else {
			// 如果用户未曾拖动Switch，而是直接点击了Switch
			// 根据Switch的checked值来决定将滑块放在哪一端
			if (checked) {
				
				left = onBitmap.getWidth() - thumbBitmap.getWidth() - 1;
			} else {
				left = 1;
			}
		}
		// 限定滑块的值
		if (left < 0) {
			left = 1;
		} else if (left > (onBitmap.getWidth() - thumbBitmap.getWidth())) {
			left = onBitmap.getWidth() - thumbBitmap.getWidth() - 1;
		}
		canvas.drawBitmap(thumbBitmap, left, 1, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下点在开关图片之外则不予处理
			if (event.getX() > offBitmap.getWidth()
					|| event.getY() > offBitmap.getHeight()) {
				return false;
			}
			dragging = true;
			// 更新滑块当前位置
			downX = event.getX();
			thumbX = downX;
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			// 抬起时切换开关状态
			checked = !checked;
			if (checked) {// 打开
				checked = true;
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() - 1;
			} else {// 关闭
				checked = false;
				thumbX = 1;
			}
			if (listener != null) {
				listener.onChanged(this, checked);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			break;
		}
		invalidate();
		// Returning false leaves the event for the view's own onTouchEvent as well.
		return false;
	}

	// 设置switch状态
	public void setChecked(boolean checked) {
		// 根据switch状态确定滑块位置
		if (checked) {
			// These are the image edges, not the 1 px resting spots, and when not dragging onDraw
			// reads thumbX only to pick the background.
			thumbX = offBitmap.getWidth();
		} else {
			thumbX = 0;
		}
		invalidate();
		this.checked = checked;
	}
	
	// 获取switch状态
	public boolean getChecked(){
		return checked; 
	}

	public interface OnChangedListener {
		public void onChanged(MySwitch switchBut, boolean checked);
	}
}
