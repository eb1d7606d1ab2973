/*
 * Turns Unix-second timestamps into three text formats through one shared helper, and hands out
 * the application instance as a Context.
 */
package com.evbero.zhuanmitu.utils;

import android.content.Context;

import com.evbero.zhuanmitu.app.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server sends times as Unix seconds.
 */
public class AppUtils {

    public static Context getAppContext() {
        return MyApp.getsInstance();
    }

    /**
     * Date and time, e.g. 2018-03-05 14:20:31
     */
    public static String transferLongToDate(long seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /**
     * Month and day, e.g. 03-05
     */
    public static String transferLongToDate2(long seconds) {
        return format("MM-dd", seconds);
    }

    /**
     * Date, e.g. 2018-03-05
     */
    public static String transferLongToDate3(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    private static String format(String pattern, long seconds) {
        // Multiplies by 1000 because Date takes milliseconds. A new SimpleDateFormat on each call
        // avoids sharing that non-thread-safe class, and the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
