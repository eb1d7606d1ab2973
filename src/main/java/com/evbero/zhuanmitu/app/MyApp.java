/*
 * Starts the process: keeps the Application instance, reloads the saved login into static fields,
 * sets the HTTP base URL, creates the WeChat API, then asks the server for version info to fill
 * qq_qun. The static fields act as shared session state for the whole process.
 */
package com.evbero.zhuanmitu.app;

import android.app.Application;

import com.evbero.zhuanmitu.Constants;
import com.evbero.zhuanmitu.bean.UpdateBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhouyou.http.EasyHttp;

import java.io.IOException;

public class MyApp extends Application {

    /**
     * Set in onCreate, and null until the Application is created.
     */
    private static MyApp sInstance;

    public static String token;
    public static String pid = "0";
    public static String uname;
    public static boolean isLogin;
    public static boolean isShow = true;
    public static boolean isBindWx;
    public static boolean isBindPhone;
    public static boolean isBindWechat;
    public static String qq_qun;

    public static MyApp getsInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // restore the saved login
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        token = sp.getString("token");
        // Falls back to "0" when nothing was saved, which matches the field's default.
        pid = sp.getString("pid", "0");
        uname = sp.getString("uname");
        isLogin = sp.getBoolean("isLogin");

        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl("https://api.app.example");

        // Constants.wx_api stays null until this line runs, so it must not be used earlier.
        Constants.wx_api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        Constants.wx_api.registerApp(Constants.APP_ID);

        MyOkHttp.getOkHttpClientInstance().runGET("http://api.sample-app.example/api/other/getVersion", new GsonObjectCallback<UpdateBean>() {
            @Override
            public void onFailed(Request request, IOException e) {

            }

            @Override
            public void onOK(UpdateBean bean) {
                // Only ret 1000 counts as success; on any other ret, or on a failed request,
                // qq_qun stays null.
                if (bean != null && bean.getRet() == 1000) {
                    qq_qun = bean.getData().getQq_qun();
                }
            }
        });
    }
}
