/*
 * A dialog styled with R.style.MyDialog that shows R.layout.loading_dialog. The content view is
 * set in onCreate, so the layout is inflated when the dialog is first shown.
 */
package com.evbero.zhuanmitu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evbero.zhuanmitu.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
    }
}
