/*
 * Shows which sign-in methods are linked to the account by reading the binding flags on MyApp once
 * in initView and marking each bound row with a label. Tapping the first row while no WeChat
 * binding exists asks for confirmation. On confirm, loginOut wipes the session both in MyApp and
 * in shared preferences, then opens the login screen. The activity registers with EventBus in
 * initView and unregisters in onDestroy, so the two calls must stay paired.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.allen.library.SuperTextView;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.event.EmptyEvent;
import com.evbero.zhuanmitu.manager.EventManager;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindActivity extends BaseActivity {

    /**
     * Row 1 reflects the WeChat flag and reacts to taps; row 2 reflects the phone flag.
     */
    private  SuperTextView stv1,stv2;
    private View view;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bind;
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
        EventBus.getDefault().register(this);
        view = findViewById(R.id.btn_back);
        stv1 = (SuperTextView) findViewById(R.id.stv1);
        stv2 = (SuperTextView) findViewById(R.id.stv2);
        // The labels are set only here, so a binding made while this screen is open does not show
        // until the screen is created again.
        if (MyApp.isBindWx){
            stv1.setRightString("已绑定");
        }
        if (MyApp.isBindPhone){
            stv2.setRightString("已绑定");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        stv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an unbound account gets the dialog; when the binding already exists the tap
                // does nothing.
                if (!MyApp.isBindWx){
                    AlertDialog.Builder builder = new AlertDialog.Builder(BindActivity.this);
                    builder.setTitle("提示");
                    builder.setIcon(R.mipmap.logo);
                    builder.setMessage("是否退出登录,选择微信登录绑定？");
                    //积极的选择
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            loginOut();
                        }
                    });
                    //消极的选择
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * pid is reset to "0" rather than to an empty string, the same value stored under its
     * preference key, so the in-memory and saved copies agree after logout. LoginActivity is
     * started before finish so the task still has a screen to show.
     */
    private void loginOut(){
        MyApp.isLogin = false;
        MyApp.pid = "0";
        MyApp.uname = "";
        MyApp.token = "";
        SharedPreferencesUtil.getInstance().putString("pid","0");
        SharedPreferencesUtil.getInstance().putString("uname","");
        SharedPreferencesUtil.getInstance().putString("token","");
        SharedPreferencesUtil.getInstance().putBoolean("isLogin",false);
        startActivity(new Intent(this,LoginActivity.class));
        finish();
        EventManager.finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noProblem(EmptyEvent event){

    }

}
