/*
 * Renders HomeInfoBean entries in the same home_vp_rv_item row layout and MyRecycleHoder as
 * MyRecycleViewAdapter, with its own labels. The adapter is the click listener of every row.
 * onBindViewHolder tags each row with its position, and onClick forwards that position to the
 * optional OnItemClickListener. Bean fields are read directly.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.HomeInfoBean;

import java.util.List;

public class MyRecycleViewAdapter2 extends RecyclerView.Adapter<MyRecycleHoder> implements View.OnClickListener {

    private Context context;
    private List<HomeInfoBean> datas;
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Clicks before a listener is set are dropped. The Integer tag comes from the most
            // recent bind of this row.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public MyRecycleViewAdapter2(Context context, List<HomeInfoBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public MyRecycleHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_vp_rv_item, parent, false);
        MyRecycleHoder myRecycleHoder = new MyRecycleHoder(view);
        // A single listener instance is shared by all inflated rows.
        view.setOnClickListener(this);
        return myRecycleHoder;
    }

    @Override
    public void onBindViewHolder(MyRecycleHoder holder, int position) {
        holder.home_RV_tv_title.setText(datas.get(position).info_title);
        Glide.with(context).load(datas.get(position).info_img).into(holder.home_VP_RV_iv);
        holder.home_RV_tvMoney.setText("￥：" + datas.get(position).money);
        // Unlike MyRecycleViewAdapter, shares is shown as given, with no parsing or cap.
        holder.home_RV_tvShare.setText("分享：" + datas.get(position).shares);
        // Rebinding a recycled view overwrites the tag, keeping click positions current.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


}
