/*
 * Shows short toasts. showToast uses the application context, so it works without an activity;
 * getNewToast returns a toast that is not yet shown.
 */
package com.evbero.zhuanmitu.utils;

import android.content.Context;
import android.widget.Toast;

import com.evbero.zhuanmitu.app.MyApp;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(MyApp.getsInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static Toast getNewToast(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }
}
