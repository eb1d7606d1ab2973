/*
 * Shows the invite screen: the user's apprentice count, invite reward and apprentice commission,
 * an invite-code link and a QR image, plus buttons to share an invite link. initView binds the
 * views and starts the QR image load. initData then fires two independent network requests whose
 * results land in the url, inviteCode and img fields. onClick reads those fields later, so any
 * action that needs one of them depends on the matching request having already returned.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.InviteUrlBean;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.task.BitMapQQTask;
import com.evbero.zhuanmitu.ui.avtivity.ChildActivity;
import com.evbero.zhuanmitu.ui.avtivity.NormalWebActivity;
import com.evbero.zhuanmitu.ui.avtivity.PhoneSmsActivity;
import com.evbero.zhuanmitu.ui.avtivity.RankActivity;
import com.evbero.zhuanmitu.ui.avtivity.TurntableActivity;
import com.evbero.zhuanmitu.utils.GetResultListener;
import com.evbero.zhuanmitu.utils.JsonUtils;
import com.evbero.zhuanmitu.utils.ShareUtils;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.evbero.zhuanmitu.view.MyDialog;
import com.squareup.okhttp.Request;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

public class InviteFragment2 extends BaseFragment implements View.OnClickListener {

    private TextView child, grandSon, money, gonglue, code;
    private TextView share_quan, share_friend, share_QQ, share_copy, share_sms, share_code;
    private ImageView invite, bangdan, img_code;
    private ImageView banner;
    /**
     * Passed to BitMapQQTask when the QQ share button is tapped; it is not registered as a click
     * target itself.
     */
    private View shareqq;

    @Override
    public int getLayoutId() {
        return R.layout.invite_fragment2;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        child = (TextView) view.findViewById(R.id.tv_child);
        grandSon = (TextView) view.findViewById(R.id.tv_grandson);
        money = (TextView) view.findViewById(R.id.tv_money);
        code = (TextView) view.findViewById(R.id.tv_code);
        banner = (ImageView) view.findViewById(R.id.banner);
        invite = (ImageView) view.findViewById(R.id.img_invite);
        bangdan = (ImageView) view.findViewById(R.id.img_bangdan);
        gonglue = (TextView) view.findViewById(R.id.tv_gonglue);
        share_quan = (TextView) view.findViewById(R.id.share_pengyouquan);
        share_friend = (TextView) view.findViewById(R.id.share_wechat);
        share_QQ = (TextView) view.findViewById(R.id.share_qq);
        share_copy = (TextView) view.findViewById(R.id.share_copy_link);
        share_sms = (TextView) view.findViewById(R.id.share_sms_link);
        share_code = (TextView) view.findViewById(R.id.share_mianduimian);
        shareqq = view.findViewById(R.id.shareqq);
        img_code = (ImageView) view.findViewById(R.id.share_erweima);
        // The QR image is requested with MyApp.pid appended, so it reflects whatever pid is set
        // when the view is built; the erweima drawable shows while the load is in progress.
        Glide.with(mActivity).load("http://api.invite-demo.example/api/user/createQrcode?pid=" + MyApp.pid)
                .placeholder(R.drawable.erweima).into(img_code);
        // Listeners are attached only after every view has been looked up, because each call
        // dereferences one of the fields assigned above.
        initListener();
    }


    /**
     * Routes taps on the fourteen interactive views to onClick; img_code and shareqq get no
     * listener here.
     */
    private void initListener() {
        bangdan.setOnClickListener(this);
        banner.setOnClickListener(this);
        gonglue.setOnClickListener(this);
        code.setOnClickListener(this);
        share_quan.setOnClickListener(this);
        share_friend.setOnClickListener(this);
        share_QQ.setOnClickListener(this);
        share_sms.setOnClickListener(this);
        invite.setOnClickListener(this);
        share_copy.setOnClickListener(this);
        share_code.setOnClickListener(this);
        child.setOnClickListener(this);
        grandSon.setOnClickListener(this);
        money.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Fetches the invite link relative to the EasyHttp base URL. The parsed url is what the
        // share, copy and SMS branches of onClick send, and it stays null if the response is empty
        // or no bean can be parsed from it.
        EasyHttp.get("/api/user/inviteUrl?pid=" + MyApp.pid).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    InviteUrlBean bean = JsonUtils.getInviteUrlBean(s);
                    if (bean != null) {
                        url = bean.getUrl();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Only this request reports failure to the user; when the user-info request fails,
                // the counters keep their layout text.
                ToastUtils.showToast("请求数据失败,请检查网络!");
            }
        });
        //请求用户信息
        MyOkHttp.getOkHttpClientInstance().runGET("https://api.invite-demo.example/api/user/index?user_token=" + MyApp.token, new GsonObjectCallback<UserMessageBean>() {
            @Override
            public void onOK(UserMessageBean userMessageBean) {
                // Both the bean and its data must be present; otherwise nothing is updated and
                // inviteCode and img keep their previous values, which are null on first load.
                if (userMessageBean != null && userMessageBean.getData() != null) {
                    // Each counter is built as HTML with the value in red on top, two line breaks,
                    // then the caption, so a student total of 5 renders a red 5 with the
                    // apprentice label below it.
                    String str = "<font color='#EE4343'>" + userMessageBean.getData().getStudent_totals() + "</font>位<br><br>我的徒弟";
                    child.setText(Html.fromHtml(str));
                    code.setText(String.format(mActivity.getString(R.string.child4), userMessageBean.getData().getUid()));
                    // inviteCode is reused by the tv_code branch of onClick to build the help page
                    // URL.
                    inviteCode = userMessageBean.getData().getUid();
                    String str2 = "<font color='#EE4343'>" + userMessageBean.getData().getInvite_reward() + "</font>元<br><br>邀请奖励";
                    money.setText(Html.fromHtml(str2));
                    String str3 = "<font color='#EE4343'>" + userMessageBean.getData().getDeduct_reward() + "</font>元<br><br>徒弟提成";
                    grandSon.setText(Html.fromHtml(str3));
                    // img is forwarded unchanged to RankActivity by the img_bangdan branch.
                    img = userMessageBean.getData().getTou_img();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case maps one view id to a single action; ids not listed fall through the switch
        // and do nothing.
        switch (v.getId()) {
            case R.id.tv_child:
                Intent intent1 = new Intent(mActivity, ChildActivity.class);
                // The three counter views open the same ChildActivity and are told apart only by
                // the type extra: 1 from the apprentice count, 2 from the commission text, 3 from
                // the reward text.
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.tv_grandson:
                Intent intent2 = new Intent(mActivity, ChildActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.tv_money:
                Intent intent3 = new Intent(mActivity, ChildActivity.class);
                intent3.putExtra("type", 3);
                startActivity(intent3);
                break;
            case R.id.tv_gonglue:
                Intent intent4 = new Intent(mActivity, NormalWebActivity.class);
                // Same help page as the img_invite branch, but without the a=1 query.
                intent4.putExtra("url", "/app/ui/inviteHelp");
                intent4.putExtra("title", "收徒攻略");
                startActivity(intent4);
                break;
            case R.id.tv_code:
                Intent intent5 = new Intent(mActivity, NormalWebActivity.class);
                // Built from inviteCode, which is only set after the user-info request succeeds.
                intent5.putExtra("url", "/app/ui/inviteCodeHelp?code=" + inviteCode);
                intent5.putExtra("title", "什么是邀请码");
                startActivity(intent5);
                break;
            case R.id.banner:
                Intent intent6 = new Intent(mActivity, TurntableActivity.class);
                intent6.putExtra("url", "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=6393");
                intent6.putExtra("title", "大转盘");
                startActivity(intent6);
                break;
            case R.id.share_pengyouquan:
                // An empty url means initData's invite-link request has not succeeded, so the
                // share is silently skipped.
                if (!TextUtils.isEmpty(url)) {
                    Random random = new Random();
                    // nextInt(3) yields 0, 1 or 2, a single index into both s1 and s2, so the two
                    // texts are always picked as a matched pair; the bound must follow the arrays'
                    // length.
                    int ran1 = random.nextInt(3);//随机0-2的int数
                    // The logo bitmap is decoded again on every tap and handed to the share call.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    // Identical to the share_wechat branch except for the 1 passed here instead of
                    // 0; both result callbacks are empty, so the outcome is never shown.
                    ShareUtils.shareWXReady(new WeakReference<>(mActivity), s1[ran1], s2[ran1], url, 1, bmp, new GetResultListener() {
                        @Override
                        public void onSuccess(Object resultObj) {
                        }

                        @Override
                        public void onError() {
                        }
                    });

                }
                break;
            case R.id.share_wechat:
                if (!TextUtils.isEmpty(url)) {
                    Random random = new Random();
                    int ran1 = random.nextInt(3);//随机0-2的int数
                    Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    ShareUtils.shareWXReady(new WeakReference<>(mActivity), s1[ran1], s2[ran1], url, 0, bmp1, new GetResultListener() {
                        @Override
                        public void onSuccess(Object resultObj) {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
                break;
            case R.id.share_qq:
                // Unlike the other share branches, this one does not look at url; the work is
                // handed to BitMapQQTask together with the shareqq view.
                new BitMapQQTask(mActivity).execute(shareqq);
                break;
            case R.id.share_sms_link:
                if (url != null) {
                    Intent intent_sms = new Intent(mActivity, PhoneSmsActivity.class);
                    // The SMS body is the share_sms string with the invite link appended directly
                    // after it.
                    intent_sms.putExtra("content", getResources().getString(R.string.share_sms) + url);
                    startActivity(intent_sms);
                }
                break;
            case R.id.share_copy_link:
                if (!TextUtils.isEmpty(url)) {
                    // copy places the link on the system clipboard before the confirmation toast
                    // is shown.
                    copy(url);
                    Toast.makeText(mActivity, "复制成功,快去告诉朋友吧!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_mianduimian:
                // A new dialog is built on every tap.
                MyDialog myDialog = new MyDialog(mActivity);
                myDialog.show();
                break;
            case R.id.img_invite:
                Intent intent7 = new Intent(mActivity, NormalWebActivity.class);
                intent7.putExtra("url", "/app/ui/inviteHelp?a=1");
                intent7.putExtra("title", "奖励规则");
                startActivity(intent7);
                break;
            case R.id.img_bangdan:
                Intent intent = new Intent(mActivity, RankActivity.class);
                // img is still null here if user info has not loaded yet.
                intent.putExtra("img", img);
                startActivity(intent);
                break;
        }
    }

    /**
     * s1 and s2 are parallel arrays: entry i of each is used together for one share, picked by the
     * random index in onClick, so both must keep the same length.
     */
    private String[] s1 = {"我又提现了,推荐给你们", "哪有什么一夜暴富,我只是在用它", "原来变富这么简单"};
    private String[] s2 = {"0门槛赚零钱,快来!", "这块软件,我觉得OK!", "我只是把新闻分享给了好朋友"};
    /**
     * Invite link set by initData; null until that request succeeds.
     */
    private String url;
    private String img;
    private String inviteCode;

    /**
     * Wraps the text as plain-text ClipData and sets it as the primary clip, replacing whatever
     * the clipboard held.
     */
    private void copy(String copy) {
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", copy);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);

    }


}
