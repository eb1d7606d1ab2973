/*
 * Shows an image in a dialog that outside touches cannot cancel; Glide fetches the image from the
 * URL given to the constructor. Tapping the image opens NormalWebActivity on the link URL, or
 * closes the dialog when no link was given. The close icon always closes it.
 */
package com.evbero.zhuanmitu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.ui.avtivity.NormalWebActivity;

public class ActionDialog extends Dialog {
    private ImageView img,close;
    private Context context;
    private String imgUrl;
    private String url;
    public ActionDialog(@NonNull Context context,String imgUrl,String url) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.imgUrl=imgUrl;
        this.url=url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_dialog);
        // Only the close icon, or the image when there is no link, dismisses the dialog; back
        // presses keep Dialog's default cancelable behaviour.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img);
        close = (ImageView) findViewById(R.id.close);
        if(imgUrl!=null){
            Glide.with(context).load(imgUrl).into(img);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a link, the dialog stays open behind the started activity. The link and a
                // fixed title go in the "url" and "title" extras.
                if(url!=null){
                    Intent intent=new Intent(context,NormalWebActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title","活动");
                    context.startActivity(intent);
                }else{
                dismiss();}
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }
}
