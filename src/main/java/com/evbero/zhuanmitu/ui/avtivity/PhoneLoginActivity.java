/*
 * Signs a user in by phone number and SMS code in two server steps. The first request returns a
 * token, and a token-login request then returns the token to keep. The msg extra read in initView
 * picks the path. Without msg, the final token goes back to the caller through setResult. With
 * msg, the first request also carries data drawn from msg, and the final token is stored before
 * the permission screen opens. A separate control requests the SMS code and, once the server
 * confirms, drives a one-second Handler countdown that keeps it disabled. initListener needs the
 * views that initView finds.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.ClientBean;
import com.evbero.zhuanmitu.bean.LoginBean;
import com.evbero.zhuanmitu.bean.SmsBean;
import com.evbero.zhuanmitu.utils.JsonUtils;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.evbero.zhuanmitu.utils.SystemUtils;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.cookie.PersistentCookieStore;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

//手机号登录界面
public class PhoneLoginActivity extends BaseActivity {
    public static final int REQUEST_CODE=100;//获取Code请求码
    /**
     * Passed to setResult by loginToken together with a token extra, so a caller that started this
     * screen for a result can recognise a successful plain login.
     */
    public static final int RESULT_CODE=200;//设置返回码
    /**
     * Empty or absent selects the plain login path in the submit listener, and any text selects
     * the path that also sends third_sso_data.
     */
    private String msg;//登录传递过来的msg;
    private TextView tv_get;

    /**
     * Appended after the remaining seconds, so the control reads for example 60S后重新发送.
     */
    private String tag="S后重新发送";
    /**
     * Seconds left in the resend countdown; the handler decrements it each tick and resets it to
     * 60 when it reaches zero.
     */
    private int time=60;

    /**
     * JSON description of the device, built once by getClient and sent as the client parameter of
     * both login requests.
     */
    private String client;

    private static final String OK="客户端登陆成功";
    private static final String WRONG="请求失败";
    private EditText mPhone;
    private EditText mNumber;
    private Button submit;
    private Toolbar toolbar;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_phone_lpgin;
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
        // Must be read before the submit listener runs, because that listener branches on it.
        msg = getIntent().getStringExtra("msg");
        client = getClient();
        toolbar = findViewById(R.id.common_toolbar);
        TextView title=findViewById(R.id.common_toolbar_title);
        title.setText("手机号登录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNumber=findViewById(R.id.et_number);
        mPhone=findViewById(R.id.et_phone);
        tv_get=findViewById(R.id.tv_get);
        submit=findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone1 = mPhone.getText().toString();
                String number = mNumber.getText().toString();
                // In either branch, an empty phone or code sends nothing and shows no message.
                if(TextUtils.isEmpty(msg)) {
                    //不是通过微信授权登录过来
                    if (!TextUtils.isEmpty(phone1) && !TextUtils.isEmpty(number)) {
                        // First step of the plain path: exchange phone and SMS code for a token,
                        // which loginToken then trades for the final one.
                        GetRequest req = EasyHttp.get("/api/user/login")
                                .params("mobile", phone1)
                                .params("sms_code", number)
                                .params("client", client);
                        req.execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtils.showToast("请求失败");
                            }

                            @Override
                            public void onSuccess(String result) {
                                // A null body is ignored silently; a reply without a token shows
                                // the server's own msg instead.
                                if (result != null) {
                                    LoginBean loginBean = JsonUtils.getLoginBean(result);
                                    if(!TextUtils.isEmpty(loginBean.getToken())){
                                        //登录成功，获取{token}重新请求服务器获取用户数据
                                        loginToken(loginBean.getToken());
                                    }else{
                                        ToastUtils.getNewToast(PhoneLoginActivity.this,loginBean.getMsg()).show();
                                    }
                                }
                            }
                        });
                    }
                }else{
                    //是通过微信授权登录过来
                    if(!TextUtils.isEmpty(phone1)&&!TextUtils.isEmpty(number)){
                        //1.获取授权过来的信息字符串
                        String ssoData = JsonUtils.getWetCatLoginBeanMsg(msg);
                        // Same first step, plus third_sso_data extracted from msg; its token
                        // continues through loginTokenByWeixin rather than loginToken.
                        EasyHttp.get("/api/user/login")
                                .params("mobile", phone1)
                                .params("sms_code", number)
                                .params("client", client)
                                .params("third_sso_data", ssoData)
                                .execute(new SimpleCallBack<String>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        ToastUtils.showToast("请求失败");
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        if(s!=null) {
                                            LoginBean loginBean = JsonUtils.getLoginBean(s);
                                            if (!TextUtils.isEmpty(loginBean.getToken())) {
                                                loginTokenByWeixin(loginBean.getToken());
                                            } else {
                                                ToastUtils.showToast(loginBean.getMsg()+"4");

                                            }
                                        }
                                    }
                                });

                    }
                }

            }
        });

        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mPhone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast("手机号码不能为空");
                }else{
                    // Disabled before the request so repeated taps cannot fire several SMS
                    // requests. Every failure branch below re-enables it, and success leaves it
                    // disabled until the countdown finishes.
                    tv_get.setClickable(false);
                    GetRequest  request = EasyHttp.get("/api/user/sendSms?mobile="+phone);
                    request.execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            tv_get.setClickable(true);
                            ToastUtils.showToast("请求失败");
                        }

                        @Override
                        public void onSuccess(String s) {
                            if(s!=null){
                                SmsBean smsBean=JsonUtils.getSmsBean(s);
                                // Only ret 1000 together with data true counts as sent and starts
                                // the countdown; any other reply shows the server's msg.
                                if(smsBean.getRet()==1000&&smsBean.getData()){
                                    handler.sendEmptyMessage(1);
                                }else{
                                    tv_get.setClickable(true);
                                    ToastUtils.showToast(smsBean.getMsg());
                                }

                            }else{
                                tv_get.setClickable(true);
                                ToastUtils.showToast("请求失败");
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Gathers OS version, IMEI, model and brand into a ClientBean and serialises it with Gson. The
     * resulting JSON string is what both login requests send as client.
     */
    private String getClient(){
        ClientBean bean=new ClientBean();
        bean.setVersion(SystemUtils.getSystemVersion());
        bean.setUuid(SystemUtils.getIMEI(MyApp.getsInstance()));
        bean.setModel(SystemUtils.getSystemModel());
        bean.setManufacturer(SystemUtils.getDeviceBrand());
        Gson gson=new Gson();
        String json=gson.toJson(bean);

        return json;
    }
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so its ticks run there and may update tv_get.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // With time at 60, the first tick shows 60S后重新发送, decrements time and posts
                    // the next tick one second later. The tick that shows 1 leaves time at 0, so
                    // the following tick, about 60 seconds after the SMS was confirmed, re-enables
                    // the control, restores its label and resets time to 60.
                    if(time>0){
                        tv_get.setText(time+tag);
                        time--;
                        handler.sendEmptyMessageDelayed(1,1000);
                    }else{
                        tv_get.setClickable(true);
                        tv_get.setText("获取验证码");
                        time=60;
                    }
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler stops updating a finished screen.
        handler.removeMessages(1);
    }

    /**
     * Second step of the msg path. It trades the first token for the final one, saves it under
     * token with isLogin true in SharedPreferences, mirrors both in MyApp's static fields, then
     * opens MyPermessionActivity and closes this screen. A reply with an empty token does nothing,
     * and the three numbered toasts tell a network error, a null bean and a null body apart.
     */
    private void loginTokenByWeixin(String token) {
        // 30 * 1000 ms gives this request 30 seconds for each of read, write and connect.
        GetRequest req = EasyHttp.get("/api/user/clientTokenLogin")
                .params("token", token)
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000);
        req.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast("请求失败1");
            }

            @Override
            public void onSuccess(String s) {
                if(s!=null){
                    LoginBean bean=JsonUtils.getLoginTokenBean(s);
                    if (bean != null) {
                        String token=bean.getToken();
                        if(!TextUtils.isEmpty(token)){
                            //存储新的token,跳转到开启辅助权限界面即可
                            SharedPreferencesUtil.getInstance().putString("token",token);
                            SharedPreferencesUtil.getInstance().putBoolean("isLogin",true);
                            MyApp.isLogin=true;
                            MyApp.token=token;
                            startActivity(new Intent(PhoneLoginActivity.this,MyPermessionActivity.class));
                            finish();
                        }

                    }else{
                        ToastUtils.showToast("请求失败2");
                    }
                }else{
                    ToastUtils.showToast("请求失败3");
                }
            }
        });
    }
    /**
     * Second step of the plain path. On a non-empty token it returns that token in the token extra
     * with RESULT_CODE and finishes. An empty token leaves the screen open with no message and no
     * result set.
     */
    private void loginToken(String token) {
        GetRequest req = EasyHttp.get("/api/user/clientTokenLogin")
                .params("token", token)
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000);
        req.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onSuccess(String s) {
                if(s!=null){
                    LoginBean bean=JsonUtils.getLoginTokenBean(s);
                    if (bean != null) {
                        if(!TextUtils.isEmpty(bean.getToken())){
                            Intent intent=new Intent();
                            intent.putExtra("token",bean.getToken());
                            setResult(RESULT_CODE,intent);
                            finish();
                        }

                    }else{
                        ToastUtils.showToast("请求失败");
                    }
                }else{
                    ToastUtils.showToast("请求失败");
                }
            }
        });
    }
    private String unescapeUnicode(String data)
    {
        return data.replace("{\"third_data\":\"", "");
    }
    /**
     * 打印Cookie
     */
    private void logCookie() {
        PersistentCookieStore cookieStore = EasyHttp.getCookieJar().getCookieStore();
        List<Cookie> cookies = cookieStore.getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            Log.e("cookie",cookies.get(i).name() + ":::" + cookies.get(i).value());
        }
    }
    /**
     * 添加Cookie
     */
    private void addCookie(String urlString) {
        //添加Cookie必须在请求之前添加，否则添加无效
        CookieManger cookieJar = EasyHttp.getCookieJar();
        cookieJar.removeAll();
        HttpUrl parseUrl = HttpUrl.parse(urlString);
        Cookie cookie_third = new Cookie.Builder().name("third_sso_data").value(getIntent().getStringExtra("msg")).domain(parseUrl.host()).build();
        List<Cookie> cookieList = new ArrayList<>();
        cookieList.add(cookie_third);
        cookieJar.addCookies(cookieList);
    }
}
