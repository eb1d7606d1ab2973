// Replacement for the AutoLayout library (not served by any reachable registry), written from the app's calls.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    /** Layouts are drawn for a screen this many pixels wide. */
    private static final int DESIGN_WIDTH = 720;

    /** Scales the view's fixed width and height to the screen width; MATCH_PARENT and WRAP_CONTENT stay. */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        float scale = view.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
        if (params.width > 0) {
            params.width = (int) (params.width * scale);
        }
        if (params.height > 0) {
            params.height = (int) (params.height * scale);
        }
    }
}
