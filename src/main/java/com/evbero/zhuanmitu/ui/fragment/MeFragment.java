/*
 * Hosts the user page in an AgentWeb view that fills the container, exposes a JsInterface to the
 * page's scripts under the name zhuanqiancat, and reloads the page whenever a RefreshMeEvent is
 * posted. Registration with EventBus in initView is paired with unregistration in onDestroy, so
 * events only arrive while the fragment is alive.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.event.RefreshMeEvent;
import com.evbero.zhuanmitu.utils.JsInterface;
import com.just.library.AgentWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    private FrameLayout container;
    private AgentWeb mAgentWeb;
    private AgentWeb.PreAgentWeb web;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        container = (FrameLayout) view.findViewById(R.id.container);
        web = AgentWeb.with(mActivity)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor() // 使用默认进度条
                .createAgentWeb()
                .ready();
        // go starts loading and returns the AgentWeb whose JS interface holder is used next, so
        // the bridge object is added after the load has begun.
        mAgentWeb = web.go("https://app.invite-demo.example/app/ui/home#page_user");
        mAgentWeb.getJsInterfaceHolder().addJavaObject("zhuanqiancat", new JsInterface(mActivity));

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it drives the WebView; it reloads through the same ready
     * builder, and the null checks make it do nothing before initView has set the fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMeEvent event) {
        if (mAgentWeb != null) {
            if (web != null) {
                web.go("https://app.invite-demo.example/app/ui/home#page_user");
            }
        }
    }
}
