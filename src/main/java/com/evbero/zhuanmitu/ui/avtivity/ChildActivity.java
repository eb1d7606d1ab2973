/*
 * Shows a screen with three tabs: an invite page, then two pages of the same fragment class told
 * apart by an int argument. initView registers the activity on the default EventBus and onDestroy
 * unregisters it, so an InviteEvent posted while the screen is alive switches to the first tab.
 * The starting tab comes from the intent's type extra. The explain button opens a dialog whose
 * type follows the current tab.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.event.InviteEvent;
import com.evbero.zhuanmitu.ui.adapter.TabViewPagerAdapter;
import com.evbero.zhuanmitu.ui.fragment.ChildRankFragment;
import com.evbero.zhuanmitu.ui.fragment.InviteChildFragment;
import com.evbero.zhuanmitu.utils.ViewUtils;
import com.evbero.zhuanmitu.view.ExplainDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的徒弟界面
public class ChildActivity extends BaseActivity {
    private ImageView back;
    private TextView explain;
    private ViewPager vp;
    private TabLayout tab;
    private List<String> titles;
    private List<Fragment> data;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_child;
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
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice, and it needs the @Subscribe method toInvite to accept the
        // registration.
        EventBus.getDefault().register(this);
        back = findViewById(R.id.img_back);
        explain = findViewById(R.id.tv_explain);
        vp = findViewById(R.id.vp);
        tab = findViewById(R.id.tab);
    }

    @Override
    public void initData() {
        titles = new ArrayList<>();
        data = new ArrayList<>();
        titles.add("邀请收徒");
        titles.add("我的徒弟");
        titles.add("邀请奖励");
        data.add(new InviteChildFragment());
        // Builds the second and third pages: loop index 0 gives key 1 and index 1 gives key 2, so
        // the page order matches the titles added above.
        for (int i = 0; i < 2; i++) {
            Bundle b = new Bundle();
            b.putInt("key", i + 1);//值1 为徒弟列表  值2奖励记录
            ChildRankFragment fragment = new ChildRankFragment();
            fragment.setArguments(b);
            data.add(fragment);
        }
        // All three pages stay alive: ChildRankFragment registers with EventBus once per view.
        vp.setOffscreenPageLimit(2);
        // titles and data are filled in the same order, so each title pairs with the fragment at
        // its index.
        vp.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(), titles, data));
        // Creates one tab per adapter page, taking the labels from getPageTitle.
        tab.setupWithViewPager(vp);
        ViewUtils.setIndicator(tab, 20, 20);
        // types 1 (or none) and 2 open the child list with each child's commission, 3 the invite rewards.
        int type = getIntent().getIntExtra("type", 1);
        // For example, type 3 opens the third tab at index 2, and any other value opens index 1.
        // The invite tab at index 0 is reached only by a tap or an InviteEvent.
        vp.setCurrentItem(type == 3 ? 2 : 1);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExplainDialog dialog = new ExplainDialog(ChildActivity.this);
                // Dialog type 2 goes with the third tab, and type 1 with both other tabs,
                // including the invite tab at index 0.
                dialog.setType(vp.getCurrentItem() == 2 ? 2 : 1);
                dialog.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding the finished activity and delivering
        // InviteEvent to it.
        EventBus.getDefault().unregister(this);
    }

    //空列表点击"去收徒"
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toInvite(InviteEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so changing the ViewPager is allowed
        // even if the event was posted from another thread.
        vp.setCurrentItem(0);
    }
}
