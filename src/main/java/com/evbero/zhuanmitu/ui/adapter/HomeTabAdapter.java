/*
 * Pager adapter that builds one HomeVPFragment per category, passing its cate_id and whether it is
 * the first tab, with tab titles taken from each entry's cname. As a FragmentStatePagerAdapter it
 * may destroy off-screen fragments and call getItem again later, so each page must rebuild itself
 * from these arguments.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evbero.zhuanmitu.bean.HomeBean;
import com.evbero.zhuanmitu.ui.fragment.HomeVPFragment;

import java.util.List;

public class HomeTabAdapter extends FragmentStatePagerAdapter {
    private List<HomeBean.DataBean.ListBean> titles;

    public HomeTabAdapter(FragmentManager fm, List<HomeBean.DataBean.ListBean> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        HomeVPFragment fragment = new HomeVPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", titles.get(position).getCate_id());
        // Only position 0 is flagged isFirst=true.
        if (position == 0) {
            bundle.putBoolean("isFirst", true);
        } else {
            bundle.putBoolean("isFirst", false);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getCname();
    }
}
