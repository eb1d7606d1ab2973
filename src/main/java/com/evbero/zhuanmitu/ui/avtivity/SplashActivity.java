/*
 * Shows a swipeable three-image guide only when the installed version code differs from the one
 * saved in preferences, then moves on to MyPermessionActivity. initView starts MTA statistics and
 * fills the ViewPager, and a click reported by the adapter leaves the splash. initData compares
 * the versions: when they match it skips straight ahead, and on a new or changed version it
 * records the current code so the next launch skips the guide.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.ui.adapter.ViewPagerAdapter2;
import com.evbero.zhuanmitu.utils.AppUtils;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

public class SplashActivity extends BaseActivity {
    private ViewPager vp;
    /**
     * Drawable ids for the guide pages, in the order they are handed to the adapter.
     */
    private int[]data;

    @Override
    public int getContentViewResId() {
        return R.layout.splash_layout;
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

        try {
            // A failure to start statistics is only logged, so the splash carries on either way.
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.3.1");
            Log.e("MTA","MTA初始化成功");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            Log.e("MTA","MTA初始化失败"+e);
        }

        vp = (ViewPager) findViewById(R.id.vp);
        data = new int[]{R.mipmap.splash1,R.mipmap.splash2,R.mipmap.splash3};
        ViewPagerAdapter2 adapter=new ViewPagerAdapter2(data,this);
        vp.setAdapter(adapter);
        // When the adapter reports a click, go on to MyPermessionActivity and finish this screen,
        // so Back does not return to the guide.
        adapter.setOnClick(new ViewPagerAdapter2.PagerOnClick() {
            @Override
            public void onClick() {
                startActivity(new Intent(SplashActivity.this,MyPermessionActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        int code1 = getAppVersionCode(AppUtils.getAppContext());
        int code2 = SharedPreferencesUtil.getInstance().getInt("versionCode");
        // A mismatch means a first run or an upgrade, so the new code is stored and the guide
        // stays up; equal codes skip the guide at once.
        if(code1!=code2) {
            SharedPreferencesUtil.getInstance().putInt("versionCode", code1);
        }else {
            startActivity(new Intent(this,MyPermessionActivity.class));
            finish();
        }
    }

    /**
     * Returns the manifest version code, or 0 when the version name is null or empty or when the
     * package lookup throws.
     */
    private int getAppVersionCode(Context context) {
        int versioncode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            versioncode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return 0;
            }
        } catch (Exception e) {

        }
        return versioncode;
    }

    @Override
    public void initListener() {

    }
}
