/*
 * Settings screen whose rows open the bind, suggestion and user-agreement pages. Logging out
 * clears the login fields in MyApp and the same keys in SharedPreferencesUtil, starts
 * LoginActivity, finishes this screen and calls EventManager.finish(). The activity is also
 * registered on the default EventBus from initView until onDestroy, so a FinishEvent posted
 * elsewhere closes it.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.Intent;
import android.view.View;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.event.FinishEvent;
import com.evbero.zhuanmitu.manager.EventManager;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {


    private View bindingView;
    private View proposalView;
    private View agreementView;
    private View exitLogonView;
    private View backView;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_setting;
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
        // Registration is what lets finish(FinishEvent) receive events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        bindingView = findViewById(R.id.btn_binding);
        proposalView = findViewById(R.id.btn_proposal);
        agreementView = findViewById(R.id.btn_agreement);
        exitLogonView = findViewById(R.id.btn_exit_logon);
        backView = findViewById(R.id.btn_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BindActivity.class, null);
            }
        });
        proposalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SuggestActivity.class, null);
            }
        });
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(SettingActivity.this, NormalWebActivity.class);
                // Only a relative path goes in as the url extra, with the page title as a second
                // extra.
                it.putExtra("url", "/app/ui/agreement");
                it.putExtra("title", "用户协议");
                openActivityByIntent(it);
            }
        });
        exitLogonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the in-memory session; pid goes back to "0", not to an empty string,
                // matching the value stored below.
                MyApp.isLogin = false;
                MyApp.pid = "0";
                MyApp.uname = "";
                MyApp.token = "";
                //注销成功后清空用户信息
                SharedPreferencesUtil.getInstance().putString("pid","0");
                SharedPreferencesUtil.getInstance().putString("uname","");
                SharedPreferencesUtil.getInstance().putString("token","");
                SharedPreferencesUtil.getInstance().putBoolean("isLogin",false);
                // Opens the login screen before finishing this one, then calls
                // EventManager.finish().
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
                EventManager.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and only calls finish(), so any FinishEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishEvent event) {
        finish();
    }
}
