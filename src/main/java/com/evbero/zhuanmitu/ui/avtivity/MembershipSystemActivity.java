/*
 * Shows the signed-in user's membership page. The page has a tab pager with four UpgradeFragment
 * pages, one per membership tier, under a header showing avatar, nickname, registration date and
 * tier badge. initView binds the views, and initData builds the pages and their tab titles, styles
 * the tab indicator through a posted Runnable, then starts loadUser. loadUser fetches the user
 * record over HTTP and fills the header when the reply carries data, and setLevel turns the
 * numeric tier string into a label and icon. The tier numbers 1 to 4 in the fragment arguments
 * follow the tab title order and the cases in setLevel.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.fragment.UpgradeFragment;
import com.evbero.zhuanmitu.utils.AppUtils;
import com.evbero.zhuanmitu.utils.ViewUtils;
import com.evbero.zhuanmitu.view.GlideCircleTransform;
import com.squareup.okhttp.Request;
import com.norbelix.tlvp.views.TabViewPager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MembershipSystemActivity extends BaseActivity {
    /**
     * Pager widget that holds both the pages and its own TabLayout; initData looks the TabLayout
     * up through it.
     */
    private TabViewPager vp;
    private ImageView back;
    /**
     * Parallel to titles: index i in both lists describes the same tab.
     */
    private List<Fragment> data;
    private List<String> titles;
    private TabLayout tab;
    private ImageView me;
    private TextView name;
    private TextView time;
    /**
     * Tier label; setLevel shadows this name with a local int, so it is reached there as
     * this.level.
     */
    private TextView level;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_membership_system;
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
        vp = (TabViewPager) findViewById(R.id.vp);
        back = (ImageView) findViewById(R.id.img_back);
        vp.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.colorSelect));
        me = (ImageView) findViewById(R.id.img_me);
        name = (TextView) findViewById(R.id.tv_name);
        time = (TextView) findViewById(R.id.tv_time);
        level = (TextView) findViewById(R.id.tv_level);
    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("铜牌");
        titles.add("银牌");
        titles.add("金牌");
        titles.add("钻石");
        for (int i = 0; i < 4; i++) {
            UpgradeFragment fragment = new UpgradeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("level", i + 1);
            fragment.setArguments(bundle);
            data.add(fragment);
        }
        // Both lists go in together and must have the same length and order.
        vp.addFragmentAndTitle(data, titles, getSupportFragmentManager());
        // The TabLayout sits inside the TabViewPager's layout, so it is found through vp and not
        // through the activity.
        tab = (TabLayout) vp.findViewById(R.id.mTabLayout);
        // Posting queues the indicator change on the view's message queue, so it runs after
        // initData returns rather than during it.
        tab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tab, 20, 20);
            }
        });
        loadUser();
    }

    /**
     * Forwards to ViewUtils.setIndicator; initData calls it with 20 and 20.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        ViewUtils.setIndicator(tabs, leftDip, rightDip);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadUser() {
        // MyApp.token is read when the request is built, so the current token is sent as the
        // user_token query parameter.
        String url = "https://api.sample-host.example/api/user/index?user_token=" + MyApp.token;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<UserMessageBean>() {
            @Override
            public void onOK(UserMessageBean bean) {
                // Guards the getData() chain; a null reply or null data leaves the header as it
                // is.
                if (bean != null && bean.getData() != null) {
                    name.setText(bean.getData().getNickname());
                    // reg_date arrives as a numeric string and is parsed to a long before
                    // transferLongToDate3 formats it.
                    long times = Long.parseLong(bean.getData().getReg_date());
                    time.setText(AppUtils.transferLongToDate3(times));
                    // Glide refuses a load for an activity that was closed before the answer came
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
                        Glide.with(MembershipSystemActivity.this).load(bean.getData().getTou_img()).transform(new GlideCircleTransform(MembershipSystemActivity.this)).placeholder(R.mipmap.contact_touxiang2x).into(me);
                    setLevel(bean.getData().getLevel());
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    /**
     * Maps the tier string to a label and badge; for example "3" gives " 金牌会员" with the gold icon.
     * A value outside 1 to 4 matches no case and leaves the TextView unchanged.
     */
    private void setLevel(String s) {
        int level = Integer.parseInt(s);
        switch (level) {
            //铜牌1，银牌2，金牌3，钻石4
            case 1:
                this.level.setText(" 铜牌会员");
                Drawable drawable = getResources().getDrawable(R.mipmap.video_icon_copper2x);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds no icon would show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.level.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                this.level.setText(" 银牌会员");
                Drawable drawable2 = getResources().getDrawable(R.mipmap.video_yin2x);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                this.level.setCompoundDrawables(drawable2, null, null, null);
                break;
            case 3:
                this.level.setText(" 金牌会员");
                Drawable drawable3 = getResources().getDrawable(R.mipmap.video_icon_gold2x);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                this.level.setCompoundDrawables(drawable3, null, null, null);
                break;
            case 4:
                this.level.setText(" 钻石会员");
                Drawable drawable4 = getResources().getDrawable(R.mipmap.video_icon_diamonds2x);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                this.level.setCompoundDrawables(drawable4, null, null, null);
                break;

        }
    }
}
