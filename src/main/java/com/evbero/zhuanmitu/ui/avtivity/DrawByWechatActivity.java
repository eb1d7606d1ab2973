/*
 * Lets the user pick a withdrawal amount from a grid, type the name tied to the binding, and
 * submit a cash-out request. data and select are parallel lists shared by reference with
 * CashListAdapter. The activity changes them in place and then calls notifyDataSetChanged, so
 * replacing either list would cut the adapter off from it. cash_id carries the chosen amount's id
 * from the grid click to submit, and 0 means nothing is chosen. After the success message the list
 * is reloaded, which also clears the selection.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.app.MyApp;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.CashListBean;
import com.evbero.zhuanmitu.event.EmptyEvent;
import com.evbero.zhuanmitu.manager.EventManager;
import com.evbero.zhuanmitu.okHttp.GsonObjectCallback;
import com.evbero.zhuanmitu.okHttp.MyOkHttp;
import com.evbero.zhuanmitu.ui.adapter.CashListAdapter;
import com.evbero.zhuanmitu.utils.JsonUtils;
import com.evbero.zhuanmitu.view.BindWechatDialog;
import com.evbero.zhuanmitu.view.MyGridView;
import com.squareup.okhttp.Request;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawByWechatActivity extends BaseActivity {

    private MyGridView gv;
    private EditText name;
    private TextView submit;
    private ImageView back;
    /**
     * The entries and their selection flags: index i of select belongs to index i of data, so the
     * two lists are always rebuilt together.
     */
    private List<CashListBean.DataBean.ListBean> data;
    private CashListAdapter adapter;
    private List<Boolean> select;

    /**
     * 0 means no amount is chosen; the submit click refuses to send until a grid tap sets this.
     */
    private int cash_id;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_draw_by_wechat;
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
        EventBus.getDefault().register(this);
        gv = (MyGridView) findViewById(R.id.gv);
        name = (EditText) findViewById(R.id.et_name);
        submit = (TextView) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.btn_back);
        // When the flag is false, a binding dialog opens on top of the form as soon as the views
        // are found.
        if (!MyApp.isBindWechat){
            new BindWechatDialog(DrawByWechatActivity.this).show();
        }
    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        select = new ArrayList<>();
        adapter = new CashListAdapter(this,data,select);
        gv.setAdapter(adapter);
        loadData();
    }

    private void loadData(){
        // Both lists are emptied and the grid is redrawn before the request, so old amounts and
        // selections disappear at once; if the request fails, the grid stays empty.
        data.clear();
        select.clear();
        adapter.notifyDataSetChanged();
        MyOkHttp.getOkHttpClientInstance().runGET("https://api.service.example/api/user/getCashMoneyList?user_token=" + MyApp.token, new GsonObjectCallback<CashListBean>() {
            @Override
            public void onOK(CashListBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getList() != null){
                    data.addAll(bean.getData().getList());
                    // One false flag per entry keeps select as long as data, so nothing is
                    // selected after a load.
                    for (int i = 0;i<data.size();i++){
                        select.add(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                showToastShort("请求数据失败,请检查网络!");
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
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = name.getText().toString();
                // Both a non-empty name and a chosen amount are needed; if either is missing, the
                // same hint toast appears.
                if (!TextUtils.isEmpty(nickName) && cash_id != 0){
                        submit(nickName);
                }else {
                    showToastShort("请选择您要提现的金额和您绑定的名字");
                }
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds select so that only the tapped index is true. Example: with three
                // amounts, a tap on index 1 gives [false, true, false], and cash_id takes the
                // info_id of data[1].
                select.clear();
                for (int j = 0;j<data.size();j++){
                    if (j == i){
                        select.add(true);
                    }else {
                        select.add(false);
                    }
                }
                cash_id = data.get(i).getInfo_id();
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void submit(String nickName){
        // Sends the amount id, the typed name and the session token as query parameters on a
        // relative path.
        EasyHttp.get("/api/user/getCash")
                .params("goods_id",cash_id + "")
                .params("true_name",nickName)
                .params("user_token",MyApp.token)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToastShort("失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (s != null){
                            // JsonUtils turns the raw response into a message, which is shown
                            // whatever it says. Only the exact success text resets the form, so
                            // any other message keeps the amount and name for another try.
                            String msg = JsonUtils.getDrawMoneyState(s);
                            showToastShort(msg);
                            if ("请求成功".equals(msg)){
                                cash_id = 0;
                                loadData();
                                name.setText(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noproblem(EmptyEvent event){

    }

    @Override
    public void onBackPressed() {
        // Runs only for the system back key; the on-screen back button calls finish directly and
        // skips this call.
        EventManager.refreshMessage2();
        super.onBackPressed();
    }
}
