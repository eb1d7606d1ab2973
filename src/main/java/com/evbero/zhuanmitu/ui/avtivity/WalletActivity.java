/*
 * Shows the user's wallet. The balance and today's and total income come from the UserMessageBean
 * passed in the "bean" extra, and a paged income list is fetched from the incomeDetail endpoint.
 * initData builds the list and adapter, fills the header and loads page 1, and loadIncome appends
 * each result to the shared data list. Pull-to-refresh clears the list and restarts at page 1, and
 * load-more advances page only while it is below totalPage. Both listeners and the request
 * callbacks share page and totalPage, and the callbacks also end the refresh and load-more
 * animations.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.IncommeBean;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.IncommeAdapter;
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

public class WalletActivity extends BaseActivity {
    private ImageView back;
    private ImageView show;
    private TextView money1;
    private TextView money2;
    private TextView drawals;
    private ListView lv;

    /**
     * Supplied by the caller through the "bean" extra; initData dereferences it directly, so every
     * caller must put it in the intent.
     */
    private UserMessageBean bean;

    private SmartRefreshLayout refresh;

    /**
     * Backing list handed to IncommeAdapter; each reply is appended, so the list holds all loaded
     * pages in order.
     */
    private List<IncommeBean.DataBean.ListBean>data;
    private IncommeAdapter adapter;

    /**
     * page is the last page requested; totalPage comes from the server and stays 0 until the first
     * reply, so load-more does nothing before then (1 < 0 is false).
     */
    private int page=1;
    private int totalPage =0;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_wallet;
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
        back = (ImageView) findViewById(R.id.btn_back);
        show = (ImageView) findViewById(R.id.img_show);

        money1 = (TextView) findViewById(R.id.wallet_text2);
        money2 = (TextView) findViewById(R.id.wallet_text3);
        drawals = (TextView) findViewById(R.id.btn_withdrawals);
        lv = (ListView) findViewById(R.id.wallet_lv);

        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        refresh.setRefreshFooter(new ClassicsFooter(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        refresh.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));

    }

    @Override
    public void initData() {
        data=new ArrayList<>();
        adapter=new IncommeAdapter(this,data);
        lv.setAdapter(adapter);
        Intent intent = getIntent();
        bean = (UserMessageBean) intent.getSerializableExtra("bean");
        money1.setText(bean.getData().getAccount_balance());
        String text = "今日收益 " + bean.getData().getToday_income() + " | " + "累计收益 " + bean.getData().getTotal_income();
        money2.setText(text);
        loadIncome();
    }

    private void loadIncome() {
        MyOkHttp instance = MyOkHttp.getOkHttpClientInstance();
        // Requests whatever page holds when called; the refresh and load-more listeners set page
        // before calling.
        instance.runGET("https://api.backend.example/api/user/incomeDetail?user_token=" + MyApp.token + "&p=" + page, new GsonObjectCallback<IncommeBean>() {
            @Override
            public void onOK(IncommeBean bean) {
                if (bean != null) {
                    if (bean.getData() != null) {
                        if (bean.getData().getList() != null) {
                            data.addAll(bean.getData().getList());
                            totalPage = bean.getData().getTotalpage();
                        }
                    }
                }
                // Runs even when the reply is null or has no list, so the header and footer
                // animations always stop after a reply.
                adapter.notifyDataSetChanged();
                refresh.finishLoadmore();
                refresh.finishRefresh();
            }

            @Override
            public void onFailed(Request request, IOException e) {
                // the page that failed is asked for again next time
                page = Math.max(page - 1, 1);
                // Example: load-more from page 2 sets page to 3; if that request fails, page drops
                // back to 2, and the next load-more asks for 3 again. A failed refresh at page 1
                // stays at 1 because of the floor.
                refresh.finishLoadmore();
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

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(InviteChildActivity.class,null);
            }
        });

        drawals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied before the request, so it stays blank while page 1 reloads,
                // and page is reset so the URL asks for the first page.
                data.clear();
                adapter.notifyDataSetChanged();
                page=1;
                loadIncome();
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, load-more from page 2 fetches page 3, while from page
                // 3 it only stops the footer.
                if (page<totalPage){
                    page++;
                    loadIncome();
                }else {
                    refresh.finishLoadmore();
                }
            }
        });
    }
}
