/*
 * Fragment that lists the user's apprentices, or their reward records, page by page, with a
 * ranking type picked from a bottom popup. The "key" argument chooses which endpoint loadData
 * calls and what the count label shows. select holds the chosen ranking type, 1 to 4, and is sent
 * as the type parameter. initView finds the views, builds the popup and attaches listeners, then
 * initData creates the adapter and loads page 1. After that, refresh, load-more and each popup
 * choice rebuild or extend the shared data list and call loadData again, and the fragment stays
 * subscribed to EventBus from initView to onDestroy.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.ChildBean;
import com.evbero.zhuanmitu.event.EmptyEvent;
import com.evbero.zhuanmitu.manager.EventManager;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.MyChildAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildRankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 1 selects the apprentice list and any other value the reward records; it is read from the
     * arguments with 1 as the default.
     */
    private int key;
    private TextView tv_rank;
    private TextView tv_count;
    private TextView tv_type;
    private ListView lv;
    private View empty;
    private TextView tv_empty;
    private SmartRefreshLayout refreshLayout;

    /**
     * Ranking type sent as the type query parameter. It starts at 1, the popup rows set it to
     * 1..4, and it also decides which row setWindowText highlights.
     */
    private int select;

    private TextView rank1;
    private TextView rank2;
    private TextView rank3;
    private TextView rank4;
    private View popEmpty;
    private View contentView;

    private PopupWindow window;

    /**
     * page is the last page requested; totlePage is the server's page count, read only while
     * isFirst is set.
     */
    private int page=1;
    private int totlePage =0;

    private List<ChildBean.DataBean.ListBean>data;
    private MyChildAdapter adapter;
    private String url;
    /**
     * True until the first list reply after a reset, and set back to true when a new ranking type
     * is picked, so only then is totlePage read again. A pull-to-refresh keeps the earlier count.
     */
    private boolean isFirst=true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_rank;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        key = getArguments().getInt("key",1);
        select=1;

        tv_rank = (TextView) view.findViewById(R.id.tv_rank);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        lv = (ListView) view.findViewById(R.id.lv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);

        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));

        empty = view.findViewById(R.id.empty);
        tv_empty = (TextView) empty.findViewById(R.id.tv_empty);

        if (key==1){
            tv_type.setText("有效徒弟人数:");
        }else if (key==2){
            tv_type.setText("奖励金额:");
        }
        // setPopWindow has to run after tv_rank is looked up, because it attaches the click
        // listener to it.
        setPopWindow();
        initListener();
    }

    private void initListener() {
        tv_empty.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 but keeps totlePage, because isFirst stays false after the
                // first reply.
                page=1;
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totlePage 4, load-more from page 3 asks for page 4, while at page
                // 4 it only stops the footer. Before the first reply totlePage is 0, so nothing
                // loads.
                if (page<totlePage){
                    page++;
                    loadData();
                }else {
                    refreshlayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void initData() {
        data=new ArrayList<>();
        adapter=new MyChildAdapter(mActivity,data,key);
        // The empty view shows while the adapter has no rows, and its tv_empty text leads to the
        // invite flow through onClick.
        lv.setEmptyView(empty);
        lv.setAdapter(adapter);
        loadData();
    }

    private void loadData() {

        // key chooses the endpoint; both URLs carry the token, the ranking type in select and the
        // current page.
        if (key==1) {
            url = "/api/user/student?user_token=" + MyApp.token + "&type=" + select + "&p=" + page;
        }else {
            url = "/api/user/studentAwardRecord?user_token=" + MyApp.token + "&type=" + select+ "&p=" + page;
        }
        if (!TextUtils.isEmpty(url)) {
            MyOkHttp instance = MyOkHttp.getOkHttpClientInstance();
            instance.runGET("https://api.backend.example" + url, new GsonObjectCallback<ChildBean>() {
                @Override
                public void onOK(ChildBean bean) {
                    if (bean != null) {
                        if (bean.getData() != null) {
                            if (bean.getData().getList() != null) {

                                if (isFirst){
                                    totlePage=bean.getData().getTotalpage();
                                    isFirst=false;
                                }

                                if (key == 1) {
                                    // Prefixing "" turns the number into a String, because passing
                                    // an int to setText would be read as a string resource id.
                                    tv_count.setText("" + bean.getData().getEffective_student());
                                } else {
                                    tv_count.setText(bean.getData().getTotal_money());
                                }
                                data.addAll(bean.getData().getList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Both finish calls run after any reply, with or without a list, so whichever
                    // animation is active stops.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }

                @Override
                public void onFailed(Request request, IOException e) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_rank:
                window.showAtLocation(contentView, Gravity.BOTTOM,0,0);
                break;

            case R.id.tv_empty:
                EventManager.toInvite();
                break;

            case R.id.pop_empty:
                window.dismiss();
                break;

            // Each ranking row does the same steps: store its type, copy its label into tv_rank,
            // restyle the rows, close the popup, then reset paging and the list before reloading.
            // isFirst goes back to true so the new type's page count is read from its first reply.
            case R.id.tv_rank1:
                select=1;
                tv_rank.setText(rank1.getText());
                setWindowText();
                window.dismiss();
                isFirst=true;
                totlePage=0;
                page=1;
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;

            case R.id.tv_rank2:
                select=2;
                tv_rank.setText(rank2.getText());
                setWindowText();
                window.dismiss();
                isFirst=true;
                totlePage=0;
                page=1;
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;

            case R.id.tv_rank3:
                select=3;
                tv_rank.setText(rank3.getText());
                setWindowText();
                window.dismiss();
                isFirst=true;
                totlePage=0;
                page=1;
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;

            case R.id.tv_rank4:
                select=4;
                tv_rank.setText(rank4.getText());
                setWindowText();
                window.dismiss();
                isFirst=true;
                totlePage=0;
                page=1;
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;

                default:
                    break;
        }
    }

    private void setPopWindow() {

        // The popup content is inflated once and reused; the rank rows, the pop_empty area and
        // tv_rank all route their clicks to this fragment's onClick.
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow1, null);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        rank1 = (TextView) contentView.findViewById(R.id.tv_rank1);
        rank2 = (TextView) contentView.findViewById(R.id.tv_rank2);
        rank3 = (TextView) contentView.findViewById(R.id.tv_rank3);
        rank4 = (TextView) contentView.findViewById(R.id.tv_rank4);
        popEmpty = contentView.findViewById(R.id.pop_empty);

        tv_rank.setOnClickListener(this);
        rank1.setOnClickListener(this);
        rank2.setOnClickListener(this);
        rank3.setOnClickListener(this);
        rank4.setOnClickListener(this);
        popEmpty.setOnClickListener(this);

    }

    private void setWindowText(){
        // Highlights the row for select and resets the other three through setText. For select 3,
        // rank3 gets the selected colour and background while rank2, rank1 and rank4 go back to
        // normal; a value outside 1..4 changes nothing.
        switch (select){
            case 1:
                rank1.setTextColor(getResources().getColor(R.color.colorSelect));
                rank1.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank2,rank3,rank4);
                break;

            case 2:
                rank2.setTextColor(getResources().getColor(R.color.colorSelect));
                rank2.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank1,rank3,rank4);
                break;

            case 3:
                rank3.setTextColor(getResources().getColor(R.color.colorSelect));
                rank3.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank2,rank1,rank4);
                break;

            case 4:
                rank4.setTextColor(getResources().getColor(R.color.colorSelect));
                rank4.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank2,rank3,rank1);
                break;

                default:
                    break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives each passed row the normal text colour and the et_bg background.
     */
    private void setText(TextView... tv){
        for (int i = 0; i < tv.length; i++) {
            tv[i].setTextColor(getResources().getColor(R.color.colorTextNormal));
            tv[i].setBackgroundResource(R.drawable.et_bg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  noProblem(EmptyEvent event){

    }
}
