/*
 * Shows income records in a list. Each row has a title, a formatted time and the amount with a
 * plus sign and a yuan suffix. Rows reuse inflated views and cache their three TextViews in a
 * ViewHolder stored as the view's tag.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.IncommeBean;
import com.evbero.zhuanmitu.utils.AppUtils;

import java.util.List;

public class IncommeAdapter extends BaseAdapter {

    private Context context;
    private List<IncommeBean.DataBean.ListBean> data;

    public IncommeAdapter(Context context, List<IncommeBean.DataBean.ListBean> data) {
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
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_income, viewGroup, false);
            holder = new ViewHolder(view);
            // The tag lets a recycled view skip the findViewById lookups. The else branch relies
            // on every view passed back having been created and tagged here.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        IncommeBean.DataBean.ListBean bean = data.get(i);
        holder.tv1.setText(bean.getTitle());
        // create_time is a string of Unix seconds. Long.parseLong throws NumberFormatException on
        // null, empty or non-numeric text, and the row then fails to bind.
        holder.tv2.setText(AppUtils.transferLongToDate(Long.parseLong(bean.getCreate_time())));
        // The money is shown as received: for example "0.50" becomes "+0.50元", and a null amount
        // prints "+null元".
        holder.tv3.setText("+" + bean.getMoney() + "元");
        return view;
    }

    class ViewHolder {
        private TextView tv1, tv2, tv3;

        public ViewHolder(View view) {
            tv1 = (TextView) view.findViewById(R.id.income_title);
            tv2 = (TextView) view.findViewById(R.id.income_time);
            tv3 = (TextView) view.findViewById(R.id.income_money);
        }
    }
}
