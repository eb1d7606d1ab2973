/*
 * Opens a QQ chat, the WeChat app or a QQ group's join page through intents. When the app is
 * missing, each method shows a toast through ToastUtils instead of letting the error reach the
 * caller.
 */
package com.evbero.zhuanmitu.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evbero.zhuanmitu.app.MyApp;

public class OpenUtils {

    /**
     * Opens a QQ chat with the given number.
     */
    public static void openQQ(Context context, String qq) {
        try {
            // The number goes into the URI unencoded. If no installed activity handles this
            // scheme, startActivity throws ActivityNotFoundException, which is caught below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("未安装QQ");
        }
    }

    public static void openWx(Context context) {
        // getLaunchIntentForPackage answers null when the package is not installed, so a null
        // check replaces the catch used by the QQ methods.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtils.showToast("未安装微信");
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the join page of the QQ group MyApp.qq_qun.
     */
    public static void joinQQGroup(Context context) {
        String url = "http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + MyApp.qq_qun;
        try {
            // The web address is itself the value of the outer URI's url parameter, so Uri.encode
            // percent-encodes it first; otherwise its own ? and & would split that query.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + Uri.encode(url))));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("未安装QQ");
        }
    }
}
