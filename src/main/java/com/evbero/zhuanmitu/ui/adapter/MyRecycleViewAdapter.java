/*
 * Shows a list of article items in a RecyclerView, one home_vp_rv_item row per entry: title, image
 * loaded by Glide, price per share, and share count. The adapter itself is the click listener of
 * every row it inflates. Each bind stores the row's position as the view tag, and onClick passes
 * that tag to the optional OnItemClickListener.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.RecycleBean;

import java.util.List;

public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleHoder> implements View.OnClickListener {

    private Context context;
    private List<RecycleBean.DataBean.ListBean> datas;
    private MyRecycleViewAdapter.OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is an Integer set in onBindViewHolder, so the cast unboxes the position of
            // the last bind of that view.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyRecycleViewAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public MyRecycleViewAdapter(Context context, List<RecycleBean.DataBean.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public MyRecycleHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_vp_rv_item, parent, false);
        MyRecycleHoder myRecycleHoder = new MyRecycleHoder(view);
        // One listener instance serves all rows; the clicked row is told apart only by its tag.
        view.setOnClickListener(this);
        return myRecycleHoder;
    }

    @Override
    public void onBindViewHolder(MyRecycleHoder holder, int position) {
        holder.home_RV_tv_title.setText(datas.get(position).getInfo_title());
        Glide.with(context).load(datas.get(position).getInfo_img()).into(holder.home_VP_RV_iv);
        // A money value of 0.5 is shown as "￥0.5/次".
        holder.home_RV_tvMoney.setText("￥" + datas.get(position).getMoney() + "/次");
        String share = datas.get(position).getShares();
        // shares must be a decimal integer string; parseLong throws NumberFormatException for
        // anything else, including null or empty.
        long shares = Long.parseLong(share);
        // Counts are capped for display: 99999 shows as "99999", while 100000 or more shows as
        // "100000+".
        if (shares < 100000) {
            holder.home_RV_tvShare.setText(shares + "");
        } else {
            holder.home_RV_tvShare.setText("100000+");
        }
        // The tag is reset on every bind, so a recycled view reports its current position rather
        // than the one it was first bound to.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


}
