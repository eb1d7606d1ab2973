/*
 * Turns each recent withdrawal into one congratulation line built from the nickname and the
 * amount. The line is drawn in a single TextView that is the root of item_success_cash.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.SuccessCashBean;

import java.util.List;

/**
 * Ticker lines of recent withdrawals, scrolled by MeFragment2.
 */
public class SuccessCashAdapter extends BaseAdapter {

    private Context context;
    private List<SuccessCashBean.DataBean.ListBean> data;

    public SuccessCashAdapter(Context context, List<SuccessCashBean.DataBean.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views are reused without re-inflating. The text is reset on every call, so a
        // reused line never shows old content, and the cast assumes the layout root is a TextView.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_success_cash, viewGroup, false);
        }
        ((TextView) view).setText("恭喜 " + data.get(i).getNickname() + " 成功提现 " + data.get(i).getMoney() + " 元");
        return view;
    }
}
