/*
 * Withdrawal screen: initData fetches the user's profile, shows the account balance and updates
 * MyApp's wechat-binding flag, and each RefreshMessageEvent runs that fetch again. The buttons
 * open the wechat withdrawal screen or the withdrawal history, show a centred coloured notice for
 * the other method, or copy a contact string from resources to the clipboard. EventBus is
 * registered in initView and unregistered in onDestroy.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.event.RefreshMessageEvent2;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.avtivity.DrawByWechatActivity;
import com.evbero.zhuanmitu.ui.avtivity.DrawMoneyHistoryActivity;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private View wx, zfb, history;
    private TextView money, copy;
    /**
     * Kept from the last response whose data was non-null.
     */
    private UserMessageBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        money = view.findViewById(R.id.withdrawals_balance);
        copy = view.findViewById(R.id.copy);
        wx = view.findViewById(R.id.withdrawals_wx);
        zfb = view.findViewById(R.id.withdrawals_zfb);
        history = view.findViewById(R.id.btn_present_record);

        copy.setOnClickListener(this);
        wx.setOnClickListener(this);
        zfb.setOnClickListener(this);
        history.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //获取主页信息
        MyOkHttp.getOkHttpClientInstance().runGET("https://api.backend.example/api/user/index?user_token=" + MyApp.token, new GsonObjectCallback<UserMessageBean>() {
            @Override
            public void onOK(UserMessageBean userMessageBean) {
                // A null response or null data silently leaves the balance as it was. Only a
                // network failure shows the toast.
                if (userMessageBean != null && userMessageBean.getData() != null) {
                    bean = userMessageBean;
                    money.setText(userMessageBean.getData().getAccount_balance());
                    MyApp.isBindWechat = userMessageBean.getData().isIsbindwechat();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                ToastUtils.showToast("请求数据失败,请检查网络!");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMessageEvent2 event) {
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawals_wx:
                startActivity(new Intent(mActivity, DrawByWechatActivity.class));
                break;
            case R.id.withdrawals_zfb:
                // The notice is written as HTML so the font colour applies; Html.fromHtml turns it
                // into styled text for the toast.
                String ss = "<font color='#EE4343'>敬请期待</font>";
                Toast toast = Toast.makeText(mActivity, Html.fromHtml(ss), Toast.LENGTH_SHORT);
                // Centring overrides the toast's default placement near the bottom of the screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case R.id.btn_present_record:
                startActivity(new Intent(mActivity, DrawMoneyHistoryActivity.class));
                break;
            case R.id.copy:
                copy();
                break;
        }
    }

    private void copy() {
        // The copied text comes from the drawMoneyQQ string resource, so changing it needs only a
        // resource edit.
        String ss = getResources().getString(R.string.drawMoneyQQ);
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description; the pasted content is ss.
        ClipData mClipData = ClipData.newPlainText("Label", ss);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
