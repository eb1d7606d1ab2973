/*
 * Shows a swipeable gallery of share cards and lets the user pass the current card's index to
 * EventManager.shareWeiXin. initData fetches the signed-in user's profile, and only on success
 * builds one SharePagerFragment per image from the nickname, avatar and total income, then fills
 * the pager. initListener forwards touches from the surrounding container to the pager and makes
 * the pager loop by jumping from the duplicate end pages to their real twins. The share panel
 * layout1 is opened by the share button, and the back key closes it before it closes the activity.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.event.EmptyEvent;
import com.evbero.zhuanmitu.manager.EventManager;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.MyPagerAdapter;
import com.evbero.zhuanmitu.ui.fragment.SharePagerFragment;
import com.evbero.zhuanmitu.view.RotationPageTransformer;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteChildActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Fragments handed to MyPagerAdapter; they are added only in onOK, so the list stays empty if
     * the request fails.
     */
    private List<Fragment> data;
    private ViewPager vp;
    private RelativeLayout layout, layout1;
    /**
     * Five entries where index 0 repeats index 3 and index 4 repeats index 1, so pages 0 and 4
     * serve as helper pages for looping; corlors is indexed in parallel and must keep the same
     * length and order.
     */
    private  int[] imgs = {R.mipmap.share3, R.mipmap.share1, R.mipmap.share2, R.mipmap.share3, R.mipmap.share1};
    private String[] corlors = {"#8b4cf6", "#f75948", "#ffa422", "#8b4cf6", "#f75948"};

    @Override
    public int getContentViewResId() {
        return R.layout.activity_invite_child;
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
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        TextView title = (TextView) findViewById(R.id.common_toolbar_title);
        title.setText("晒收入,邀好友");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Narrows the pager to four fifths of the screen width, e.g. 1080 px gives 864 px, leaving
        // part of the container visible beside it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5, RelativeLayout.LayoutParams.MATCH_PARENT);
        vp = (ViewPager) findViewById(R.id.vp);
        layout = (RelativeLayout) findViewById(R.id.vp_container);
        layout1 = (RelativeLayout) findViewById(R.id.share_dialog);
        vp.setLayoutParams(params);

    }

    @Override
    public void initData() {
        data = new ArrayList<>();

        String url = "https://api.sample-app.example/api/user/index?user_token=" + MyApp.token;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<UserMessageBean>() {
            @Override
            public void onFailed(Request request, IOException e) {
                showToastShort("请求数据失败,请检查网络!");
            }

            @Override
            public void onOK(UserMessageBean object) {
                // Every fragment gets the same user fields plus its own image, color and index
                // "num", so cards differ only in artwork and position.
                for (int i = 0; i < imgs.length; i++) {
                    SharePagerFragment fragment = new SharePagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("resId", imgs[i]);
                    bundle.putString("name",object.getData().getNickname());
                    bundle.putString("img",object.getData().getTou_img());
                    bundle.putString("money",object.getData().getTotal_income());
                    bundle.putString("color", corlors[i]);
                    bundle.putInt("num", i);
                    fragment.setArguments(bundle);
                    data.add(fragment);
                }

                vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), data));
                // Starts on page 1, the first real page, so a swipe to the left can reach helper
                // page 0.
                vp.setCurrentItem(1);
                vp.setPageTransformer(true, new RotationPageTransformer());
                // Keeps up to two pages on each side of the current one attached, so with five
                // pages most neighbours are already built while swiping.
                vp.setOffscreenPageLimit(2);
            }
        });


    }

    @Override
    public void initListener() {
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the visible container strip beside the narrowed pager are passed to
                // the pager, so swiping there also turns pages.
                return vp.dispatchTouchEvent(event);
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            boolean isScrolled = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (layout != null) {
                    // Redraws the container on every scroll step so its drawing follows the moving
                    // pages.
                    layout.invalidate();
                }


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        isScrolled = false;
                        // 到达首尾的辅助页时，无动画跳回对应的真实页
                        if ((vp.getCurrentItem() == vp.getAdapter().getCount() - 1) && !isScrolled) {
                            vp.setCurrentItem(1, false);
                        } else if ((vp.getCurrentItem() == 0) && !isScrolled) {
                            vp.setCurrentItem(vp.getAdapter().getCount() - 2, false);
                        }
                        break;
                }
            }
        });
    }

    public void onClick(View view) {
        // The index counts helper pages too, so it ranges from 0 to 4.
        int select = vp.getCurrentItem();
        switch (view.getId()) {
            case R.id.share:
                // This button only opens the panel; onBackPressed is what hides it again.
                if(layout1.getVisibility()==View.GONE)
                    layout1.setVisibility(View.VISIBLE);
                break;
            case R.id.share_weixin:
                // Both share buttons pass the same page index; the boolean is false for
                // share_weixin and true for share_quan.
                EventManager.shareWeiXin(select,false);
                break;
            case R.id.share_quan:
                EventManager.shareWeiXin(select,true);
                break;
        }

    }

    @Override
    public void onBackPressed ()
    {
        // While the share panel is open, back only hides it; a second press closes the screen.
        if(layout1.getVisibility()==View.VISIBLE)
            layout1.setVisibility(View.GONE);
        else
            finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noProblem(EmptyEvent event) {

    }
}
