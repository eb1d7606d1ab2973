/*
 * A vertical LinearLayout that inflates its own tab bar and pager. addFragmentAndTitle first sets
 * the adapter and then links the tabs to the pager, so one tab is built per adapter page.
 */
package com.norbelix.tlvp.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * A TabLayout (R.id.mTabLayout) above a ViewPager of fragments, one tab per page.
 */
public class TabViewPager extends LinearLayout {
    private TabLayout tab;
    private ViewPager vp;

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below find them.
        inflate(context, R.layout.tab_view_pager, this);
        tab = (TabLayout) findViewById(R.id.mTabLayout);
        vp = (ViewPager) findViewById(R.id.tab_vp);
    }

    public void setTabTextColors(int normal, int selected) {
        tab.setTabTextColors(normal, selected);
    }

    public void addFragmentAndTitle(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        // The tab titles come from this adapter, so titles and fragments are expected to pair up
        // by index.
        vp.setAdapter(new TabViewPagerAdapter(fm, titles, fragments));
        // Called after setAdapter so that the tabs are built from the adapter's pages and titles.
        tab.setupWithViewPager(vp);
    }
}
