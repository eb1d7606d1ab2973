/*
 * Shows the user's share records in a list that can be reloaded by pulling down. initData creates
 * the list and adapter and sends the first request. Each loadData call fetches every record in a
 * single request with no paging and appends the records to data. A pull-down refresh clears data
 * before calling loadData again.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.ShareHistoryBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.ShareHitsoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareHistoryActivity extends BaseActivity {

    private ListView lv;
    private View empty;
    private View back;
    private SmartRefreshLayout refresh;


    private List<ShareHistoryBean.DataBean.ListBean> data;
    private ShareHitsoryAdapter adapter;


    @Override
    public int getContentViewResId() {
        return R.layout.activity_share_history;
    }

    @Override
    public boolean showToolBar() {
        return false;
    }

    @Override
    public int getToolBarResId() {
        return 0;
    }

    @Override
    public void initView() {
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        // Only a header is set, since this screen has refresh but no load more.
        refresh.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        empty = findViewById(R.id.empty);
        lv = (ListView) findViewById(R.id.lv);
        // The empty view also shows while the first request is still pending, because the list
        // starts empty.
        lv.setEmptyView(empty);
        back = findViewById(R.id.btn_back);
    }

    @Override
    public void initData() {
        // data and adapter are created here rather than in initView; the refresh listener uses
        // both.
        data = new ArrayList<>();
        adapter = new ShareHitsoryAdapter(this, data);
        lv.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        String url = "https://api.app.example/api/article/shareRecord?user_token=" + MyApp.token;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<ShareHistoryBean>() {
            @Override
            public void onOK(ShareHistoryBean bean) {
                // Each level is checked for null; if any is missing, data stays as it is, but the
                // adapter is still notified and the refresh closed.
                if (null != bean) {
                    if (null != bean.getData()) {
                        if (null != bean.getData().getList()) {
                            data.addAll(bean.getData().getList());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                refresh.finishRefresh();
            }

            @Override
            public void onFailed(Request request, IOException e) {
                showToastShort("请求数据失败,请检查网络!");
                // After a refresh has cleared the list, a failed reload leaves it empty, with the
                // empty view showing.
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared first because onOK appends to data rather than replacing it.
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

    }
}
