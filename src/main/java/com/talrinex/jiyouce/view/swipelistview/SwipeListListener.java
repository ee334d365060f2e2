package com.talrinex.jiyouce.view.swipelistview;

/**
 * What a SwipeListView tells its screen: the rows that were dismissed, and a row whose selection a
 * long press toggles.
 */
public abstract class SwipeListListener {

	/** The rows at these positions have left the list (SwipeListView.c). */
	public abstract void refreshCount(int[] positions);

	/** A long press on the row at this position. */
	public abstract void toggleSelection(int position);
}
