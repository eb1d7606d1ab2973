/*
 * Fetches the user's bind info as soon as the views are looked up, then fills an image and a
 * copyable link text from the response. The link TextView also serves as the loaded flag: its text
 * stays empty until the request succeeds. So a copy click either puts the text on the clipboard or
 * asks the user to wait. Tapping the image hands the ImageView to BitMapTask. initView must run
 * before initListener, because the listeners attach to the fields it assigns.
 */
package com.evbero.zhuanmitu.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.BindWechatBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.task.BitMapTask;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class BindWechatDialog extends Dialog {
    private ImageView erweima;
    private TextView copy;
    private Context context;

    public BindWechatDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_dialog);
        initView();
        initListener();
    }

    private void initListener() {
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is empty when the response has not filled it yet, or when the request
                // failed or returned no list.
                String url=copy.getText().toString();
                if(!TextUtils.isEmpty(url)){
                copy(url);}else{
                    Toast.makeText(context,"网速太慢了,请稍等",Toast.LENGTH_SHORT).show();
                }
            }
        });
        erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BitMapTask(context,false).execute(erweima);

            }
        });

    }

    private void initView() {
        erweima = (ImageView) findViewById(R.id.erweima);
        copy = (TextView) findViewById(R.id.copy);
        // Runs once per dialog, from onCreate. A failure only shows a toast and leaves both views
        // as the layout defined them.
        MyOkHttp.getOkHttpClientInstance().runGET("http://api.app-server.example/api/user/getBindInfo", new GsonObjectCallback<BindWechatBean>() {
            @Override
            public void onOK(BindWechatBean response) {
                // Each level of the response is checked, so a missing data or list object leaves
                // both views unchanged instead of throwing.
                if(response!=null&&response.getData()!=null&&response.getData().getList()!=null){
                Glide.with(context).load(response.getData().getList().getImg()).placeholder(R.drawable.erweima).into(erweima);
                copy.setText(response.getData().getList().getUrl());}
            }

            @Override
            public void onFailed(Request request, IOException IOExp) {
                Toast.makeText(context, "请求数据失败,请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Puts the text on the primary clip as plain text, then confirms with a toast.
     */
    private void copy(String ss){
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label",ss );
        cm.setPrimaryClip(mClipData);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

}
