/*
 * Shows one fixed web page in the activity through AgentWeb, under a toolbar titled 收徒说明 whose
 * navigation button closes the screen. All the work happens in initView; initData and initListener
 * are left empty.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.just.library.AgentWeb;

public class MakingInstructionActivity extends BaseActivity {

    private Toolbar toolbar;
    private FrameLayout container;
    private AgentWeb mAgentWeb;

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
        return  R.layout.toolbar_layout;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        TextView title = (TextView) findViewById(R.id.common_toolbar_title);
        title.setText("收徒说明");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        container=(FrameLayout) findViewById(R.id.web_container);
        // AgentWeb is built inside container, filling it in both directions, shows its default
        // progress bar, and starts loading the fixed address as soon as go is called.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .createAgentWeb()
                .ready()
                .go("http://app.sample-app.example/app/ui/recruit");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

}
