// Replacement for the XBanner library (not served by any reachable registry), written from the app's calls.
package com.stx.xhb.xbanner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

public enum Transformer implements ViewPager.PageTransformer {

    /** Pages fade out as they slide away. */
    Alpha {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(Math.max(0f, 1 - Math.abs(position)));
        }
    }
}
