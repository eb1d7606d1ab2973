package com.evbero.zhuanmitu.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evbero.zhuanmitu.manager.EventManager;

/**
 * Exposed to the me page's JavaScript.
 */
public class JsInterface {

    private Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * The page asks for the me page to be reloaded. Called on the JavaBridge thread.
     */
    @JavascriptInterface
    public void refreshMe() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventManager.refreshMe();
            }
        });
    }
}
