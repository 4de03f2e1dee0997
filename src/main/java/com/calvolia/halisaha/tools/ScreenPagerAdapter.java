/*
 * Adapts a fixed array of fragment instances to a ViewPager: the position is the index into the
 * array and the count is its length.
 */
package com.calvolia.halisaha.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The fixed pages of a screen's ViewPager, in the order given.
 */
public class ScreenPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] pages;

    public ScreenPagerAdapter(FragmentManager fragmentManager, Fragment... pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the held instance itself; a position outside the array throws.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
