/*
 * Shows one article and lets the user share it. initView reads the id and flag extras, binds the
 * views, fills the level labels and highlights the stored user level. initData then starts two
 * independent GET requests: one for the article details, kept in bean, and one for the share links
 * url and shortUrl. Share and copy clicks do nothing until their request has filled these fields.
 * WeChat sharing first records the share with the server, then downloads a thumbnail on a
 * background thread. QQ sharing sends a text intent. Copy puts shortUrl on the clipboard.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.DetailBean;
import com.evbero.zhuanmitu.bean.ShareUrlBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.utils.AppUtils;
import com.evbero.zhuanmitu.utils.GetResultListener;
import com.evbero.zhuanmitu.utils.ShareUtils;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.squareup.okhttp.Request;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ArticleDetailActivity extends BaseActivity {
    private WebView article_webView;
    private TextView article_tvTitle, tv_reads, tv_cate, tv_time, tv_level1, tv_level2,
            tv_level3, tv_level4;
    private TextView share_quan, share_weixin, share_qq, share_ones, share_copy;
    private ImageView message, back, img_close;
    private TextView my_level, shuoming;
    private String BASE_URL = "http://api.articles.example/api/article/getDetails";
    private MyOkHttp myOkHttp = MyOkHttp.getOkHttpClientInstance();
    /**
     * flag "0" means the article body is shown inline. Any other value, or a missing extra, swaps
     * in high_layout and repeats the level4 value on all four level labels.
     */
    private String id = null, flag = null;
    /**
     * It stays null until the details request succeeds. Every share click checks it first, since
     * the share code reads its title, description, thumb and id.
     */
    private DetailBean.DataBean bean;
    private String info_title;
    private RelativeLayout tv_subject;
    private LinearLayout share_layout, high_layout;
    /**
     * url is used for WeChat and QQ sharing, and shortUrl only for copying. Both stay null until
     * getUrl's response contains data.
     */
    private String url;
    private String shortUrl;


    @Override
    public int getContentViewResId() {
        return R.layout.article_activity;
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
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        flag = intent.getStringExtra("flag");
        high_layout = (LinearLayout) findViewById(R.id.high_layout);
        share_quan = (TextView) findViewById(R.id.share_quan);
        share_weixin = (TextView) findViewById(R.id.share_weixin);
        share_qq = (TextView) findViewById(R.id.share_qq);
        share_ones = (TextView) findViewById(R.id.share_ones);
        share_copy = (TextView) findViewById(R.id.share_link);
        article_tvTitle = (TextView) findViewById(R.id.article_tvTitle);
        article_webView = (WebView) findViewById(R.id.article_webView);
        tv_subject = (RelativeLayout) findViewById(R.id.tv_subject);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        // MyApp.isShow is cleared by img_close, so a banner closed once stays hidden on later
        // visits while that static value lasts.
        if (!MyApp.isShow) {
            tv_subject.setVisibility(View.GONE);
        }
        tv_cate = (TextView) findViewById(R.id.tv_cate);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_reads = (TextView) findViewById(R.id.tv_reads);
        message = (ImageView) findViewById(R.id.message);
        tv_level1 = (TextView) findViewById(R.id.tongpai);
        tv_level2 = (TextView) findViewById(R.id.yinpai);
        tv_level3 = (TextView) findViewById(R.id.jinpai);
        tv_level4 = (TextView) findViewById(R.id.zuanshi);
        shuoming = (TextView) findViewById(R.id.shuoming);
        back = (ImageView) findViewById(R.id.back);
        String level1 = SharedPreferencesUtil.getInstance().getString("level1");
        String level2 = SharedPreferencesUtil.getInstance().getString("level2");
        String level3 = SharedPreferencesUtil.getInstance().getString("level3");
        String level4 = SharedPreferencesUtil.getInstance().getString("level4");
        // With flag "0" each label gets its own stored level value. Otherwise all four labels show
        // level4.
        if ("0".equals(flag)) {
            tv_level1.setText(String.format(getString(R.string.my_level1), level1));
            tv_level2.setText(String.format(getString(R.string.my_level2), level2));
            tv_level3.setText(String.format(getString(R.string.my_level3), level3));
            tv_level4.setText(String.format(getString(R.string.my_level4), level4));
        } else {
            tv_level1.setText(String.format(getString(R.string.my_level1), level4));
            tv_level2.setText(String.format(getString(R.string.my_level2), level4));
            tv_level3.setText(String.format(getString(R.string.my_level3), level4));
            tv_level4.setText(String.format(getString(R.string.my_level4), level4));
        }
        // Only stored levels 1 to 4 highlight a label. Any other value, such as 0, falls through
        // the switch and leaves every label plain.
        int userLevel = SharedPreferencesUtil.getInstance().getInt("userlevel");
        switch (userLevel) {
            case 1:
                my_level = (TextView) findViewById(R.id.leve1);
                my_level.setVisibility(View.VISIBLE);
                tv_level1.setTextColor(getResources().getColor(R.color.colorMoneyHigh));
                Drawable drawable1 = getResources().getDrawable(R.mipmap.video_icon_copper2x);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds take the
                // drawable's intrinsic minimum size.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tv_level1.setCompoundDrawables(drawable1, null, null, null);
                break;
            case 2:
                my_level = (TextView) findViewById(R.id.leve2);
                my_level.setVisibility(View.VISIBLE);
                tv_level2.setTextColor(getResources().getColor(R.color.colorMoneyHigh));
                Drawable drawable2 = getResources().getDrawable(R.mipmap.video_yin2x);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tv_level2.setCompoundDrawables(drawable2, null, null, null);
                break;
            case 3:
                my_level = (TextView) findViewById(R.id.leve3);
                my_level.setVisibility(View.VISIBLE);
                tv_level3.setTextColor(getResources().getColor(R.color.colorMoneyHigh));
                Drawable drawable3 = getResources().getDrawable(R.mipmap.video_icon_gold2x);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                tv_level3.setCompoundDrawables(drawable3, null, null, null);
                break;
            case 4:
                my_level = (TextView) findViewById(R.id.leve4);
                my_level.setVisibility(View.VISIBLE);
                tv_level4.setTextColor(getResources().getColor(R.color.colorMoneyHigh));
                Drawable drawable4 = getResources().getDrawable(R.mipmap.video_icon_diamonds2x);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                tv_level4.setCompoundDrawables(drawable4, null, null, null);
                break;
        }
    }

    @Override
    public void initData() {
        // The two requests are not ordered. Either may finish first, and the click handlers cope
        // by checking bean, url or shortUrl.
        getData(id);
        getUrl(id);
    }

    private void getData(String info_id) {
        myOkHttp.runGET(BASE_URL + "?id=" + info_id, new GsonObjectCallback<DetailBean>() {
            @Override
            public void onOK(DetailBean detailBean) {

                // A null response or null data leaves bean unset, so share clicks stay inert.
                if ((detailBean != null) && (null != detailBean.getData())) {
                    bean = detailBean.getData();
                    info_title = detailBean.getData().getInfo_title();
                    String info_share = detailBean.getData().getShares();
                    String info_time = detailBean.getData().getCreate_time();
                    String info_cate = bean.getCate().getCname();
                    // create_time must parse as a long. AppUtils.transferLongToDate2 turns it into
                    // the displayed time.
                    long time = Long.parseLong(info_time);
                    String info_body = detailBean.getData().getInfo_body();
                    String info_body_style = detailBean.getData().getInfo_body_style();
                    article_tvTitle.setText(info_title);
                    tv_reads.setText("阅读:" + info_share);
                    tv_cate.setText(info_cate);
                    tv_time.setText(AppUtils.transferLongToDate2(time));
                    // The style markup is put before the body so the WebView applies it when it
                    // parses the content.
                    String data = info_body_style + info_body;
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to another app.
                    article_webView.setWebViewClient(new WebViewClient());
                    if ("0".equals(flag)) {
                        // The null base URL and history URL load the HTML string directly, encoded
                        // as UTF-8.
                        article_webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    } else {
                        article_webView.setVisibility(View.GONE);
                        shuoming.setVisibility(View.GONE);
                        high_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                ToastUtils.showToast("详情数据请求失败！！！");
            }
        });
    }

    private void getUrl(String id) {
        myOkHttp.runGET("http://api.articles.example/api/article/getDomain?id=" + id + "&pid=" + MyApp.pid, new GsonObjectCallback<ShareUrlBean>() {
            @Override
            public void onOK(ShareUrlBean shareUrlBean) {
                // When data is null, url and shortUrl stay null, which later turns the share and
                // copy actions into no-ops.
                if (shareUrlBean.getData() != null) {
                    url = shareUrlBean.getData().getDomain();
                    shortUrl = shareUrlBean.getData().getShortUrl();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                ToastUtils.showToast("请求数据失败,请检查网络!");
            }
        });
    }

    @Override
    public void initListener() {
        share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    // The server call is issued before the share itself, so it is sent even if the
                    // thumbnail download or the WeChat step later fails.
                    shareOK();
                    // The WeChat paths open a URL stream for the thumbnail, and Android forbids
                    // network access on the main thread, hence the worker thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // WeChat chat
                            share(0);
                        }
                    }.start();
                }
            }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    shareOK();
                    new Thread() {
                        @Override
                        public void run() {
                            // WeChat moments
                            share(1);
                        }
                    }.start();
                }
            }
        });

        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    shareOK();
                    // Type 2 only builds and starts an intent, with no network, so it runs
                    // directly on the UI thread.
                    share(2);
                }
            }
        });
        share_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bean check is needed here: copy depends only on shortUrl.
                copy();

            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(HowUpgradeActivity.class, null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_subject.setVisibility(View.GONE);
                MyApp.isShow = false;
            }
        });
        share_ones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share panel is an overlay. Tapping its background hides it again, and
                // onBackPressed also hides it first.
                share_layout.setVisibility(View.VISIBLE);
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hands the share to ShareUtils with a weak reference to this activity, so a pending share
     * does not keep a finished activity alive.
     */
    private void share(int type, Bitmap bitmap) {
        String shareUrl = url;
        // An empty url, meaning getUrl has not succeeded, silently skips the share.
        if (!TextUtils.isEmpty(shareUrl)) {
            //分享流程
            ShareUtils.shareWXReady(new WeakReference<>(this),
                    bean.getInfo_title(),
                    bean.getInfo_desc(),
                    shareUrl,
                    type,
                    bitmap,
                    new GetResultListener() {
                        @Override
                        public void onSuccess(Object mData) {

                        }

                        @Override
                        public void onError() {
                            showToastShort("分享失败");
                        }
                    });
        }
    }

    /**
     * Types other than 2 need a thumbnail bitmap for ShareUtils. Type 2 shares plain text through
     * an intent.
     */
    private void share(int type) {
        if (type != 2) {
            try {
                boolean flag = true;
                // The loop body runs at most once: flag is cleared after a successful decode, and
                // a failed download or decode leaves through the IOException.
                while (flag) {
                    Bitmap thumb = null;
                    InputStream in = new URL(bean.getThumb()).openStream();
                    thumb = BitmapFactory.decodeStream(in);
                    in.close();
                    // data that is no image decodes to null
                    if (thumb == null) throw new IOException("no image at " + bean.getThumb());
                    flag = false;
                    // The thumbnail is always forced to 120 by 150 pixels whatever its source
                    // shape, so a 600 by 600 image is stretched to 120 by 150.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 150, true);
                    // The full-size source is recycled once the scaled copy exists, since only the
                    // copy is passed on.
                    thumb.recycle();
                    share(type, thumbBmp);
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToastShort("分享失败");
            }

        } else {
            // Without url, because getUrl has not returned or returned no data, the QQ share does
            // nothing.
            if (url != null) {
                // The text is the title, a line asking the reader to tap the link below, then the
                // link on its own line.
                String content = info_title + "\n点击下边的连接查看详情" + "\n" + url;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.setType("text/plain");
                try {// target QQ first, fall back to a plain send intent
                    sendIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");

                    Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }

                } catch (Exception e) {
                    // This fallback reuses the same sendIntent, which still carries the class name
                    // set inside the try.
                    startActivity(sendIntent);
                }
            }


        }

    }


    @Override
    public void onBackPressed() {
        // Back first dismisses an open share panel and only leaves the activity when the panel is
        // already hidden.
        if (share_layout.getVisibility() == View.VISIBLE) {
            share_layout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tells the server that this article was shared, sending the token, article id, title and
     * thumbnail. Errors are ignored and a success response is only logged, so sharing goes ahead
     * either way.
     */
    private void shareOK() {
        //开始分享成功调接口
        EasyHttp.post("/api/article/shareArticle")
                .params("user_token", MyApp.token)
                .params("aid", bean.getInfo_id())
                .params("title", bean.getInfo_title())
                .params("share_img", bean.getThumb())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String baseBean) {
                        Log.e("share", baseBean);
                    }
                });
    }

    private void copy() {
        // Only shortUrl is copied. Until getUrl has supplied it, the tap shows no feedback.
        if (!TextUtils.isEmpty(shortUrl)) {
            ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description. The copied text is shortUrl.
            ClipData mClipData = ClipData.newPlainText("Label", shortUrl);
            cm.setPrimaryClip(mClipData);
            showToastShort("复制成功,快去告诉好友吧!!");
        }
    }
}
