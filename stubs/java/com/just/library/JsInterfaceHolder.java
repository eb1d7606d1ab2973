// Replacement for the AgentWeb library (not served by any reachable registry), written from the app's calls.
package com.just.library;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/** Exposes Java objects to the page's JavaScript. */
public class JsInterfaceHolder {

    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    /** JavaScript is already on (PreAgentWeb.ready). */
    @SuppressLint("JavascriptInterface")
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
