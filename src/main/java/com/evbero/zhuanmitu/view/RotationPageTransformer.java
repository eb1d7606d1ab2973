/*
 * Scales ViewPager pages from 1.0 for the centred page down to 0.85 on both axes for pages one or
 * more positions away. A page that is partly off-centre also gets a small horizontal nudge toward
 * the centre.
 */
package com.evbero.zhuanmitu.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
    //position：
    // view默认为0，当左右滑动时，若左边则变为-1，后面每隔一页-1
    // 右边则变为1，后面每隔一页1；渐变过程中为小数。
        if (position < -1) { //在左滑出屏幕的过程中，-1→-∞
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) { // [-1, 1]时
            // 缩放动画：在屏幕上的view由默认的1.0f渐变到0.85f
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            view.setScaleX(scaleFactor);
            // 动画移动
            if (position > 0) {  //在屏幕上的view，在手指右滑一个item的过程中，0→1
                // The offset is only about 2 px, e.g. −1.85 at position 0.5. At exactly 0 neither
                // branch runs, and the translation is left as it was.
                view.setTranslationX(-scaleFactor * 2);
            } else if(position<0){ //在屏幕上的view，在手指左滑一个item的过程中，0→-1
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);
        }else{//在右滑出屏幕的过程中，1→+∞
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
