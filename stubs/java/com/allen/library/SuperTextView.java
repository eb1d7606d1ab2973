// Replacement for the SuperTextView library (not served by any reachable registry), written from the app's calls.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row with a label on the left (android:text) and a value on the right (first android:hint). */
public class SuperTextView extends LinearLayout {

    private final TextView rightTv;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        TextView leftTv = new TextView(context);
        leftTv.setText(a.getText(0));
        rightTv = new TextView(context);
        rightTv.setText(a.getText(1));
        a.recycle();
        addView(leftTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SuperTextView setRightString(String text) {
        rightTv.setText(text);
        return this;
    }

    public SuperTextView setRightTvClickListener(final OnRightTvClickListener listener) {
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickListener();
            }
        });
        return this;
    }

    public interface OnRightTvClickListener {
        void onClickListener();
    }
}
