/*
 * Shows two ranking tabs, reward ranking and people-count ranking. Each tab is a RankFragment in a
 * ViewPager tied to a TabLayout, and the back image closes the screen.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.ui.adapter.TabViewPagerAdapter;
import com.evbero.zhuanmitu.ui.fragment.RankFragment;
import com.evbero.zhuanmitu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {
    private ImageView back;
    private  ViewPager vp;
    private TabLayout tab;
    private List<String> titles;
    private List<Fragment> data;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_rank;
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
        back=findViewById(R.id.img_back);
        vp=findViewById(R.id.vp);
        tab=findViewById(R.id.tab);
    }

    @Override
    public void initData() {
        titles=new ArrayList<>();
        data=new ArrayList<>();
        titles.add("奖励排行");
        titles.add("人数排行");
        // Builds one fragment per title, so fragment i matches titles.get(i). Each fragment gets
        // key i + 1 and the img extra this activity received.
        for(int i=0;i<2;i++){
            Bundle b=new Bundle();
            b.putInt("key",i+1);//值1 为奖励排行  值2人数排行
            b.putString("img",getIntent().getStringExtra("img"));
            RankFragment rankFragment=new RankFragment();
            rankFragment.setArguments(b);
            data.add(rankFragment);
        }
        vp.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(),titles,data));
        // Called after setAdapter so the tabs are built from the adapter's two pages.
        tab.setupWithViewPager(vp);
        ViewUtils.setIndicator(tab,50,50);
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
