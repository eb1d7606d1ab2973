/*
 * Shows one message in full. initView reads the message id from the intent, and initData requests
 * that message's detail with the user token and id. When the reply carries data, it fills the
 * time, title and body views, with the body rendered from HTML.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.MessageContentBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.utils.AppUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class MessageContentActivity extends BaseActivity {
    private TextView title, time, content;
    private View back;
    /**
     * Set in initView and read in initData when the URL is built, so initView must run first.
     */
    private int id;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_message_content;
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
        // Falls back to 11485 when the intent carries no "id" extra.
        id = getIntent().getIntExtra("id",11485);
        back = findViewById(R.id.btn_back);
        time = (TextView) findViewById(R.id.message_time);
        title = (TextView) findViewById(R.id.message_title);
        content = (TextView) findViewById(R.id.message_content);
    }

    @Override
    public void initData() {
        String url = "https://api.sample-host.example/api/user/messageDetail?user_token="+MyApp.token+"&id="+id;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<MessageContentBean>() {
            @Override
            public void onOK(MessageContentBean bean) {
                if(bean != null && bean.getData() != null){
                    // post_date is a numeric string; it is parsed to a Long and formatted with
                    // transferLongToDate.
                    Long t = Long.parseLong(bean.getData().getPost_date());
                    time.setText(AppUtils.transferLongToDate(t));
                    title.setText(bean.getData().getPm_title());
                    // Html.fromHtml turns the markup in pm_body into styled text instead of
                    // showing the tags literally.
                    content.setText(Html.fromHtml(bean.getData().getPm_body()));
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
