/*
 * Builds the account screen: initData fetches the user's profile and the list of successful
 * withdrawals. The profile fills the header texts, level badge, avatar and unread dot, and the
 * withdrawals feed a list that creeps upward without stopping. The profile response is kept in
 * bean, and the wallet, profile and rank buttons open nothing until it has arrived. EventBus
 * registration in initView is paired with unregistering in onDestroy, and each RefreshMeEvent
 * re-runs both requests. The scroll loop is a Runnable on handler that posts itself again, and it
 * is stopped only in onDestroy.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.SuccessCashBean;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.event.EmptyEvent;
import com.evbero.zhuanmitu.event.RefreshMeEvent;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.SuccessCashAdapter;
import com.evbero.zhuanmitu.ui.avtivity.ChildActivity;
import com.evbero.zhuanmitu.ui.avtivity.DrawMoneyHistoryActivity;
import com.evbero.zhuanmitu.ui.avtivity.InviteCodeActivity;
import com.evbero.zhuanmitu.ui.avtivity.MeActivity;
import com.evbero.zhuanmitu.ui.avtivity.MembershipSystemActivity;
import com.evbero.zhuanmitu.ui.avtivity.MessageActivity;
import com.evbero.zhuanmitu.ui.avtivity.NormalWebActivity;
import com.evbero.zhuanmitu.ui.avtivity.RankActivity;
import com.evbero.zhuanmitu.ui.avtivity.SettingActivity;
import com.evbero.zhuanmitu.ui.avtivity.ShareHistoryActivity;
import com.evbero.zhuanmitu.ui.avtivity.SignClockActivity;
import com.evbero.zhuanmitu.ui.avtivity.TurntableActivity;
import com.evbero.zhuanmitu.ui.avtivity.WalletActivity;
import com.evbero.zhuanmitu.view.ContactDialog;
import com.evbero.zhuanmitu.view.GlideCircleTransform;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment2 extends BaseFragment implements View.OnClickListener {
    private SuperTextView xiaoxi, stv11, stv12, stv5, stv3, stv8, stv7;
    private TextView history, kefu, mingxi, tixian, wenti, huiyuan, tudi, hezuo, code, name, jintian, zuotian, total, all_money;
    private View container;
    private ImageView me, setting, has_new, level;
    /**
     * Last profile response whose data was non-null. It stays null until such a response arrives
     * and guards every button that passes it on.
     */
    private UserMessageBean bean;
    private ListView lv;
    /**
     * Backing list shared with each new SuccessCashAdapter. It is cleared and refilled only when a
     * withdrawal response has at least one item.
     */
    private List<SuccessCashBean.DataBean.ListBean> data;
    private SuccessCashAdapter adapter;
    private int tag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_fragment2;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; refresh and noproblem receive events only
        // in between.
        EventBus.getDefault().register(this);
        tag = 0;
        stv11 = view.findViewById(R.id.stv11);
        stv12 = view.findViewById(R.id.stv12);
        stv5 = view.findViewById(R.id.stv5);
        stv3 = view.findViewById(R.id.stv3);
        stv8 = view.findViewById(R.id.stv8);
        stv7 = view.findViewById(R.id.stv7);
        xiaoxi = view.findViewById(R.id.me_xiaoxi);
        history = view.findViewById(R.id.me_lishi);
        kefu = view.findViewById(R.id.me_kefu);
        container = view.findViewById(R.id.container);
        me = view.findViewById(R.id.img_tou);
        setting = view.findViewById(R.id.me_setting);
        mingxi = view.findViewById(R.id.me_mingxi);
        tixian = view.findViewById(R.id.me_tixian);
        wenti = view.findViewById(R.id.me_wenti);
        huiyuan = view.findViewById(R.id.me_huiyuan);
        tudi = view.findViewById(R.id.me_tudi);
        hezuo = view.findViewById(R.id.me_shangwu);
        level = view.findViewById(R.id.img_level);
        code = view.findViewById(R.id.tv_code);
        name = view.findViewById(R.id.tv_name);
        jintian = view.findViewById(R.id.tv_today_money);
        zuotian = view.findViewById(R.id.tv_zuotian_money);
        total = view.findViewById(R.id.tv_total_money);
        all_money= view.findViewById(R.id.total_money);
        has_new = view.findViewById(R.id.has_new);
        lv = view.findViewById(R.id.lv);
        // Created before any request is sent, so the withdrawal callback can clear and fill it.
        data = new ArrayList<>();

        initListener();
    }

    @Override
    public void initData() {
        //获取主页信息
        MyOkHttp.getOkHttpClientInstance().runGET("https://api.backend.example/api/user/index?user_token=" + MyApp.token, new GsonObjectCallback<UserMessageBean>() {
            @Override
            public void onOK(UserMessageBean userMessageBean) {
                // A null response or null data leaves every view and bean as they were, so the
                // screen keeps whatever an earlier load showed.
                if (userMessageBean != null && userMessageBean.getData() != null) {
                    bean = userMessageBean;
                    code.setText("ID:"+userMessageBean.getData().getUid());
                    name.setText(userMessageBean.getData().getNickname());
                    jintian.setText(userMessageBean.getData().getToday_income());
                    zuotian.setText(userMessageBean.getData().getYesterday_income());
                    total.setText(userMessageBean.getData().getAccount_balance());
                    all_money.setText(userMessageBean.getData().getTotal_income());
                    // The wallet row shows the same balance as total, with the yuan suffix added.
                    stv7.setRightString(userMessageBean.getData().getAccount_balance() + "元");
                    // This only ever hides the bind-phone row; nothing in this file shows it
                    // again.
                    if (userMessageBean.getData().isIsbindmobile()) {
                        stv11.setVisibility(View.GONE);
                    }
                    Glide.with(mActivity).load(userMessageBean.getData().getTou_img())
                            .transform(new GlideCircleTransform(mActivity))
                            .placeholder(R.mipmap.contact_touxiang2x)
                            .into(me);
                    // The level arrives as a string. The values 1 to 4 pick the bronze, silver,
                    // gold and diamond badges, and any other number leaves the badge unchanged.
                    int levels = Integer.parseInt(userMessageBean.getData().getLevel());
                    // Any non-zero unread total shows the dot. A zero total does not hide it; only
                    // a tap on the messages row does.
                    if (userMessageBean.getData().getMessage_total() != 0)
                        has_new.setVisibility(View.VISIBLE);
                    if (levels == 1) {
                        level.setImageResource(R.mipmap.icon_bronzemedal2x);
                    } else if (levels == 2) {
                        level.setImageResource(R.mipmap.icon_silvermedal2x);
                    } else if (levels == 3) {
                        level.setImageResource(R.mipmap.icon_goldmedal2x);
                    } else if (levels == 4) {
                        level.setImageResource(R.mipmap.icon_diamonds2x);
                    }
                    // The binding flags are written to static fields on MyApp and overwritten on
                    // each successful load.
                    MyApp.isBindPhone = userMessageBean.getData().isIsbindmobile();
                    MyApp.isBindWx = userMessageBean.getData().isIsbindweixin();
                    MyApp.isBindWechat = userMessageBean.getData().isIsbindwechat();
                }
            }

            // A failed profile request changes nothing on screen and shows no message.
            @Override
            public void onFailed(Request request, IOException e) {

            }
        });

        //获取提现记录
        MyOkHttp.getOkHttpClientInstance().runGET("http://api.backend.example/api/user/getSuccessCash", new GsonObjectCallback<SuccessCashBean>() {
            @Override
            public void onOK(SuccessCashBean bean) {
                // An empty or missing list keeps the previous rows and does not restart the
                // scrolling.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    data.clear();
                    data.addAll(bean.getData().getList());
                    // Each usable response builds a fresh adapter over the same data list and
                    // restarts the scroll loop through listScrollUp.
                    adapter = new SuccessCashAdapter(mActivity, data);
                    lv.setAdapter(adapter);
                    listScrollUp();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    private void initListener() {
        // Tapping the right text of the bind-phone row hides the row for this view only.
        stv11.setRightTvClickListener(new SuperTextView.OnRightTvClickListener() {
            @Override
            public void onClickListener() {
                stv11.setVisibility(View.GONE);
            }
        });
        stv5.setOnClickListener(this);
        stv3.setOnClickListener(this);
        //我的钱包
        stv7.setOnClickListener(this);
        stv8.setOnClickListener(this);
        stv12.setOnClickListener(this);

        xiaoxi.setOnClickListener(this);
        history.setOnClickListener(this);
        kefu.setOnClickListener(this);
        container.setOnClickListener(this);
        me.setOnClickListener(this);
        setting.setOnClickListener(this);
        mingxi.setOnClickListener(this);
        tixian.setOnClickListener(this);
        wenti.setOnClickListener(this);
        huiyuan.setOnClickListener(this);
        tudi.setOnClickListener(this);
        hezuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Three views open the wallet with the same bean. The wallet, profile and rank entries all
        // need bean and ignore taps until the profile has loaded.
        switch (v.getId()) {
            case R.id.container:
            case R.id.me_mingxi:
            case R.id.stv7:
                if (bean != null) {
                    intent = new Intent(mActivity, WalletActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
                break;
            case R.id.img_tou:
                if (bean != null) {
                    intent = new Intent(mActivity, MeActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
                break;
            case R.id.me_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.me_lishi:
                startActivity(new Intent(mActivity, ShareHistoryActivity.class));
                break;
            case R.id.me_tixian:
                startActivity(new Intent(mActivity, DrawMoneyHistoryActivity.class));
                break;
            case R.id.me_wenti:
                intent = new Intent(mActivity, NormalWebActivity.class);
                intent.putExtra("url", "/app/ui/someQuestion");
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
            case R.id.me_huiyuan:
                startActivity(new Intent(mActivity, MembershipSystemActivity.class));
                break;
            case R.id.me_tudi:
                startActivity(new Intent(mActivity, ChildActivity.class));
                break;
            case R.id.me_shangwu:
                // The business-cooperation entry reuses TurntableActivity, passing its own url and
                // title extras.
                intent = new Intent(mActivity, TurntableActivity.class);
                intent.putExtra("url", "http://app.backend.example/app/ui/contacts");
                intent.putExtra("title", "商务合作");
                startActivity(intent);
                break;
            case R.id.me_kefu:
                new ContactDialog(mActivity).show();
                break;
            case R.id.stv12:
                startActivity(new Intent(mActivity,SignClockActivity.class));
                break;
            case R.id.me_xiaoxi:
                // The unread dot is cleared as soon as the row is tapped, before any message is
                // opened.
                has_new.setVisibility(View.GONE);
                startActivity(new Intent(mActivity, MessageActivity.class));
                break;
            case R.id.stv3:
                startActivity(new Intent(mActivity,InviteCodeActivity.class));
                break;
            case R.id.stv5:
                intent = new Intent(mActivity, TurntableActivity.class);
                intent.putExtra("url", "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID");
                intent.putExtra("title", "大转盘");
                startActivity(intent);
                break;
            case R.id.stv8:
                // bean is only ever assigned when its data is non-null, so getData() below cannot
                // be null.
                if (bean != null) {
                    intent = new Intent(mActivity, RankActivity.class);
                    intent.putExtra("img", bean.getData().getTou_img());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending step ends the loop. Without this, the Runnable would keep posting
        // itself every 10 ms after the fragment is destroyed.
        handler.removeCallbacks(run_scroll_up);
    }

    /**
     * Receives EmptyEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noproblem(EmptyEvent e) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMeEvent event) {
        // Repeats both requests. The profile views and the withdrawal list change only if their
        // responses carry data.
        initData();
    }

    //向上滚动
    public void listScrollUp() {
        // Cancelling first keeps a single loop running. Without it, each refresh would start
        // another chain, and two chains would double the scroll speed.
        handler.removeCallbacks(run_scroll_up);
        // A zero delay runs the first step on the handler's next pass.
        handler.postDelayed(run_scroll_up, 0);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Any message delivered to it
     * stops the scroll loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handler.removeCallbacks(run_scroll_up);
        }
    };
    //向上滚动runnable
    Runnable run_scroll_up = new Runnable() {
        public void run() {
            //先向上滚动一个像素
            lv.smoothScrollBy(1, 8);
            // Each step scrolls 1 pixel over 8 ms and reposts after 10 ms, so the list moves about
            // 100 pixels per second until its callbacks are removed.
            handler.postDelayed(this, 10);
        }
    };
}
