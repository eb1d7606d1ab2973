/*
 * Shows the user's withdrawal records in a paged list inside a pull-to-refresh layout. page,
 * totlePage and isFirst form the paging state. The total page count is read only from the first
 * successful response after a start or a refresh. Load-more fetches the next page while page is
 * below that total, and pull-to-refresh resets all three fields and empties the list. One loadData
 * callback serves both gestures, so it ends both indicators whichever gesture started the request.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.DrawHistoryBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.DrawMoneyHistoryAdapter;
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

public class DrawMoneyHistoryActivity extends BaseActivity {


    private SmartRefreshLayout refresh;
    private ListView lv;
    private View back;
    private List<DrawHistoryBean.DataBean.ListBean> data;
    private DrawMoneyHistoryAdapter adapter;
    /**
     * The page number sent with the next request, starting at 1.
     */
    private int page = 1;
    /**
     * Stays 0 until a response fills it, and while it is 0 load-more never fetches.
     */
    private int totlePage = 0;
    private boolean isFirst = true;
    private View empty;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_draw_money_history;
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
        refresh.setRefreshFooter(new ClassicsFooter(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        refresh.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        empty =  findViewById(R.id.empty);
        lv = (ListView) findViewById(R.id.lv);
        // The empty view replaces the list whenever the adapter holds no rows, including before
        // the first page arrives and after a failed first load.
        lv.setEmptyView(empty);
        back = findViewById(R.id.btn_back);
    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        adapter = new DrawMoneyHistoryAdapter(this,data);
        lv.setAdapter(adapter);
        loadData();
    }

    private void loadData(){
        MyOkHttp.getOkHttpClientInstance().runGET("https://api.service.example/api/user/cashProgress?p=" + page + "&user_token=" + MyApp.token, new GsonObjectCallback<DrawHistoryBean>() {
            @Override
            public void onOK(DrawHistoryBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getList() != null){
                    // Only the first successful page sets the total; later pages only add rows.
                    if (isFirst){
                        totlePage = bean.getData().getTotalpage();
                        isFirst = false;
                    }
                    data.addAll(bean.getData().getList());
                }
                // The list is redrawn even when the response had no list, so a refresh that
                // cleared the rows ends up showing the empty view.
                adapter.notifyDataSetChanged();
                refresh.finishRefresh();
                refresh.finishLoadmore();
            }

            @Override
            public void onFailed(Request request, IOException e) {
                // Example: if page 3 fails, page drops to 2 and the next load-more raises it back
                // to 3; a failure on page 1 leaves it at 1.
                showToastShort("请求数据失败,请检查网络!");
                // the page that failed is asked for again next time
                page = Math.max(page - 1, 1);
                refresh.finishRefresh();
                refresh.finishLoadmore();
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
                // Rows are cleared before the request is sent, so the list stays empty until the
                // first page returns.
                data.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                totlePage = 0;
                isFirst = true;
                loadData();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with a total of 3, load-more asks for pages 2 and then 3; at page 3 the
                // check fails and the indicator is just closed.
                if (page < totlePage){
                    page++;
                    loadData();
                } else {
                    // no more pages: stop the load-more indicator
                    refresh.finishLoadmore();
                }
            }
        });
    }
}
