/*
 * Shows the current user's code image. Glide loads it from a server endpoint with MyApp.pid
 * appended as the pid query value, showing a placeholder drawable while it loads. The pid is read
 * once, when the dialog is first created.
 */
package com.evbero.zhuanmitu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;

public class MyDialog extends Dialog {
    private ImageView close,code;
    private Context context;
    public MyDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        initView();
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.close);
        code = (ImageView) findViewById(R.id.img_code);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() keeps the dialog created, so showing it again skips onCreate and does not
                // request the image again.
                hide();
            }
        });
        Glide.with(context).load("http://api.app-server.example/api/user/createQrcode?pid="+ MyApp.pid).placeholder(R.drawable.erweima).into(code);

    }
}
