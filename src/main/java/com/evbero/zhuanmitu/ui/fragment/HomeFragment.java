/*
 * Loads the article categories from getCates and shows them as tabs over a ViewPager, with a fixed
 * first tab ahead of the server categories. initView wires the search button, creates the data and
 * tabName lists and gives data to HomeTabAdapter. initData then fetches the categories, refills
 * both lists in step and ties the TabLayout to the pager.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.HomeBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.HomeTabAdapter;
import com.evbero.zhuanmitu.ui.avtivity.SearchActivity;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private TabLayout f_home_tab;
    private ViewPager f_home_vp;
    /**
     * Pager entries in tab order. This same list object goes to HomeTabAdapter at construction and
     * is later refilled in place.
     */
    private List<HomeBean.DataBean.ListBean> data;
    private HomeTabAdapter tabAdapter;
    private MyOkHttp myOkHttp = MyOkHttp.getOkHttpClientInstance();

    /**
     * Holds only the path and query; initData prepends the host.
     */
    private String BASE_URL = "/api/article/getCates?jsoncallback=";

    /**
     * Tab labels, kept index for index with data.
     */
    private List<String> tabName;

    private TextView search;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        f_home_tab = view.findViewById(R.id.f_home_tab);
        f_home_vp = view.findViewById(R.id.f_home_vp);
        search = view.findViewById(R.id.tv_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, SearchActivity.class));
            }
        });
        data = new ArrayList<>();
        tabName = new ArrayList<>();
        tabAdapter = new HomeTabAdapter(getChildFragmentManager(), data);
        f_home_vp.setAdapter(tabAdapter);

    }

    @Override
    public void initData() {
        myOkHttp.runGET("http://api.host.example" + BASE_URL, new GsonObjectCallback<HomeBean>() {
            @Override
            public void onOK(HomeBean homeBean) {

                if (homeBean != null && homeBean.getData() != null) {
                    if (homeBean.getData().getList() != null) {

                        List<HomeBean.DataBean.ListBean> listBeen = homeBean.getData().getList();
                        // Both lists are cleared before refilling, so a repeated successful load
                        // does not add the categories twice. Index 0 is always the local entry
                        // with id "0", so three server categories yield four entries and four
                        // names.
                        data.clear();
                        tabName.clear();
                        data.add(new HomeBean.DataBean.ListBean("0", "最新"));
                        tabName.add("最新");
                        for (int i = 0; i < listBeen.size(); i++) {
                            data.add(listBeen.get(i));
                            tabName.add(listBeen.get(i).getCname());
                        }
                        tabAdapter.notifyDataSetChanged();
                        // This runs after the adapter is notified, so the tabs are built from the
                        // pager's current pages.
                        f_home_tab.setupWithViewPager(f_home_vp);

                        for (int i = 0; i < tabName.size(); i++) {
                            TabLayout.Tab tab = f_home_tab.getTabAt(i);
                        }
                    }
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                // On failure the lists keep what they held before and the pager is not touched.
                ToastUtils.showToast("请求失败！！！");
            }
        });
    }

}
