package com.evbero.zhuanmitu.view;

import android.support.v7.widget.LinearLayoutManager;

import com.evbero.zhuanmitu.app.MyApp;

/**
 * A vertical LinearLayoutManager that needs no Context. Its auto-measure lays out every row, so a
 * RecyclerView inside a scrolling page grows to its content.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager() {
        super(MyApp.getsInstance());
    }
}
