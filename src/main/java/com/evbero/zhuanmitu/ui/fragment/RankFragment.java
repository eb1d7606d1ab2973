/*
 * Shows an income or student ranking list with the user's own rank, a pull-to-refresh header and a
 * bottom popup of four period options. The arguments choose the list kind ("key") and the avatar
 * ("img"). initView binds the views, builds the popup and wires the listeners, and initData
 * creates the shared list and adapter and starts the first load. Refresh and each popup option
 * clear the shared list and call loadData, which appends the server rows and closes the refresh
 * header. select holds the chosen option, 1 to 4, and is sent as the request's type parameter.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.RankBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.RankAdapter;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.evbero.zhuanmitu.view.GlideCircleTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements View.OnClickListener{


    /**
     * empty is the ListView's empty view, shown whenever the adapter has no rows.
     */
    private ImageView me, empty;
    private TextView rank;
    private TextView me_rank;
    private SmartRefreshLayout refreshLayout;

    private String tou_img;

    private ListView lv;

    private RankAdapter adapter;

    /**
     * Created only in initData, but the refresh listener and onClick both use it, so initData must
     * have run before the user can refresh or pick an option.
     */
    private List<RankBean.DataBean.ListBean> data;

    /**
     * Ranking kind from the "key" argument: 1 chooses the income endpoint and any other value the
     * student endpoint.
     */
    private int type;
    private PopupWindow window;
    private View contentView;

    private TextView rank1, rank2, rank3, rank4;
    private  View popEmpty;

    /**
     * Chosen popup option, 1 to 4; it starts at 1 and is sent as the type query value.
     */
    private int select;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Starts on the first option, so the first load and the own-rank text use it.
        select = 1;
        tou_img = getArguments().getString("img");
        type = getArguments().getInt("key");
        me = (ImageView) view.findViewById(R.id.img_me);
        rank = (TextView) view.findViewById(R.id.tv_rank);
        me_rank = (TextView) view.findViewById(R.id.tv_me_rank);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        lv = (ListView) view.findViewById(R.id.lv);
        empty = (ImageView) view.findViewById(R.id.empty);
        setPopWindow();
        initListener();
    }

    private void initListener() {
        // The avatar is loaded and cropped to a circle only when a non-empty URL was passed;
        // otherwise the layout's image stays.
        if (!TextUtils.isEmpty(tou_img)) {
            Glide.with(mActivity).load(tou_img).transform(new GlideCircleTransform(mActivity)).into(me);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // loadData appends rather than replaces, so the list must be cleared first or a
                // refresh would show each row twice.
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        adapter = new RankAdapter(mActivity, data, type);
        lv.setEmptyView(empty);
        lv.setAdapter(adapter);
        loadData();
    }

    // type 1 loads the income ranking, any other type the student ranking
    private void loadData() {
        String url;
        if (type == 1) {
            url = "https://api.app-backend.example/api/user/getIncomeRank?type=" + select + "&user_token=" + MyApp.token;
        } else {
            url = "https://api.app-backend.example/api/user/getStudentRanking?type=" + select + "&user_token=" + MyApp.token;
        }
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<RankBean>() {
            @Override
            public void onOK(RankBean rankBean) {
                // Rows and own rank are applied only when the response, its data and its list are
                // all present; otherwise the list stays as it was cleared.
                if (rankBean!= null)
                    if (rankBean!= null)
                        if (rankBean.getData()!=null)
                            if (rankBean.getData().getList()!=null) {
                                // The own-rank text is updated only for option 1, so picking
                                // options 2 to 4 leaves the last option-1 value on screen.
                                if (select == 1) {
                                    me_rank.setText(rankBean.getData().getMy_ranking());
                                }
                                data.addAll(rankBean.getData().getList());
                                adapter.notifyDataSetChanged();
                            }
                // Called after success and failure alike, so the refresh header stops even for an
                // empty response.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailed(Request request, IOException e) {
                ToastUtils.showToast("请求数据失败,请检查网络!");
                refreshLayout.finishRefresh();
            }
        });
    }


    private void setPopWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow1, null);
        // The popup is full width and as tall as its content; onClick anchors it at the bottom.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable and outside-touchable, so the popup takes key and touch input; pop_empty gives
        // an explicit area that closes it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        rank1 = (TextView) contentView.findViewById(R.id.tv_rank1);
        rank2 = (TextView) contentView.findViewById(R.id.tv_rank2);
        rank3 = (TextView) contentView.findViewById(R.id.tv_rank3);
        rank4 = (TextView) contentView.findViewById(R.id.tv_rank4);
        popEmpty = contentView.findViewById(R.id.pop_empty);


        // The fragment itself handles all six clicks, and onClick tells them apart by view id.
        rank.setOnClickListener(this);
        rank1.setOnClickListener(this);
        rank2.setOnClickListener(this);
        rank3.setOnClickListener(this);
        rank4.setOnClickListener(this);
        popEmpty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rank:
                // Opens the option popup at the bottom of the window.
                window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.pop_empty:
                window.dismiss();
                break;
            // Each option stores its number, copies its label into the header text, restyles the
            // popup, closes it, clears the rows and reloads for the new period.
            case R.id.tv_rank1:
                select = 1;
                rank.setText(rank1.getText());
                setWindowText();
                window.dismiss();
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;
            case R.id.tv_rank2:
                select = 2;
                rank.setText(rank2.getText());
                setWindowText();
                window.dismiss();
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;
            case R.id.tv_rank3:
                select = 3;
                rank.setText(rank3.getText());
                setWindowText();
                window.dismiss();
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;
            case R.id.tv_rank4:
                select = 4;
                rank.setText(rank4.getText());
                setWindowText();
                window.dismiss();
                data.clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;
        }
    }

    // highlights the selected option and resets the others
    private void setWindowText() {
        // Example: select 3 highlights rank3 and passes rank2, rank1 and rank4 to setText; a
        // select outside 1 to 4 leaves every option unchanged.
        switch (select) {
            case 1:
                rank1.setTextColor(getResources().getColor(R.color.colorSelect));
                rank1.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank2, rank3, rank4);
                break;
            case 2:
                rank2.setTextColor(getResources().getColor(R.color.colorSelect));
                rank2.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank1, rank3, rank4);
                break;
            case 3:
                rank3.setTextColor(getResources().getColor(R.color.colorSelect));
                rank3.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank2, rank1, rank4);
                break;
            case 4:
                rank4.setTextColor(getResources().getColor(R.color.colorSelect));
                rank4.setBackgroundResource(R.drawable.whychild_tv_back);
                setText(rank2, rank3, rank1);
                break;
        }
    }

    /**
     * Restores the normal text color and the et_bg background on each given view; with no
     * arguments it does nothing.
     */
    private void setText(TextView... tvs) {

        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setTextColor(getResources().getColor(R.color.colorTextNormal));
            tvs[i].setBackgroundResource(R.drawable.et_bg);
        }

    }
}
