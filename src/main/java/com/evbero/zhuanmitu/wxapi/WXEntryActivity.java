/*
 * Carries a WeChat OAuth login through to the app's own server login. onResp swaps the
 * authorization code for tokens, stores openid, access_token and refresh_token in
 * SharedPreferencesUtil, then starts a Handler state machine: message 0 checks the token, message
 * 1 either fetches the WeChat profile or refreshes the token and loops back to 0, and message 2
 * sends the profile JSON plus device info to the app server. Each handler stage rereads the tokens
 * from preferences, so every write must be committed before the next message is sent. The server
 * reply decides between the phone-binding screen and a completed login.
 */
package com.evbero.zhuanmitu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evbero.zhuanmitu.Constants;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.bean.ClientBean;
import com.evbero.zhuanmitu.bean.ErrBean;
import com.evbero.zhuanmitu.bean.LoginBean;
import com.evbero.zhuanmitu.bean.RefreshBean;
import com.evbero.zhuanmitu.bean.UserBean;
import com.evbero.zhuanmitu.bean.UserInfo;
import com.evbero.zhuanmitu.bean.WetCatLoginBean;
import com.evbero.zhuanmitu.manager.EventManager;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.avtivity.MyPermessionActivity;
import com.evbero.zhuanmitu.ui.avtivity.PhoneLoginActivity;
import com.evbero.zhuanmitu.utils.JsonUtils;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.evbero.zhuanmitu.utils.SystemUtils;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.net.URLEncoder;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Preferences singleton shared by onResp and every handler stage; assigned in onCreate and
     * read only inside later network callbacks.
     */
    private SharedPreferencesUtil instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the launching intent to the SDK, which dispatches it to onReq or onResp on this
        // activity.
        Constants.wx_api.handleIntent(getIntent(), this);
        instance=SharedPreferencesUtil.getInstance();
    }

    /**
     * Incoming requests from WeChat are not handled; the activity just closes.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK leads to network work; denial, cancel and any other code are logged and fall
        // through to finish().
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                Log.e("WXTest", "onResp ERR_AUTH_DENIED");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Log.e("WXTest", "onResp ERR_USER_CANCEL ");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.e("WXTest", "onResp OK");
                //用户同意 , 获取授权码
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
                    //获取授权码code,通过这个code获取access_token
                    String code = newResp.code;
                    Log.e("WXTest", "onResp code = " + code);

                    // The code is concatenated into the query without encoding.
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&" +
                            "secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
                    Log.e("WXTest", "url https://api.weixin.qq.com/sns/oauth2/access_token");

                    MyOkHttp okHttp=MyOkHttp.getOkHttpClientInstance();
                    okHttp.runGET(url, new GsonObjectCallback<UserInfo>() {
                        @Override
                        public void onOK(UserInfo userInfo) {
                            String openid=userInfo.getOpenid();
                            String access_token=userInfo.getAccess_token();
                            // These three keys are the only shared state between this callback and
                            // the handler, which reads them back under the same names.
                            instance.putString("openid",openid);
                            instance.putString("access_token",access_token);
                            instance.putString("refresh_token",userInfo.getRefresh_token());
                            instance.commit();
                            // Sends message 0 after a 1000 ms delay to start the validity check.
                            handler.sendEmptyMessageDelayed(0,1000);
                            Log.e("ueserInfo",userInfo.toString());
                        }

                        @Override
                        public void onFailed(Request request, IOException e) {
                            Log.e("失败","shibai");
                            ToastUtils.showToast("请求失败");
                        }
                    });
                }

                break;
            default:
                Log.e("WXTest", "onResp default errCode " + baseResp.errCode);

                break;
        }

        // Runs as soon as the request is queued, so the token exchange and the handler stages
        // complete after finish() has been called.
        finish();
    }
    /**
     * Anonymous Handler bound to the Looper of the thread that builds the activity; message.what
     * selects the stage: 0 validate, 1 branch on the result, 2 server login.
     */
    private Handler handler=new Handler(){
        // One client instance serves every stage of the chain.
        MyOkHttp okHttp= MyOkHttp.getOkHttpClientInstance();
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Read fresh on each message so a refresh in stage 1 is seen by the next stage 0;
            // missing keys become empty strings.
            final String openid=instance.getString("openid","");
            final String access_token=instance.getString("access_token","");
            final String refresh_token=instance.getString("refresh_token","");
            switch (msg.what){
                case 0:
                    //拼接校验授权是否有效的链接
                    String url2="https://api.weixin.qq.com/sns/auth?access_token="+access_token+"&openid="+openid;
                    Log.e("url2","https://api.weixin.qq.com/sns/auth");
                    okHttp.runGET(url2, new GsonObjectCallback<ErrBean>() {
                        @Override
                        public void onOK(ErrBean errBean) {
                            int errcode=errBean.getErrcode();
                            Message message=Message.obtain();
                            message.what=1;
                            message.obj=errcode;
                            // The errcode travels boxed as an Integer in obj and is cast back in
                            // case 1.
                            handler.sendMessage(message);
                            Log.e("成功未实销","=======");
                        }

                        @Override
                        public void onFailed(Request request, IOException e) {
                            Log.e("失效","00000");
                        }
                    });
                    break;
                case 1:
                    //验证授权是否合法。0-合法
                    int errcode=(Integer) msg.obj;
                    if(errcode==0){
                        // Valid token: fetch the profile, serialize it back to JSON and pass it to
                        // stage 2 as a String.
                        String url="https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
                        okHttp.runGET(url, new GsonObjectCallback<UserBean>() {
                            @Override
                            public void onOK(UserBean userBean) {
                                //将对象转换成json格式数据
                                Gson gson=new Gson();
                                String json=gson.toJson(userBean);
                                Log.e("gson--userData",userBean.toString());
                                Log.e("json--",json);
                                Message message=Message.obtain();
                                message.what=2;
                                message.obj=json;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onFailed(Request request, IOException e) {
                                Log.e("gson--userData","失败");
                            }
                        });
                    }else{
                        //授权失效的情况
                        String url="https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token="+refresh_token;
                        // Invalid token: only the refresh_token is sent, and the response replaces
                        // all three stored values.
                        okHttp.runGET(url, new GsonObjectCallback<RefreshBean>() {
                            @Override
                            public void onOK(RefreshBean refreshBean) {
                                // These locals shadow the handler's final variables; the new
                                // values reach later stages only through preferences.
                                String access_token=refreshBean.getAccess_token();
                                String openid=refreshBean.getOpenid();
                                String refresh_token=refreshBean.getRefresh_token();
                                instance.putString("access_token",access_token);
                                instance.putString("openid",openid);
                                instance.putString("refresh_token",refresh_token);
                                instance.commit();
                                //刷新后重新校验授权
                                handler.sendEmptyMessageDelayed(0,1000);
                                Log.e("失效后刷新","成功");
                            }

                            @Override
                            public void onFailed(Request request, IOException e) {
                                Log.e("onFiled","刷新失败");
                            }
                        });
                    }
                    break;
                case 2:
                    // JSON string produced by stage 1 from the UserBean.
                    String user_data=(String)msg.obj;
                    String code="";
                    String client=getClient();
                    String authStr="";
                    try {
                        // Both values are JSON and are URL-encoded for the query string;
                        // access_token is inserted unencoded.
                        user_data= URLEncoder.encode(user_data,"utf-8");
                        client=URLEncoder.encode(client,"utf-8");
                        String url="https://api.example/api/thirdPassport/weixinLogin?" +
                                "user_data="+user_data+"&code="+code
                                +"&client="+client+"&access_token="+access_token+"&authStr="+authStr;

                        // A new AsyncHttpClient per login attempt, with the request tied to this
                        // activity as its context.
                        AsyncHttpClient httpClient=new AsyncHttpClient();
                        httpClient.get(WXEntryActivity.this,url, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                ToastUtils.showToast("请求失败");
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                // A substring match on the raw body picks the branch, and ret is
                                // checked again after parsing; for example a body containing
                                // "ret":4666 opens PhoneLoginActivity with the server's message,
                                // while any ret other than 4666 or 1000 produces no action.
                                if (s.contains("\"ret\":4666")){
                                    Gson gson=new Gson();
                                    WetCatLoginBean login=gson.fromJson(s,WetCatLoginBean.class);
                                    // getMsg() must be non-null here or this line throws inside
                                    // the callback.
                                    String mes=login.getMsg().getValue();
                                    int ret=login.getRet();
                                    if (ret==4666){
                                        //跳转到绑定手机的页面
                                        Intent intent=new Intent(WXEntryActivity.this,PhoneLoginActivity.class);
                                        intent.putExtra("msg",mes);
                                        startActivity(intent);
                                        EventManager.finishLogin();
                                        finish();
                                    }


                                }else if (s.contains("\"ret\":1000")){
                                    // Success path: token and login flag go to both the MyApp
                                    // static fields and preferences before the next screen opens.
                                    LoginBean loginBean= JsonUtils.getLoginBean(s);
                                    int r=loginBean.getRet();
                                    if (r==1000){
                                        MyApp.isLogin =true;
                                        MyApp.token=loginBean.getToken();
                                        // Uses putBoolean and putString with no commit() call
                                        // here, unlike the token writes above.
                                        SharedPreferencesUtil.getInstance().putBoolean("isLogin",MyApp.isLogin);
                                        SharedPreferencesUtil.getInstance().putString("token",loginBean.getToken());
                                        startActivity(new Intent(WXEntryActivity.this,MyPermessionActivity.class));
                                        EventManager.finishLogin();
                                        finish();
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the device description sent as the client parameter: system version, an IMEI-based
     * uuid, model and brand, serialized by Gson to JSON that case 2 URL-encodes.
     */
    private String getClient(){
        //向服务器传递的json数据格式
        ClientBean clientBean=new ClientBean();
        clientBean.setVersion(SystemUtils.getSystemVersion());
        clientBean.setUuid(SystemUtils.getIMEI(MyApp.getsInstance()));
        clientBean.setModel(SystemUtils.getSystemModel());
        clientBean.setManufacturer(SystemUtils.getDeviceBrand());

        Gson gson=new Gson();
        String json=gson.toJson(clientBean);
        return json;
    }
}
