/*
 * Pages through three introduction images in a ViewPager, each held in a ContentFragment built
 * from a drawable. The fragment list is built once in onCreate and handed to the inner
 * FragmentListAdapter, which serves fragments by position through the support FragmentManager.
 * Every key press is swallowed, so hardware keys cannot leave the screen.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.ContentFragment;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends FragmentActivity {
    ViewPager viewPager;
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_introduction);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<Fragment>();
        fragments.add(new ContentFragment(R.drawable.cc_guide_1));
        fragments.add(new ContentFragment(R.drawable.cc_guide_2));
        fragments.add(new ContentFragment(R.drawable.cc_guide_3));
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Returns true without calling super, so Activity's default key handling, back key included,
     * never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Holds the activity's list by reference and hands out its fragments by position.
     */
    class FragmentListAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int i) {
            // An empty or null list yields null, and getCount then reports 0, so the pager has no
            // position to ask for.
            return this.fragments == null || this.fragments.size() == 0 ? null : this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return this.fragments == null ? 0 : this.fragments.size();
        }
    }
}
