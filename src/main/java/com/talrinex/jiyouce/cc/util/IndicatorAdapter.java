package com.talrinex.jiyouce.cc.util;

/**
 * Implemented by the adapters whose pages a page indicator marks: the icon resource for a page,
 * or 0 for the plain dot.
 */
public interface IndicatorAdapter {

	int getIconResId(int index);
}
