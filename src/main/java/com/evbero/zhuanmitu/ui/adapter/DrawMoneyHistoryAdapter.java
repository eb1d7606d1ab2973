/*
 * ListView adapter for withdrawal history rows. Each row shows the formatted creation time, a
 * channel label with a whole-unit amount, and a status label whose color reflects the record's
 * status. Views are recycled through a ViewHolder stored in the view's tag.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.DrawHistoryBean;
import com.evbero.zhuanmitu.utils.AppUtils;

import java.util.List;

public class DrawMoneyHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<DrawHistoryBean.DataBean.ListBean> data;

    public DrawMoneyHistoryAdapter(Context context, List<DrawHistoryBean.DataBean.ListBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.withdrawals_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // create_time must be a decimal long string; the formatting itself is done by
        // AppUtils.transferLongToDate.
        Long time = Long.parseLong(data.get(i).getCreate_time());
        holder.tv1.setText(AppUtils.transferLongToDate(time));
        String s = "";
        // Only the exact value "wechat" picks the first label; any other plate, including null,
        // gets the second.
        if ("wechat".equals(data.get(i).getPlate())) {
            s = "微信提现";
        } else {
            s = "支付宝提现";
        }
        String moneyStr = data.get(i).getMoney();
        // Drops everything from the last '.', so "12.50" becomes "12元". A value with no '.' makes
        // lastIndexOf return -1 and substring throw.
        moneyStr = moneyStr.substring(0, moneyStr.lastIndexOf(".")) + "元";
        holder.tv2.setText(s + moneyStr);
        // Status 0 and status 1 each have their own label and color; every other value falls to
        // the third label in colorSelect.
        if (data.get(i).getStatus() == 0) {
            holder.tv3.setText("等待处理");
            holder.tv3.setTextColor(Color.YELLOW);
        } else if (data.get(i).getStatus() == 1) {
            holder.tv3.setText("提现成功");
            holder.tv3.setTextColor(Color.GREEN);
        } else {
            holder.tv3.setText("提现失败");
            holder.tv3.setTextColor(context.getResources().getColor(R.color.colorSelect));
        }

        return view;
    }

    class ViewHolder {
        private TextView tv1, tv2, tv3;

        public ViewHolder(View view) {
            tv1 = (TextView) view.findViewById(R.id.item01);
            tv2 = (TextView) view.findViewById(R.id.withdrawals_money);
            tv3 = (TextView) view.findViewById(R.id.withdrawals_message);
        }
    }

}
