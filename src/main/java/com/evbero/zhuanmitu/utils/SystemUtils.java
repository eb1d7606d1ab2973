package com.evbero.zhuanmitu.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts sent to the server at login.
 */
public class SystemUtils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The device id when the phone permission allows it, else ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // not granted, or not allowed on this Android version
        }
        return id != null ? id : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
