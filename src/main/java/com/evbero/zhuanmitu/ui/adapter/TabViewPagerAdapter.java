/*
 * Serves fragments and tab titles to a ViewPager from two parallel lists held by the caller.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pairs titles.get(i) with data.get(i); TabLayout.setupWithViewPager reads the titles from here.
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed with the same positions as data, so it needs at least as many entries; getCount uses
     * only the size of data.
     */
    private List<String> titles;
    private List<Fragment> data;

    public TabViewPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> data) {
        super(fm);
        this.titles = titles;
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if titles is shorter than data at this position.
        return titles.get(position);
    }
}
