/*
 * Shows the user's sign-in records as a paged list, together with the number of consecutive
 * sign-in days. initData loads page 1, and each load more fetches the next page until totalPage
 * from the last response is reached. Tapping the sign image sends today's sign-in; on a non-null
 * response it swaps the image and reloads the list from page 1, so the new record appears.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.SignClockBean;
import com.evbero.zhuanmitu.bean.SignListBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.SignClockcAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SignClockActivity extends BaseActivity {


    private ImageView back;
    private ImageView sign;
    private TextView days;
    private ListView lv;
    private SmartRefreshLayout refresh;
    private List<SignListBean.DataBean.ListBean> data;
    private SignClockcAdapter adapter;
    /**
     * page is the last page asked for; totalPage stays 0 until a response with a list arrives, so
     * load more before that sends no request.
     */
    private int page = 1;
    private int totalPage = 0;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_sign_clock;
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
        back = (ImageView) findViewById(R.id.img_back);
        sign = (ImageView) findViewById(R.id.sign);
        days = (TextView) findViewById(R.id.days);
        lv = (ListView) findViewById(R.id.wallet_lv);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        refresh.setRefreshFooter(new ClassicsFooter(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        // Pull-down refresh is turned off, so the footer's load more is the only gesture that
        // fetches data.
        refresh.setEnableRefresh(false);
        data = new ArrayList<>();
        adapter = new SignClockcAdapter(this, data);
        lv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        String url = "https://api.app.example/api/user/getSignClock?user_token=" + MyApp.token + "&p=" + page;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<SignListBean>() {
            @Override
            public void onOK(SignListBean bean) {
                if (null != bean) {
                    if (null != bean.getData()) {
                        if (null != bean.getData().getList()) {
                            data.addAll(bean.getData().getList());
                            // totalPage and the day count are updated only when the response
                            // carries a list.
                            totalPage = bean.getData().getTotalpage();
                            // The consecutive-day count from the server is shown with a unit
                            // character appended.
                            days.setText(bean.getData().getSign_continue_days() + "天");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                refresh.finishLoadmore();
            }

            @Override
            public void onFailed(Request request, IOException e) {
                showToastShort("签到失败");
                // the page that failed is asked for again next time
                page = Math.max(page - 1, 1);
                refresh.finishLoadmore();
            }
        });
    }

    @Override
    public void initListener() {
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signToday();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, with totalPage 3 and page 3 no request is sent and the footer just
                // closes.
                if (page < totalPage) {
                    page++;
                    loadData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * Sends today's sign-in for the current token, then, when the reply is non-null, rebuilds the
     * list from page 1.
     */
    private void signToday() {
        String url = "https://api.app.example/api/user/signclock?user_token=" + MyApp.token;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<SignClockBean>() {
            @Override
            public void onOK(SignClockBean bean) {
                if (null != bean) {
                    // Any non-null reply counts as success here; the image changes and the list is
                    // cleared before loadData, because loadData appends.
                    sign.setImageResource(R.mipmap.anniun2);
                    data.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    loadData();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                // On failure the image and the list stay unchanged.
                showToastShort("签到失败");
            }
        });
    }
}
