/*
 * Takes an invite code from a text field, sends it with the stored user token as a GET request,
 * and shows the server's message as a toast; empty input is rejected locally without a request.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.MsgBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InviteCodeActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText code;
    private TextView submit;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_invite_code;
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
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        TextView title = (TextView) findViewById(R.id.common_toolbar_title);
        title.setText("输入邀请码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        code = (EditText) findViewById(R.id.et_code);
        submit = (TextView) findViewById(R.id.submit);

    }

    @Override
    public void initData() {


    }

    @Override
    public void initListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = code.getText().toString();
                // Only zero-length text is rejected; whitespace-only input is still sent.
                if (!TextUtils.isEmpty(str)) {
                    submit(str);
                } else {
                    showToastShort("请输入邀请码");
                }
            }
        });
    }


    private void submit(String code) {
        String encodedCode;
        try {
            // Encoding keeps the code intact inside the query, e.g. "a b&c" becomes "a+b%26c";
            // Java guarantees UTF-8 support, so the raw-text fallback is not expected to run.
            encodedCode = URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedCode = code;
        }
        String url = "https://api.sample-app.example/api/user/useInviteCode?code=" + encodedCode + "&user_token=" + MyApp.token;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<MsgBean>() {
            @Override
            public void onFailed(Request request, IOException e) {
                // Network failure only shows a toast; the typed code stays in the field for
                // another try.
                showToastShort("请求数据失败,请检查网络!");
            }

            @Override
            public void onOK(MsgBean object) {
                // Success and rejection both arrive as a message from getMsg; a null response
                // shows nothing.
                if (object != null) {
                    showToastShort(object.getMsg());
                }
            }
        });
    }

}
