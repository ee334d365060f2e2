package com.talrinex.jiyouce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter, one child a position, with a click and a
 * selection listener. Carousel lays the children out; this class tells the listeners.
 */
public abstract class CarouselAdapterView<T extends Adapter> extends ViewGroup {
	T adapter;
	private OnItemClickListener clickListener;
	private OnItemSelectedListener selectedListener;
	/** The position last told to the selection listener; -1 before any. */
	int notifiedPosition = -1;

	public CarouselAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public T getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		selectedListener = listener;
	}

	void performItemClick(int position) {
		if (clickListener != null) {
			clickListener.onItemClick(this, getChildAt(position), position, adapter.getItemId(position));
		}
	}

	/** Tells the selection listener when position differs from the one it heard last. */
	void notifySelected(int position) {
		if (position == notifiedPosition || selectedListener == null) {
			return;
		}
		notifiedPosition = position;
		if (position < 0) {
			selectedListener.onNothingSelected(this);
		} else {
			selectedListener.onItemSelected(this, getChildAt(position), position, adapter.getItemId(position));
		}
	}

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapterView<?> parent);
	}
}
