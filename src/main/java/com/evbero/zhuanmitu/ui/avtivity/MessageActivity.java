/*
 * Shows a two-tab message screen. initData creates one MessageListFragment per tab, passing 1 for
 * 系统 and 2 for 通知 under "key", binds them to the ViewPager through TabViewPagerAdapter and links
 * the TabLayout to the pager. The back button only finishes the activity.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.ui.adapter.TabViewPagerAdapter;
import com.evbero.zhuanmitu.ui.fragment.MessageListFragment;
import com.evbero.zhuanmitu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    private ViewPager vp;
    private TabLayout tab;
    /**
     * Parallel to data: the same index gives a tab's title and its fragment.
     */
    private List<String> titles;
    private List<Fragment> data;
    private View back;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_message;
    }

    @Override
    public boolean showToolBar() {
        return false;
    }

    @Override
    public int getToolBarResId() {
        return 0;
    }

    @Override
    public void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        tab = (TabLayout) findViewById(R.id.tab);
        back = findViewById(R.id.btn_back);
    }

    @Override
    public void initData() {
        titles = new ArrayList<>();
        data = new ArrayList<>();
        titles.add("系统");
        titles.add("通知");

        for (int i = 0; i < 2; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("key", i + 1);
            MessageListFragment fragment = new MessageListFragment();
            fragment.setArguments(bundle);
            data.add(fragment);
        }

        // The adapter receives titles and pages in matching order, so tab i shows fragment i.
        vp.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(), titles, data));
        // setupWithViewPager builds tabs from the pager's adapter, so it must come after
        // setAdapter.
        tab.setupWithViewPager(vp);
        // The indicator is styled at once with 50 and 50, whereas MembershipSystemActivity posts
        // this call.
        ViewUtils.setIndicator(tab, 50, 50);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
