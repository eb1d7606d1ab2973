// Replacement for the AgentWeb library (not served by any reachable registry), written from the app's calls.
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
