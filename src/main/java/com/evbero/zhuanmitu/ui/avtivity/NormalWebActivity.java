/*
 * Shows a web page in an AgentWeb view under a toolbar. The intent supplies a title for the
 * toolbar and a url to load, and the page's own title replaces the toolbar text once it arrives.
 * The toolbar's navigation button and the hardware keys go to AgentWeb first, and the activity
 * closes or takes normal key handling only when AgentWeb does not handle them.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;

public class NormalWebActivity extends BaseActivity {
    private Toolbar toolbar;
    private AgentWeb mAgentWeb;
    private String url;
    private FrameLayout container;
    private TextView tv;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_making_instruction;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    public int getToolBarResId() {
        return R.layout.toolbar_layout;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        tv = (TextView) findViewById(R.id.common_toolbar_title);
        tv.setText(title);
        String web;
        // Any url containing "http" anywhere is loaded as it is; any other value is treated as a
        // path on the app's web host, so "/help.html" becomes that host followed by "/help.html".
        if(url.contains("http"))
            web = url;
         else
            web = "http://app.sample-host.example" + url;

        container = (FrameLayout) findViewById(R.id.web_container);
        // Built in initView so mAgentWeb exists before initListener installs the navigation
        // listener that uses it.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        tv.setText(title);
                    }
                }) //设置 Web 页面的 title 回调
                .createAgentWeb()
                .ready()
                .go(web);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back() returning false means AgentWeb did not step back, so the activity closes
                // instead.
                if (!mAgentWeb.back())
                    finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed when AgentWeb handles it; otherwise normal activity key handling
        // applies.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
