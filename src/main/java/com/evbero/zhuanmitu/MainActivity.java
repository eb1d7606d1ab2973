/*
 * Switches the main screen between five tab fragments, recolors the tab labels, and closes the
 * screen when a FinishEvent is posted. BaseActivity calls initView, initData and initListener in
 * that order, so the tabs and fragments exist before the first select and before clicks are wired.
 * select hides the visible fragment and shows or adds the chosen one in a single transaction.
 */
package com.evbero.zhuanmitu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.event.FinishEvent;
import com.evbero.zhuanmitu.ui.fragment.HighMoneyFragment;
import com.evbero.zhuanmitu.ui.fragment.HomeFragment;
import com.evbero.zhuanmitu.ui.fragment.InviteFragment2;
import com.evbero.zhuanmitu.ui.fragment.MeFragment2;
import com.evbero.zhuanmitu.ui.fragment.MessageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home of a logged-in user: five tabs. Each fragment is created once, added on its first visit and
 * then only shown or hidden, so its view (and EventBus registration) is never made twice.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView[] tabs;
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_main;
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
        // Paired with unregister in onDestroy, so the FinishEvent subscriber below gets events for
        // as long as the activity lives.
        EventBus.getDefault().register(this);
        // The order must match the fragments array, because tab i selects fragments[i].
        tabs = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_high),
                findViewById(R.id.main_tab_invite), findViewById(R.id.main_tab_cash), findViewById(R.id.main_tab_me)};
    }

    @Override
    public void initData() {
        fragments = new Fragment[]{new HomeFragment(), new HighMoneyFragment(), new InviteFragment2(),
                new MessageFragment(), new MeFragment2()};
        // Opens the home tab at start; this relies on tabs already being filled by initView.
        select(0);
    }

    @Override
    public void initListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view by reference to find its index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // Tapping the tab that is already open does nothing, so no empty transaction is made.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != -1) {
            ft.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.main_container, fragments[index]);
        }
        // commitNow, so isAdded() is already true at the next tap.
        ft.commitNow();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // Only the chosen tab gets colorSelect and every other tab is reset; for example,
            // select(2) colors tab 2 and resets tabs 0, 1, 3 and 4.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorSelect : R.color.colorTextNormal));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //退出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishEvent event) {
        // Runs on the main thread and calls Activity.finish(), so any posted FinishEvent closes
        // this screen.
        finish();
    }
}
