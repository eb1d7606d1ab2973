/*
 * Shows one category's paged article list with pull-to-refresh and load-more, optionally topped by
 * an auto-playing image banner. The arguments supply the category id and whether this page carries
 * the banner. initView reads them, so getArguments() must be set before it runs, and initData
 * relies on the views and banner that initView made. getData appends each page to beanList and,
 * for page 1, also stores the user's level data in SharedPreferences. The banner is filled by a
 * separate request and exists only when isFirst is true, which every banner call checks first.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseFragment;
import com.evbero.zhuanmitu.bean.HomeBannerBean;
import com.evbero.zhuanmitu.bean.RecycleBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.ArticleAdapter;
import com.evbero.zhuanmitu.ui.avtivity.ArticleDetailActivity;
import com.evbero.zhuanmitu.utils.SharedPreferencesUtil;
import com.evbero.zhuanmitu.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeVPFragment extends BaseFragment {
    /**
     * Page most recently requested. It is reset to 1 on refresh, raised on load-more and stepped
     * back when a load fails.
     */
    private int p = 1;
    private String cate_id;

    private ListView home_vp_rv;
    private ArticleAdapter adapter;
    private List<Object> beanList;
    private SmartRefreshLayout home_vp_refresh;
    /**
     * True only for the page that carries the banner header; read from the "isFirst" argument,
     * with false as the default.
     */
    private boolean isFirst;
    private String BASE_URL = "https://api.host.example/api/article/getList";
    private String bannerUrl = "http://api.host.example/api/article/adList?area_id=118";
    private MyOkHttp myOkHttp = MyOkHttp.getOkHttpClientInstance();
    private XBanner xBanner;

    /**
     * Banner image URLs from the last banner response; titles holds one entry per image.
     */
    private List<String> images;

    private List<String> titles;
    private GifImageView empty;
    private View headView;

    @Override
    public int getLayoutId() {
        return R.layout.home_vp_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {


        beanList = new ArrayList<>();
        images = new ArrayList<>();
        titles = new ArrayList<>();
        // A missing "cate_id" leaves cate_id null, which string concatenation in getData turns
        // into the text null in the query.
        cate_id = getArguments().getString("cate_id");
        isFirst = getArguments().getBoolean("isFirst", false);

        home_vp_refresh = view.findViewById(R.id.home_vp_refresh);
        home_vp_refresh.setRefreshFooter(new ClassicsFooter(mActivity).
                setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        home_vp_refresh.setRefreshHeader(new ClassicsHeader(mActivity).
                setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));

        empty = view.findViewById(R.id.empty);
        home_vp_rv = view.findViewById(R.id.home_vp_RV);
        home_vp_rv.setEmptyView(empty);

        // The banner sits in a ListView header, so list position 0 is the banner and article k
        // appears at position k + 1.
        if (isFirst) {
            headView = LayoutInflater.from(getContext()).inflate(R.layout.headview, null);
            xBanner = headView.findViewById(R.id.banner);
            home_vp_rv.addHeaderView(headView);
            xBanner.setPageTransformer(Transformer.Alpha);
            xBanner.setPageChangeDuration(2000);
        }

        adapter = new ArticleAdapter(mActivity, beanList);
        home_vp_rv.setAdapter(adapter);
        home_vp_rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                // Example: with the header, tapping position 3 reads beanList.get(2); without it,
                // position 3 reads beanList.get(3).
                if (isFirst) {
                    // the banner header shifts list positions by one, and opens no article itself
                    if (i == 0) return;
                    if (beanList.get(i - 1) instanceof RecycleBean.DataBean.ListBean) {
                        intent.putExtra("flag", ((RecycleBean.DataBean.ListBean) beanList.get(i - 1)).getFlag_a());
                        intent.putExtra("id", ((RecycleBean.DataBean.ListBean) beanList.get(i - 1)).getInfo_id());
                    }
                } else {
                    if (beanList.get(i) instanceof RecycleBean.DataBean.ListBean) {
                        intent.putExtra("flag", ((RecycleBean.DataBean.ListBean) beanList.get(i)).getFlag_a());
                        intent.putExtra("id", ((RecycleBean.DataBean.ListBean) beanList.get(i)).getInfo_id());
                    }
                }
                startActivity(intent);
            }
        });
    }

    private void initNativeExpressAD() {

    }

    @Override
    public void initData() {
        if (isFirst) {
            // The banner request runs alongside the first page request, and their callbacks may
            // arrive in either order.
            getBannerData();
            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {

                }
            });
        }
        getData(cate_id, p);
        home_vp_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Clearing before the page-1 request makes the response replace the list; a failed
                // refresh leaves it empty.
                beanList.clear();
                adapter.notifyDataSetChanged();
                p = 1;
                getData(cate_id, p);
            }
        });
        home_vp_refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // p is raised before the request, and onFailed lowers it again if the load fails.
                p += 1;
                getData(cate_id, p);
            }
        });
    }

    private void getBannerData() {
        myOkHttp.runGET(bannerUrl, new GsonObjectCallback<HomeBannerBean>() {
            @Override
            public void onOK(HomeBannerBean homeBannerBean) {

                // Both lists are emptied before the null checks, so a response without data leaves
                // them empty while the banner itself is not reset.
                images.clear();
                titles.clear();
                if (homeBannerBean != null && homeBannerBean.getData() != null) {
                    List<HomeBannerBean.DataBean> bannerData = homeBannerBean.getData();
                    for (int i = 0; i < bannerData.size(); i++) {
                        images.add(bannerData.get(i).getAd_img());
                        // One blank title per image keeps titles the same length as images for
                        // setData.
                        titles.add(" ");
                    }
                    xBanner.removeView(xBanner.getViewPager());
                    xBanner.setData(images, titles);
                    xBanner.setmAdapter(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, View view, int position) {
                            // position indexes images, and the view is cast, so XBanner must hand
                            // over ImageViews.
                            Glide.with(getActivity()).load(images.get(position)).into((ImageView) view);
                        }
                    });
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                ToastUtils.showToast("banner数据请求失败！！！");
            }
        });
    }

    private void getData(String cate_id, final int p) {
        // Example: cate_id "5" and page 2 request BASE_URL + "?cate_id=5&p=2&user_token=" +
        // MyApp.token. This p is final and shadows the field, so the callbacks see the page this
        // request was for.
        myOkHttp.runGET(BASE_URL + "?cate_id=" + cate_id + "&p=" + p + "&user_token=" + MyApp.token, new GsonObjectCallback<RecycleBean>() {
            @Override
            public void onOK(RecycleBean listBean) {

                // 请求成功，数据不为空
                if (listBean != null && listBean.getData() != null) {
                    if (listBean.getData().getList() != null) {
                        List<RecycleBean.DataBean.ListBean> beanList2 = listBean.getData().getList();
                        // Level data is read only from page-1 responses, that is the first load
                        // and each refresh. It is stored under the keys userlevel and level1 to
                        // level4.
                        if (p == 1) {
                            RecycleBean.DataBean.LevelBean bean = listBean.getData().getLevel();
                            if (bean != null) {
                                SharedPreferencesUtil.getInstance().putInt("userlevel", bean.getUserlevel());

                                SharedPreferencesUtil.getInstance().putString("level1", bean.getLevel1());
                                SharedPreferencesUtil.getInstance().putString("level2", bean.getLevel2());
                                SharedPreferencesUtil.getInstance().putString("level3", bean.getLevel3());
                                SharedPreferencesUtil.getInstance().putString("level4", bean.getLevel4());
                            }
                        }
                        beanList.addAll(beanList2);
                        adapter.notifyDataSetChanged();
                    }
                }
                home_vp_refresh.finishRefresh();
                home_vp_refresh.finishLoadmore();

            }

            @Override
            public void onFailed(Request request, IOException e) {
                ToastUtils.showToast("请求数据失败,请检查网络!");
                // the page that failed is asked for again next time
                HomeVPFragment.this.p = Math.max(p - 1, 1);
                home_vp_refresh.finishRefresh();
                home_vp_refresh.finishLoadmore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // xBanner is only created when isFirst is true, so without this check these autoplay calls
        // would hit a null field.
        if (isFirst)
            xBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isFirst)
            xBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
