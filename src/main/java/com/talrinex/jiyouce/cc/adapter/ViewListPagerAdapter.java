/*
 * Pages over a fixed list of views that are already built. instantiateItem adds the view for a
 * position to the pager and returns that same view as the page key, so isViewFromObject can match
 * by identity and destroyItem can remove it again. No page state is saved or restored.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; after changing it, the pager needs notifyDataSetChanged.
     */
    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        // do nothing here
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    /**
     * Adds the view at child index 0; each view can sit in the pager only once, since adding a
     * view that already has a parent throws.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the key that instantiateItem returns is the view itself.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // do nothing here
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, which matches the empty restoreState.
        return null;
    }

    @Override
    public void startUpdate(View container) {
        // do nothing here
    }
}
