/*
 * ListView adapter for child-account rows showing an avatar and nickname, where the constructor's
 * type decides which fields the other three text views show. type is fixed for each adapter
 * instance, so every row in one list takes the same branch. Recycled views therefore never mix the
 * two branches' text and colors.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.ChildBean;
import com.evbero.zhuanmitu.utils.AppUtils;
import com.evbero.zhuanmitu.view.GlideCircleTransform;

import java.util.List;

public class MyChildAdapter extends BaseAdapter {
    private Context context;
    private List<ChildBean.DataBean.ListBean> data;
    /**
     * 1 selects the income view; any other value selects the award view.
     */
    private int type;

    public MyChildAdapter(Context context, List<ChildBean.DataBean.ListBean> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.child_lv_item2, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv1.setText(data.get(position).getNick());
        Glide.with(context).load(data.get(position).getTou_img()).
                transform(new GlideCircleTransform(context)).placeholder(R.mipmap.tou_moren).into(holder.img);
        // type 1 shows income money, the effective flag and a create_time parsed as a long and
        // formatted with transferLongToDate3; any other type shows award data.
        if (type == 1) {
            holder.tv2.setText("进贡:" + data.get(position).getIncome_money());
            holder.tv3.setText(data.get(position).isEffective() ? "有效徒弟" : "待激活徒弟");
            // Throws NumberFormatException if create_time is null or not a decimal integer.
            Long time = Long.parseLong(data.get(position).getCreate_time());
            holder.tv4.setText(AppUtils.transferLongToDate3(time));
        } else {
            // Status 1 gets the first label in colorSelect; anything else gets the second label in
            // colorGreenBack.
            holder.tv3.setText(data.get(position).getStatus() == 1 ? "已发放" : "未完成任务");
            holder.tv3.setTextColor(data.get(position).getStatus() == 1 ?
                    context.getResources().getColor(R.color.colorSelect) : context.getResources().getColor(R.color.colorGreenBack));
            // award_create_time is shown as delivered, unlike create_time, which is reformatted.
            holder.tv4.setText(data.get(position).getAward_create_time());
            holder.tv2.setText("奖励:" + data.get(position).getAward_money());
        }

        return view;
    }

    class ViewHolder {
        private TextView tv1, tv2, tv3, tv4;
        private ImageView img;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.child_icon);
            tv1 = (TextView) view.findViewById(R.id.child_name);
            tv2 = (TextView) view.findViewById(R.id.child_name2);
            tv3 = (TextView) view.findViewById(R.id.tv_effective);
            tv4 = (TextView) view.findViewById(R.id.child_time);
        }
    }
}
