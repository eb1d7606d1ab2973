/*
 * Adapts a list of withdrawal options for an AdapterView and draws each one as a single TextView.
 * Its colour and background follow a parallel list of booleans. The caller owns both lists, and
 * the highlight only moves when the flags change and the rows are bound again.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.CashListBean;

import java.util.List;

/**
 * One tile per withdrawable amount. select holds one flag per item, and the selected tile is
 * highlighted.
 */
public class CashListAdapter extends BaseAdapter {

    private Context context;
    private List<CashListBean.DataBean.ListBean> data;
    /**
     * Read by index in getView, so it must hold at least as many entries as data, or select.get
     * throws IndexOutOfBoundsException. A null entry would throw when it is unboxed.
     */
    private List<Boolean> select;

    public CashListAdapter(Context context, List<CashListBean.DataBean.ListBean> data, List<Boolean> select) {
        this.context = context;
        this.data = data;
        this.select = select;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cash, viewGroup, false);
        }
        // The cast assumes the root of item_cash is a TextView. A recycled view comes from the
        // same layout, so it is reused as it is.
        TextView tv = (TextView) view;
        tv.setText(data.get(i).getInfo_title());
        boolean selected = select.get(i);
        // Colour and background are both set in each branch, so a recycled tile never keeps the
        // highlight of the item it showed before.
        tv.setTextColor(context.getResources().getColor(selected ? R.color.colorSelect : R.color.colorTextNormal));
        tv.setBackgroundResource(selected ? R.drawable.whychild_tv_back : R.drawable.et_bg);
        return view;
    }
}
