/*
 * Supplies a view pager with pages taken from a fragment list. The list can be given at
 * construction or replaced through setFragments. Count and lookup treat a missing or empty list as
 * having no pages.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrinex.jiyouce.cc.tag.FunFragment;
import com.talrinex.jiyouce.cc.util.IndicatorAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter implements IndicatorAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        fragmentManager = fm;

    }

    public void setFragments(List<Fragment> fragments) {
        // Empties the old list object only when a different list is given; clearing the same
        // instance would also empty the new pages.
        if (fragments != null && this.fragments != null && fragments != this.fragments) {
            this.fragments.clear();
        }
        // A non-empty list clears the static FunFragment.firstLoad flag.
        if (fragments.size() > 0) {
            FunFragment.firstLoad = false;
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        // FragmentPagerAdapter reuses fragments it has already attached, so this is asked only for
        // positions not yet created.
        return fragments.get(position);
    }

    @Override
    public int getIconResId(int position) {
        // Every page reports 0 here.
        return 0;
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }


}
