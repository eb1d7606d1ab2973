/*
 * Renders one share card from its arguments (amount, name, amount color, background resource,
 * avatar URL) plus a QR image fetched for MyApp.pid, and turns that card into a bitmap when asked.
 * The fragment registers with the default EventBus in initView and unregisters in onDestroyView,
 * which ties each registration to the view's lifetime. ShareWeiXinEvent posts are handled on the
 * main thread.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.event.ShareWeiXinEvent;
import com.evbero.zhuanmitu.task.BitMapTask;
import com.evbero.zhuanmitu.view.GlideCircleTransform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SharePagerFragment extends BaseFragment {


    private ImageView me, bg, code;
    private TextView name, money;
    /**
     * Root view kept from initView; BitMapTask renders this view when a share event matches.
     */
    private View view;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_pager;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        this.view = view;
        EventBus.getDefault().register(this);
        bg = (ImageView) view.findViewById(R.id.img_bg);
        code = (ImageView) view.findViewById(R.id.img_code);
        me = (ImageView) view.findViewById(R.id.img_me);
        name = (TextView) view.findViewById(R.id.tv_name);
        money = (TextView) view.findViewById(R.id.tv_money);
        // The "元" suffix marks the amount as yuan.
        money.setText(getArguments().getString("money") + "元");
        name.setText(getArguments().getString("name"));
        // Color.parseColor throws IllegalArgumentException if the "color" argument is not a valid
        // color string.
        money.setTextColor(Color.parseColor(getArguments().getString("color")));
        int resId = getArguments().getInt("resId");
        bg.setImageResource(resId);
        Glide.with(mActivity)
                .load("http://api.app-backend.example/api/user/createQrcode?pid="+ MyApp.pid)
                .placeholder(R.drawable.erweima)
                .into(code);
        Glide.with(mActivity)
                .load(getArguments().getString("img"))
                .transform(new GlideCircleTransform(mActivity))
                .placeholder(R.mipmap.tou_moren)
                .into(me);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    // only the page whose "num" matches the selected one renders and shares its view
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareWeiXin(ShareWeiXinEvent event) {
        // Every registered page receives the event, so this comparison is what stops the other
        // pages from also starting a BitMapTask; isQuan() is passed on unchanged.
        if (event.getSelect() == getArguments().getInt("num")) {
            BitMapTask bitMapTask = new BitMapTask(mActivity, event.isQuan());
            bitMapTask.execute(view);
        }
    }
}
