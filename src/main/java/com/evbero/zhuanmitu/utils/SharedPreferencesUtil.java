/*
 * A lazily created singleton over the private preferences file "zhuanmitu", opened from the
 * application instance. Reads fall back to fixed defaults: the empty string, false or 0.
 */
package com.evbero.zhuanmitu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evbero.zhuanmitu.app.MyApp;

/**
 * The app's one preferences file. put* write through at once.
 */
public class SharedPreferencesUtil {

    /**
     * Set on the first getInstance call; AppTestBase sets it back to null by reflection between
     * tests.
     */
    private static SharedPreferencesUtil instance;
    private SharedPreferences sp;

    private SharedPreferencesUtil() {
        // MyApp.getsInstance() must already return the application before the first getInstance
        // call.
        sp = MyApp.getsInstance().getSharedPreferences("zhuanmitu", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads arriving first cannot each build an instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get straight after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    /**
     * Writes pending changes to disk now.
     */
    public void commit() {
        sp.edit().commit();
    }
}
