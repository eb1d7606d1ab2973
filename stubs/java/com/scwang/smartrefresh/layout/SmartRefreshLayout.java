// Replacement for the SmartRefreshLayout library (not served by any reachable registry), written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one scrolling child. Pulling it down at its top refreshes, pulling it up at its end
 * loads more; the header or footer shows until the matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int barHeight;
    private View content;
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean busy;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        header = addBar(refreshHeader.getView(), Gravity.TOP);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        footer = addBar(refreshFooter.getView(), Gravity.BOTTOM);
        return this;
    }

    /**
     * Each call adds one more bar and keeps any earlier one. A layout given no header or footer
     * has none at all, so a pull that reaches show() or a later finish call fails on null. The
     * library instead replaces the old bar and supplies a default header and footer.
     */
    private View addBar(View bar, int gravity) {
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null && !content.canScrollVertically(-1);
    }

    private boolean canLoadmore() {
        return loadmoreListener != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && canRefresh() || dy < -touchSlop && canLoadmore();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = (ev.getY() - downY) / 2;
        boolean pulling = !busy && (offset > 0 ? canRefresh() : canLoadmore());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(pulling ? offset : 0);
                break;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (pulling && offset > barHeight) {
                    show(header, barHeight);
                    refreshListener.onRefresh(this);
                } else if (pulling && offset < -barHeight) {
                    show(footer, -barHeight);
                    loadmoreListener.onLoadmore(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                break;
        }
        return true;
    }

    private void show(View bar, int contentOffset) {
        busy = true;
        bar.setVisibility(VISIBLE);
        content.setTranslationY(contentOffset);
    }

    private void hide(View bar) {
        busy = false;
        bar.setVisibility(GONE);
        content.setTranslationY(0);
    }

    /**
     * The header goes away at once, with no delay or animation, where the library animates it
     * back.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        hide(header);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        hide(footer);
        return this;
    }
}
