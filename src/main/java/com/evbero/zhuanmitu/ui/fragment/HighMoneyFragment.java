/*
 * Shows a pull-to-refresh, paged list of articles from the getList2 endpoint and opens a detail
 * screen when one is tapped. initView builds the refresh layout, the list and an adapter over
 * beanList. initData then loads page 1 and hooks refresh and load-more to getData, so it needs the
 * views initView made. Each response is appended to beanList before the adapter is notified, so
 * the list grows page by page until a refresh clears it.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.RecycleBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.ArticleAdapter;
import com.evbero.zhuanmitu.ui.avtivity.ArticleDetailActivity;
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

import pl.droidsonroids.gif.GifImageView;

public class HighMoneyFragment extends BaseFragment {
    /**
     * Page most recently requested. It is reset to 1 on refresh, raised on load-more and stepped
     * back by getData when a load fails.
     */
    private int p = 1;

    private ListView home_vp_rv;
    private ArticleAdapter adapter;
    private List<Object> beanList;
    private SmartRefreshLayout home_vp_refresh;

    private String BASE_URL = "http://api.host.example/api/article/getList2";
    private MyOkHttp myOkHttp = MyOkHttp.getOkHttpClientInstance();
    private GifImageView empty;

    @Override
    public int getLayoutId() {
        return R.layout.high_fragment_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        beanList = new ArrayList<>();
        home_vp_refresh = view.findViewById(R.id.home_vp_refresh);
        home_vp_refresh.setRefreshFooter(new ClassicsFooter(mActivity).
                setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        home_vp_refresh.setRefreshHeader(new ClassicsHeader(mActivity).
                setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        empty=view.findViewById(R.id.empty);
        home_vp_rv = view.findViewById(R.id.home_vp_RV);
        // While beanList is empty, for example after a refresh cleared it and the reload failed,
        // the ListView shows the GIF view instead.
        home_vp_rv.setEmptyView(empty);

        adapter = new ArticleAdapter(mActivity, beanList);
        home_vp_rv.setAdapter(adapter);

        home_vp_rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                // There is no header here, so position i indexes beanList directly; entries that
                // are not ListBean open nothing.
                if (beanList.get(i) instanceof RecycleBean.DataBean.ListBean) {
                    intent.putExtra("id", ((RecycleBean.DataBean.ListBean) beanList.get(i)).getInfo_id());
                    intent.putExtra("flag",((RecycleBean.DataBean.ListBean)beanList.get(i)).getFlag_a());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void initData() {
        getData(p);
        home_vp_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Clearing before the page-1 request makes the response replace the list rather
                // than extend it.
                beanList.clear();
                adapter.notifyDataSetChanged();
                p = 1;
                getData(p);
            }
        });
        home_vp_refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                p += 1;
                getData(p);
            }
        });

    }

    private void getData(int p) {
        // The parameter p shadows the field. Page 2 requests BASE_URL + "?&p=2".
        myOkHttp.runGET(BASE_URL + "?&p=" + p, new GsonObjectCallback<RecycleBean>() {
            @Override
            public void onOK(RecycleBean listBean) {
                // 请求成功，数据不为空
                if (listBean != null && listBean.getData() != null) {
                    if (listBean.getData().getList() != null) {
                        List<RecycleBean.DataBean.ListBean> beanList2 = listBean.getData().getList();
                        beanList.addAll(beanList2);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Both finish calls run whether or not items arrived, so the spinner of whichever
                // gesture started the request stops, even for a null response.
                home_vp_refresh.finishRefresh();
                home_vp_refresh.finishLoadmore();

            }

            @Override
            public void onFailed(Request request, IOException e) {
                ToastUtils.showToast("请求数据失败,请检查网络!");
                // the page that failed is asked for again next time
                HighMoneyFragment.this.p = Math.max(p - 1, 1);
                home_vp_refresh.finishRefresh();
                home_vp_refresh.finishLoadmore();
            }
        });
    }
}
