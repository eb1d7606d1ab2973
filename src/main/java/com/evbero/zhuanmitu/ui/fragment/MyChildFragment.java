/*
 * Shows a paged list of ChildBean list entries with pull-to-refresh and load-more, backed by one
 * shared list that the adapter renders. initView binds the views, creates the list and adapter,
 * and then attaches the listeners. The refresh listener resets paging and clears the list, and the
 * load-more listener advances the page; both hand off to initData to fill the list. page and
 * totlePage together decide whether another page may be requested.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.ChildBean;
import com.evbero.zhuanmitu.ui.adapter.MyChildAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyChildFragment extends BaseFragment {
    private ListView lv;
    private MyChildAdapter adapter;
    private List<ChildBean.DataBean.ListBean> data;
    private RelativeLayout empty;
    /**
     * 1-based index of the last page requested; every refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Page count that the load-more check compares against; page only advances while it is below
     * this value.
     */
    private int totlePage = 0;
    private SmartRefreshLayout refresh;
    private boolean isFirst = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_child;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        lv = (ListView) view.findViewById(R.id.lv);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setRefreshFooter(new ClassicsFooter(mActivity).setPrimaryColor(Color.GRAY).setAccentColor(Color.WHITE));
        refresh.setRefreshHeader(new ClassicsHeader(mActivity).setPrimaryColor(Color.GRAY).setAccentColor(Color.WHITE));
        empty = (RelativeLayout) view.findViewById(R.id.empty);
        data = new ArrayList<>();
        adapter = new MyChildAdapter(mActivity, data, 1);
        // The ListView shows the empty layout whenever the adapter reports no rows, for example
        // right after a refresh clears the list.
        lv.setEmptyView(empty);
        lv.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Clearing and notifying before initData keeps rows from the old pages from
                // staying on screen next to the new page 1.
                data.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with page 2 and totlePage 3, page becomes 3 and initData runs; on the
                // next pull 3 < 3 fails, so the footer is closed without a request.
                if (page < totlePage) {
                    ++page;
                    initData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void initData() {
    }

}
