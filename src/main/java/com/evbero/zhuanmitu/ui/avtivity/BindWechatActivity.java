/*
 * Fetches the binding info once in initData, shows its image in the QR view and puts its link text
 * into a tappable label; tapping the label copies that text to the clipboard. The label starts
 * empty, and its text is also the sign that the response has arrived, because the click handler
 * reads the text back instead of keeping the bean. A failed request only shows a toast, which
 * leaves the placeholder image and an empty label.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.BindWechatBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class BindWechatActivity extends BaseActivity {

    private ImageView back;
    private ImageView erweima;
    private TextView copy;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bind_wechat;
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
        back = (ImageView) findViewById(R.id.btn_back);
        erweima = (ImageView) findViewById(R.id.erweima);
        copy = (TextView) findViewById(R.id.copy);
    }

    @Override
    public void initData() {
        MyOkHttp.getOkHttpClientInstance().runGET("http://api.service.example/api/user/getBindInfo", new GsonObjectCallback<BindWechatBean>() {
            @Override
            public void onOK(BindWechatBean bean) {
                // Every level of the parsed response is checked because any of them can be
                // missing, and then nothing changes on screen. isDestroyed exists only from API
                // 17, so older systems skip that check and always load the image.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null){
                    // Glide refuses a load for an activity that was closed before the answer came
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
                        Glide.with(BindWechatActivity.this).load(bean.getData().getList().getImg()).placeholder(R.drawable.erweima).into(erweima);
                    copy.setText(bean.getData().getList().getUrl());
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                showToastShort("请求数据失败,请检查网络!");
            }
        });
    }

    @Override
    public void initListener() {
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text means onOK has not filled the label yet or the request failed, so the
                // user is asked to wait instead of copying nothing.
                String url = copy.getText().toString();
                if (!TextUtils.isEmpty(url)){
                    copy(url);
                }else {
                    showToastShort("网速太慢了,请稍等");
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void copy(String text){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is only a description for the system; what gets pasted is the text alone.
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }


}
