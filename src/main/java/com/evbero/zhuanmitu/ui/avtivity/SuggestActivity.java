/*
 * Feedback screen where the user types text, and on submit any input longer than five characters
 * is sent as a GET request to the feedback endpoint together with the session token. initView
 * finds the views and initListener wires the back and submit buttons; nothing is loaded up front.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class SuggestActivity extends BaseActivity {
    private View backView;
    private View submitView;
    private EditText et;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_suggest;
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
        backView = findViewById(R.id.btn_back);
        submitView = findViewById(R.id.suggest_submit);
        et = (EditText) findViewById(R.id.suggest_et);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = et.getText().toString();
                // At least 6 characters are needed, matching the prompt below: "hello" (5) gets
                // the prompt, while "hello!" (6) is sent.
                if (!TextUtils.isEmpty(s)&&s.length()>5) {
                    EasyHttp.get("https://api.backend.example/api/user/feedback")
                            .params("content",s)
                            .params("user_token",MyApp.token)
                            .execute(new SimpleCallBack<String>() {
                                // An error shows the same thanks message and clears the field just
                                // as a success does, so the user sees no difference.
                                @Override
                                public void onError(ApiException e) {
                                    showToastShort("感谢您的支持");
                                    et.setText(null);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    // Only a non-null body counts; a null one leaves the text in
                                    // place and shows no message.
                                    if (s != null) {
                                        showToastShort("感谢您的支持");
                                        et.setText(null);
                                    }
                                }
                            });
                }else {
                    showToastShort("请输入最少6个字符");
                }
            }
        });

    }
}
