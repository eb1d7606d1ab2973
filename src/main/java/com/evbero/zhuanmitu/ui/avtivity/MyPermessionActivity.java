/*
 * Acts as an entry gate. Each time the activity resumes, it checks the permissions in PERMISSIONS
 * and opens PermissionsActivity if any is missing. Once none is missing, it asks the server
 * whether MyApp.token belongs to a logged-in user and stores the answer in MyApp and
 * SharedPreferences. goNext then starts MainActivity or LoginActivity and closes this screen. A
 * denied result from the permission screen finishes the activity; otherwise onResume runs the
 * check again on return.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.Manifest;
import android.content.Intent;
import android.util.Log;

import com.evbero.zhuanmitu.MainActivity;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.base.PermissionsActivity;
import com.evbero.zhuanmitu.base.PermissionsChecker;
import com.evbero.zhuanmitu.bean.StateBean;
import com.evbero.zhuanmitu.utils.JsonUtils;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class MyPermessionActivity extends BaseActivity {
    /**
     * Matched in onActivityResult to recognise the reply from the permission screen.
     */
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker;
    /**
     * The same array goes to the checker and to PermissionsActivity; the login check runs only
     * when the checker reports none of them lacking.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public int getContentViewResId() {
        return R.layout.activity_my_permession;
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
        // Created in initView because onResume calls it on every resume.
        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        // onResume also runs after returning from PermissionsActivity, which is how granted
        // permissions lead on to the login check.
        super.onResume();
        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();

        } else {
            // The path is relative, so EasyHttp resolves it against its configured base URL.
            EasyHttp.get("/api/user/checkUserLogin?user_token=" + MyApp.token).execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    // A request error counts as logged out; setting pid to "0" makes goNext pick
                    // LoginActivity.
                    MyApp.pid = "0";
                    MyApp.isLogin = false;
                    SharedPreferencesUtil.getInstance().putBoolean("isLogin", false);
                    goNext();
                }

                @Override
                public void onSuccess(String s) {
                    if (s != null) {
                        StateBean stateBean = JsonUtils.getStateBean(s);
                        Log.e("sss", s);
                        // The user counts as logged in only when ret is 1000 and islogin is 1; any
                        // other reply takes the logged-out branch.
                        if (stateBean != null && stateBean.getRet() == 1000 && stateBean.getIslogin() == 1) {
                            MyApp.pid = stateBean.getUid();
                            MyApp.uname = stateBean.getUname();
                            MyApp.isLogin = true;
                            // pid and the flag are saved on success, while both logged-out
                            // branches write only the flag.
                            SharedPreferencesUtil.getInstance().putString("pid", stateBean.getUid());
                            SharedPreferencesUtil.getInstance().putBoolean("isLogin", true);
                        } else {
                            MyApp.pid = "0";
                            MyApp.isLogin = false;
                            SharedPreferencesUtil.getInstance().putBoolean("isLogin", false);
                        }
                        goNext();
                    }
                }
            });
        }
    }

    private void goNext() {
        Intent intent;
        // LoginActivity is chosen when isLogin is false or pid is "0"; finish() then removes this
        // gate from the back stack.
        if (MyApp.isLogin && !MyApp.pid.equals("0")) {
            intent = new Intent(MyPermessionActivity.this, MainActivity.class);
        } else {
            intent = new Intent(MyPermessionActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }


    // 启动权限配置页面
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

}
