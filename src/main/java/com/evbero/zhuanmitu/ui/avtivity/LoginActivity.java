/*
 * Login screen with two routes: WeChat authorization through the WeChat SDK, and phone login in
 * PhoneLoginActivity. The phone route returns a token through onActivityResult, which is saved to
 * SharedPreferences and MyApp before moving on to MyPermessionActivity. The WeChat route only
 * sends the authorization request here and waits for a LoginFinishEvent on the EventBus to close
 * this screen. On start it also requests version data to show a QQ group number.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbero.zhuanmitu.Constants;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.UpdateBean;
import com.evbero.zhuanmitu.event.LoginFinishEvent;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.evbero.zhuanmitu.view.LoadingDialog;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code used when starting PhoneLoginActivity; onActivityResult accepts a token only
     * when the result code equals RESULT_CODE.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 200;
    private TextView qq;
    private ImageView wx, phone;
    private LoadingDialog dialog;
    private boolean isWXLogin;


    @Override
    public int getContentViewResId() {
        return R.layout.activity_login;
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
        qq = (TextView) findViewById(R.id.tv_qq);
        wx = (ImageView) findViewById(R.id.login_weixin);
        phone = (ImageView) findViewById(R.id.login_phone);
        // Shown when WeChat login starts; touches outside it do not cancel it, so it stays up
        // while the request is pending.
        dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // Constants.wx_api is a shared static; it is created and registered with the same app id
        // here, before onClick can call sendReq on it.
        Constants.wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        Constants.wx_api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initData() {
        String  url = "http://api.sample-app.example/api/other/getVersion";
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<UpdateBean>() {
            @Override
            public void onFailed(Request request, IOException e) {

            }

            @Override
            public void onOK(UpdateBean object) {
                // Only ret 1000 with a non-null object updates the label.
                if (object != null && object.getRet()==1000){
                    qq.setText("登录不上请加QQ群:"+object.getData().getQq_qun());
                }
            }
        });
    }

    @Override
    public void initListener() {
        wx.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }



    /**
     * Other request codes, a different result code or missing data all leave the user on this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                   if(resultCode==RESULT_CODE){
                       if(data!=null){
                           String token = data.getStringExtra("token");
                           // Saved in preferences for later launches and copied into MyApp for the
                           // running process.
                           SharedPreferencesUtil.getInstance().putString("token",token);
                           SharedPreferencesUtil.getInstance().putBoolean("isLogin",true);
                           MyApp.isLogin=true;
                           MyApp.token=token;
                           startActivity(new Intent(this, MyPermessionActivity.class));
                           // Finishing here keeps back on the next screen from returning to login.
                           finish();
                       }
                   }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(LoginFinishEvent event) {
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_phone:
                startActivityForResult(new Intent(this, PhoneLoginActivity.class), REQUEST_CODE);
                break;
            case R.id.login_weixin:
                if (dialog != null) {
                    dialog.show();
                }
                // Asks WeChat for the snsapi_userinfo scope; the state string comes back unchanged
                // in WeChat's response, and the loading dialog stays up until this screen closes.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                Constants.wx_api.sendReq(req);
                break;

        }
    }
}
