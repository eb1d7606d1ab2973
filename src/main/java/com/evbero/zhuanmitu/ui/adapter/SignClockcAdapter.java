/*
 * Lists sign-in reward records as rows of time and amount, reusing views through a ViewHolder tag.
 * Each bind reads the bean for position i straight from the list.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.SignListBean;
import com.evbero.zhuanmitu.utils.AppUtils;

import java.util.List;

public class SignClockcAdapter extends BaseAdapter {

    private Context context;
    private List<SignListBean.DataBean.ListBean> data;

    public SignClockcAdapter(Context context, List<SignListBean.DataBean.ListBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_sign_clock, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // create_time holds Unix seconds as a string. Long.parseLong throws NumberFormatException
        // for null, empty or non-numeric text, and the row then fails to bind.
        holder.tv1.setText(AppUtils.transferLongToDate(Long.parseLong(data.get(i).getCreate_time())));
        // The amount is shown as received with a plus sign and a yuan suffix; for example "0.1"
        // gives "+0.1元".
        holder.tv2.setText("+" + data.get(i).getMoney() + "元");
        return view;
    }

    class ViewHolder {
        private TextView tv1, tv2;

        public ViewHolder(View view) {
            tv1 = (TextView) view.findViewById(R.id.sign_time);
            tv2 = (TextView) view.findViewById(R.id.sign_money);
        }
    }
}
