/*
 * Feeds a ListView-style ranking list. Each rank_item row shows a user's avatar, nickname,
 * formatted uid and either income or fan count. getView reuses the convert view and its ViewHolder
 * tag. It resets every visibility on each call, so recycled rows never keep the medal or rank
 * number of an earlier position. The type given to the constructor picks which statistic the rows
 * show.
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
import com.evbero.zhuanmitu.bean.RankBean;
import com.evbero.zhuanmitu.view.GlideCircleTransform;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private List<RankBean.DataBean.ListBean> data;
    private Context context;
    /**
     * 1 selects the reward figures. Any other value selects the invite figures.
     */
    private int type;

    public RankAdapter(Context context, List<RankBean.DataBean.ListBean> data, int type) {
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
        // Positions double as ids, as the list has no stable ids of its own.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is nothing to recycle: inflate a row, build its holder and keep
        // it in the tag. Otherwise the holder comes back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rank_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv1.setText(data.get(position).getNickname());
        holder.tv2.setText(String.format(context.getString(R.string.rank1), data.get(position).getUid()));
        holder.tv3.setText(type == 1 ? "共奖励" : "共邀请");
        // For type 1 the income string is shown as is. Otherwise a fan total of 12 becomes "12人".
        holder.tv4.setText(type == 1 ? data.get(position).getIncome_money() : data.get(position).getFans_total() + "人");
        // Ranks are one-based: position 0 is rank 1, so position 3 shows "4".
        holder.tv5.setText("" + (position + 1));
        Glide.with(context).load(data.get(position).getTou_img())
                .transform(new GlideCircleTransform(context)).
                placeholder(R.mipmap.tou_moren).into(holder.img2);
        // The first three rows show a medal image instead of a number. Each branch sets visibility
        // explicitly, because a recycled row may still carry either state.
        if (position < 3) {
            holder.tv5.setVisibility(View.GONE);
        } else {
            holder.tv5.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            holder.img1.setImageResource(R.mipmap.icon_rank_1);
            holder.img1.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            holder.img1.setImageResource(R.mipmap.icon_rank_2);
            holder.img1.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            holder.img1.setImageResource(R.mipmap.icon_rank_3);
            holder.img1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the medal slot's space, so names stay aligned
            // across ranked and unranked rows.
            holder.img1.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Caches the seven child views of one rank_item row. It is stored as the row's tag.
     */
    class ViewHolder {
        ImageView img1, img2;

        TextView tv1, tv2, tv3, tv4, tv5;

        public ViewHolder(View view) {
            img1 = (ImageView) view.findViewById(R.id.img_rank);
            img2 = (ImageView) view.findViewById(R.id.img_tx);
            tv1 = (TextView) view.findViewById(R.id.tv_name);
            tv2 = (TextView) view.findViewById(R.id.tv_number);
            tv3 = (TextView) view.findViewById(R.id.tv_type);
            tv4 = (TextView) view.findViewById(R.id.tv_money);
            tv5 = (TextView) view.findViewById(R.id.tv_rank);
        }
    }
}
