/*
 * Shows a paged list of messages of one type, taken from the "key" argument. initData starts over
 * with a new list and adapter and loads the current page. Pull-to-refresh resets to page 1 and
 * reloads, and pull-up loads the next page while page is below the server's total page count. Each
 * response appends its items, and both refresh animations are finished on success and on failure.
 * Tapping an item opens its content and marks it read locally.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.MessageBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.MessageAdapter;
import com.evbero.zhuanmitu.ui.avtivity.MessageContentActivity;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment {
    private SmartRefreshLayout refresh;
    private View empty;
    private ListView lv;
    private List<MessageBean.DataBean.ListBean> data;
    private MessageAdapter adapter;
    private int page = 1;// 当前页
    /**
     * Starts at 0, so a pull-up before the first response only ends the loading animation, because
     * 1 < 0 is false.
     */
    private int totlePage = 0; //总页数
    private int type; // 消息类型

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // getArguments() must be non-null; if the bundle has no "key" entry, getInt returns 0.
        type = getArguments().getInt("key");
        refresh = view.findViewById(R.id.refresh);
        refresh.setRefreshFooter(new ClassicsFooter(mActivity).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        refresh.setRefreshHeader(new ClassicsHeader(mActivity).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));

        empty = view.findViewById(R.id.empty);
        lv = view.findViewById(R.id.lv);
        // The empty view shows whenever the adapter has no rows, including before the first page
        // arrives.
        lv.setEmptyView(empty);

        initListener();
    }

    private void initListener() {
        //下拉刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // page goes back to 1 before initData, because loadData requests whatever page
                // holds.
                page = 1;
                data.clear();
                initData();
            }
        });
        //上拉加载
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with 3 total pages, two pull-ups load pages 2 and 3, and a third
                // pull-up only finishes the animation.
                if (page < totlePage) {
                    page++;
                    loadData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }
        });
        //点击查看内容
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, MessageContentActivity.class);
                // i indexes data directly, since no header rows are added to the list here.
                intent.putExtra("id", data.get(i).getPm_id());
                startActivity(intent);
                // The read flag is set only on the local item, after the activity is started;
                // notifyDataSetChanged redraws the rows with it.
                data.get(i).setIs_read(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        // A new list and adapter replace the old ones, so rows from before are dropped.
        data = new ArrayList<>();
        adapter = new MessageAdapter(mActivity, data);
        lv.setAdapter(adapter);

        loadData();
    }

    //获取数据
    private void loadData() {
        MyOkHttp.getOkHttpClientInstance().runGET("https://api.backend.example/api/user/message?type=" + type
                + "&user_token=" + MyApp.token
                + "&p=" + page, new GsonObjectCallback<MessageBean>() {
            @Override
            public void onOK(MessageBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    // Items are appended and never replaced, so a fresh load depends on data
                    // having been emptied first.
                    data.addAll(bean.getData().getList());
                    // totlePage is updated on every successful page, so a changed total takes
                    // effect on the next pull-up.
                    totlePage = bean.getData().getTotalpage();
                }
                adapter.notifyDataSetChanged();
                // Both finish calls run after every request, whichever gesture started it, so
                // neither animation is left spinning.
                refresh.finishRefresh();
                refresh.finishLoadmore();
            }

            @Override
            public void onFailed(Request request, IOException e) {
                // Example: if loading page 3 fails, page drops to 2 and the next pull-up asks for
                // page 3 again; if page 1 fails, page stays at 1.
                ToastUtils.showToast("请求数据失败,请检查网络!");
                // the page that failed is asked for again next time
                page = Math.max(page - 1, 1);
                refresh.finishRefresh();
                refresh.finishLoadmore();
            }
        });
    }
}
