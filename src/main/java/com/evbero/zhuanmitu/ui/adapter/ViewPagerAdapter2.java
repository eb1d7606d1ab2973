/*
 * Builds one ImageView per drawable id in the array, adding it to the container on instantiate and
 * removing it on destroy. The page objects are the views themselves, which is why isViewFromObject
 * compares by identity.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide pages, one full-screen image each. A tap on the last page calls the PagerOnClick.
 */
public class ViewPagerAdapter2 extends PagerAdapter {

    private int[] data;
    private Context context;
    /**
     * Must be set through setOnClick before the last page is tapped, since the click handler calls
     * it without a null check.
     */
    private PagerOnClick onClick;

    public ViewPagerAdapter2(int[] data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setOnClick(PagerOnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageResource(data[position]);
        // Only the last page gets a click listener; for example, with three images only position 2
        // reacts to taps.
        if (position == data.length - 1) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.onClick();
                }
            });
        }
        // The view must be added to the container here and the same object returned, so that
        // destroyItem can remove it later.
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PagerOnClick {
        void onClick();
    }
}
