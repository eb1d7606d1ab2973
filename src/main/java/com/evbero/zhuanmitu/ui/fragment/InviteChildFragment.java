/*
 * Runs an invite screen: it fetches the user's invite link once and offers four share actions plus
 * a help image. initData requests the link with MyApp.pid and stores it in url, and the two
 * link-sharing buttons do nothing until url is non-empty. Each link share picks one random index
 * that selects a title, a description and a thumbnail together. The poster, code and image taps
 * open other screens or a dialog and do not need the link.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.InviteUrlBean;
import com.evbero.zhuanmitu.ui.avtivity.InviteChildActivity;
import com.evbero.zhuanmitu.ui.avtivity.MakingInstructionActivity;
import com.evbero.zhuanmitu.utils.GetResultListener;
import com.evbero.zhuanmitu.utils.JsonUtils;
import com.evbero.zhuanmitu.utils.ShareUtils;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.evbero.zhuanmitu.view.MyDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.Random;

public class InviteChildFragment extends BaseFragment {

    private ImageView img;

    private TextView weixin;
    private TextView quan;
    private TextView haibao;
    private TextView code;
    /**
     * Invite link set by initData. It stays null if the request fails or the reply can't be
     * parsed, and while it is null or empty the two share buttons do nothing.
     */
    private String url;
    /**
     * s1, s2 and imgs are indexed by the same random value in 0..2, so each must keep three
     * entries that stay aligned with the others.
     */
    private String[] s1=new String[]{"我又提现了,推荐给你们","哪有什么一夜暴富,我只是在用它","原来变富这么简单"};
    private String[] s2=new String[]{"0门槛赚零钱,快来!","这块软件,我觉得OK!","我只是把新闻分享给了好朋友"};
    private int[] imgs=new int[]{R.mipmap.quan,R.mipmap.logo,R.mipmap.weixin};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_child;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {

        weixin = view.findViewById(R.id.share_weixin);
        quan = view.findViewById(R.id.share_quan);
        haibao = view.findViewById(R.id.share_haibao);
        code = view.findViewById(R.id.share_code);
        img = view.findViewById(R.id.img_red);

        initListener();
    }

    private void initListener() {
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(url)) {
                    // nextInt(3) gives 0, 1 or 2. For r = 1 the share uses s1[1], s2[1] and the
                    // R.mipmap.logo thumbnail.
                    int r=new Random().nextInt(3);
                    Bitmap bmp= BitmapFactory.decodeResource(getResources(),imgs[r]);
                    // The activity is passed wrapped in a WeakReference. This call passes 0 as the
                    // integer argument, and the quan button's otherwise identical code passes 1.
                    ShareUtils.shareWXReady(new WeakReference<>(mActivity), s1[r],
                            s2[r], url, 0, bmp, new GetResultListener() {
                                @Override
                                public void onSuccess(Object o) {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }
        });
        quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(url)) {
                    int r=new Random().nextInt(3);
                    Bitmap bmp= BitmapFactory.decodeResource(getResources(),imgs[r]);
                    ShareUtils.shareWXReady(new WeakReference<>(mActivity), s1[r],
                            s2[r], url, 1, bmp, new GetResultListener() {
                                @Override
                                public void onSuccess(Object o) {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }
        });

        haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, InviteChildActivity.class));
            }
        });
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds and shows a new MyDialog.
                MyDialog dialog=new MyDialog(mActivity);
                dialog.show();

            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, MakingInstructionActivity.class));
            }
        });

    }

    @Override
    public void initData() {
        // MyApp.pid is appended to the query string without encoding, and the reply arrives as raw
        // text for JsonUtils to parse.
        EasyHttp.get("/api/user/inviteUrl?pid=" + MyApp.pid).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast("请求数据失败,请检查网络!");
            }

            @Override
            public void onSuccess(String s) {
                // An empty reply or a null parse result leaves url unchanged, so a link from an
                // earlier successful load stays in use.
                if (!TextUtils.isEmpty(s)) {
                    InviteUrlBean bean = JsonUtils.getInviteUrlBean(s);
                    if (bean != null) {
                        url = bean.getUrl();

                    }
                }
            }
        });
    }
}
