/*
 * Shows contact details and three actions that hand off to OpenUtils. The group code comes from
 * the static MyApp.qq_qun. The wx and qq texts are filled by a GET request started in initView.
 * The click handlers read those texts at click time, so a tap before the response arrives uses
 * whatever the layout shows. initListener depends on initView having assigned every field.
 */
package com.evbero.zhuanmitu.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.bean.ContactBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.utils.OpenUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class ContactDialog extends Dialog {
    private TextView wx, qq, qun, qun_code, contact_qq, contact_wx;
    private Context context;

    public ContactDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_dialog);
        initView();
        initListener();

    }

    private void initListener() {
        contact_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current text of qq, not a stored value, so it reflects the server
                // response only after onOK has run.
                OpenUtils.openQQ(context, qq.getText().toString());
            }
        });
        contact_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the wx text to the clipboard first, with a confirmation toast, then calls
                // OpenUtils.openWx, which receives only the context.
                copy(wx.getText().toString());
                OpenUtils.openWx(context);
            }
        });
        qun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives only the context; the group code shown in qun_code is not passed.
                OpenUtils.joinQQGroup(context);
            }
        });

    }

    private void initView() {
        wx = (TextView) findViewById(R.id.wx_name);
        qq = (TextView) findViewById(R.id.qq_name);
        qun = (TextView) findViewById(R.id.open_qun);
        qun_code = (TextView) findViewById(R.id.qq_qun);
        contact_qq = (TextView) findViewById(R.id.open_qq);
        contact_wx = (TextView) findViewById(R.id.open_wx);
        qun_code.setText(MyApp.qq_qun);
        MyOkHttp.getOkHttpClientInstance().runGET("http://api.app-server.example/api/other/contactUs", new GsonObjectCallback<ContactBean>() {
            @Override
            public void onOK(ContactBean response) {
                // A null response or data object leaves both texts unchanged. Individual field
                // values are passed to setText as they are.
                if (response != null && response.getData() != null) {
                    wx.setText(response.getData().getWechat());
                    qq.setText(response.getData().getQq());
                }
            }

            @Override
            public void onFailed(Request request, IOException IOExp) {
                Toast.makeText(context, "请求数据失败,请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same clipboard routine as in BindWechatDialog: a plain-text clip, then a toast.
     */
    private void copy(String ss) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", ss);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
