/*
 * Runs a keyword search over articles and keeps a local search history. initData loads saved
 * keywords from SqlUtils into history_data, and initListener wires the editor, the history items
 * and the pull-to-refresh layout. Starting a search from the editor or from a history item resets
 * page and data, switches the screen from the history panel to the results list, and calls
 * loadData. loadData fetches one page from the server and appends it to data, which
 * ArticleAdapter1 shows. Long-pressing a history item opens a popup whose delete button removes
 * that keyword.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.RecycleBean;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.ArticleAdapter1;
import com.evbero.zhuanmitu.ui.adapter.HistoryAdapter;
import com.evbero.zhuanmitu.ui.sqlite.SqlUtils;
import com.evbero.zhuanmitu.view.FullyLinearLayoutManager;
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

public class SearchActivity extends BaseActivity {


    private EditText content;
    private TextView search;
    private ImageView img;
    private ImageView back;
    private TextView clear;
    private View empty;
    private RelativeLayout container;
    private ListView lv;
    private SmartRefreshLayout refresh;
    private RecyclerView rv;

    /**
     * Popup holding the delete button for one history entry; it is built once in initPopWindow and
     * reused for every long press.
     */
    private PopupWindow window;
    /**
     * 1-based page number sent as the p parameter; it is set to 1 for each new search or pull-down
     * refresh and raised by one for each load more.
     */
    private int page = 1;
    /**
     * Backing list of the results adapter, which holds the same list object, so every change here
     * must be followed by notifyDataSetChanged.
     */
    private List<RecycleBean.DataBean.ListBean> data;
    private ArticleAdapter1 adapter;
    /**
     * Keyword of the current search; while it is empty, refresh and load more only close their
     * indicators and send no request.
     */
    private String search_content;
    private HistoryAdapter historyAdapter;
    private List<String> history_data;
    /**
     * Index into history_data of the last long-pressed entry, read later by the popup's delete
     * button.
     */
    private int delete_pos;
    private TextView delete;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_search_layout;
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
        data = new ArrayList<>();
        history_data = new ArrayList<>();
        content = (EditText) findViewById(R.id.et_content);
        search = (TextView) findViewById(R.id.search);
        img = (ImageView) findViewById(R.id.img);
        back = (ImageView) findViewById(R.id.back);
        clear = (TextView) findViewById(R.id.clear);
        empty = findViewById(R.id.empty);
        container = (RelativeLayout) findViewById(R.id.search_container);
        lv = (ListView) findViewById(R.id.lv);
        rv = (RecyclerView) findViewById(R.id.history);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        refresh.setRefreshFooter(new ClassicsFooter(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        refresh.setRefreshHeader(new ClassicsHeader(this).setPrimaryColor(Color.WHITE).setAccentColor(getResources().getColor(R.color.colorSelect)));
        adapter = new ArticleAdapter1(this, data);
        lv.setAdapter(adapter);
        historyAdapter = new HistoryAdapter(this, history_data);
        rv.setAdapter(historyAdapter);
        rv.setLayoutManager(new FullyLinearLayoutManager());
        adapter.notifyDataSetChanged();
        // Must run before initListener, because initListener attaches a click listener to the
        // delete view that initPopWindow creates.
        initPopWindow();
    }

    private void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.delete_item, null);
        delete = (TextView) contentView.findViewById(R.id.delete);
        window = new PopupWindow(this);
        window.setContentView(contentView);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets a touch outside the popup dismiss it, so the user can cancel a delete without
        // choosing anything.
        window.setOutsideTouchable(true);

    }

    @Override
    public void initData() {
        // Rebuilds the list from the database on every call, which is how the screen updates after
        // a single delete or after clearing all history.
        history_data.clear();
        history_data.addAll(SqlUtils.getInstance().query());
        if (history_data.size() > 0) {
            // The clear button shows only when there is history; INVISIBLE rather than GONE keeps
            // its space in the layout.
            clear.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        } else {
            clear.setVisibility(View.INVISIBLE);
            historyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initListener() {
        // The search text view closes the screen, the same as the back button.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The return value tells the editor whether the action was handled; it stays false
                // when the input is rejected.
                boolean flag = false;
                String keyword = content.getText().toString();
                // An empty keyword, or any editor action other than IME_ACTION_SEARCH, only shows
                // the hint toast and starts no search.
                if (TextUtils.isEmpty(keyword) || actionId != EditorInfo.IME_ACTION_SEARCH) {
                    showToastShort(getResources().getString(R.string.search_hint));
                } else {
                    flag = true;
                    search_content = keyword;
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // Hides the history panel and the search icon and shows back, switching the
                    // screen into results mode.
                    container.setVisibility(View.INVISIBLE);
                    img.setVisibility(View.GONE);
                    back.setVisibility(View.VISIBLE);
                    search.setVisibility(View.INVISIBLE);
                    // Old results are cleared first because loadData only appends to data.
                    data.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    // The empty view is attached only once a search starts, so it is not shown
                    // over the history panel before any search.
                    lv.setEmptyView(empty);
                    // The keyword is saved to history before the request is sent, so it is kept
                    // whether or not the request succeeds.
                    SqlUtils.getInstance().insert(keyword);
                    loadData(keyword);
                }
                return flag;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SearchActivity.this, ArticleDetailActivity.class);
                // The tapped article's id and flag are passed as extras to ArticleDetailActivity.
                it.putExtra("id", data.get(position).getInfo_id());
                it.putExtra("flag", data.get(position).getFlag_a());
                startActivity(it);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads the current keyword from page 1 and replaces the list instead
                // of appending to it.
                if (!TextUtils.isEmpty(search_content)) {
                    page = 1;
                    data.clear();
                    adapter.notifyDataSetChanged();
                    loadData(search_content);
                } else {
                    refresh.finishRefresh();
                }
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!TextUtils.isEmpty(search_content)) {
                    // page is raised before the request; if the request fails, onFailed lowers it
                    // again.
                    page++;
                    loadData(search_content);
                } else {
                    refresh.finishLoadmore();
                }
            }
        });
        historyAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Reruns a saved keyword through the same reset as the editor path, but it does
                // not hide the keyboard or insert the keyword into history again.
                content.setText(history_data.get(pos));
                search_content = history_data.get(pos);
                container.setVisibility(View.INVISIBLE);
                img.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
                search.setVisibility(View.INVISIBLE);
                data.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                lv.setEmptyView(empty);
                loadData(search_content);
            }
        });
        historyAdapter.setOnItemLongClickListener(new HistoryAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int pos) {
                delete_pos = pos;
                // Anchors the delete popup below the pressed history row.
                window.showAsDropDown(v);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the keyword at delete_pos from the database, then initData reloads
                // history_data from it.
                SqlUtils.getInstance().delete(history_data.get(delete_pos));
                window.dismiss();
                initData();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole history list to SqlUtils.delete, then reloads it; with the list
                // empty, initData hides the clear button.
                SqlUtils.getInstance().delete(history_data);
                initData();
            }
        });
    }

    /**
     * Requests one page of results for the keyword and the current page, sending the user token,
     * and appends the returned articles to data.
     */
    private void loadData(String keyword) {
        // the keyword is encoded so characters like '&' or '#' cannot alter the query
        String url = "https://api.app.example/api/article/articleSearch?key=" + Uri.encode(keyword) + "&p=" + page + "&user_token=" + MyApp.token;
        MyOkHttp.getOkHttpClientInstance().runGET(url, new GsonObjectCallback<RecycleBean>() {
            @Override
            public void onOK(RecycleBean bean) {
                // A missing body or an empty list leaves data unchanged, so a page past the last
                // one adds nothing.
                if (null != bean && null != bean.getData()) {
                    List<RecycleBean.DataBean.ListBean> list = bean.getData().getList();
                    if (null != list && list.size() > 0) {
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Both indicators are closed because this method serves a refresh and a load more
                // alike, and only one of them is running.
                refresh.finishRefresh();
                refresh.finishLoadmore();
            }

            @Override
            public void onFailed(Request request, IOException e) {
                showToastShort("请求数据失败,请检查网络!");
                // the page that failed is asked for again next time
                page = Math.max(page - 1, 1);
                refresh.finishRefresh();
                refresh.finishLoadmore();
            }
        });
    }

}
