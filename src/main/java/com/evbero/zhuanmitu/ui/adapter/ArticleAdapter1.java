/*
 * ListView adapter for a typed list of RecycleBean.DataBean.ListBean rows, binding the same fields
 * as ArticleAdapter without AutoUtils scaling: title, a Glide-loaded image with a mipmap
 * placeholder, reward per share, a capped read count and a tier badge. getView reuses the
 * convertView and its tagged ViewHolder when one is offered. Otherwise it inflates home_vp_rv_item
 * and caches the child lookups.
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
import com.evbero.zhuanmitu.bean.RecycleBean;

import java.util.List;

public class ArticleAdapter1 extends BaseAdapter {

    private Context context;
    private List<RecycleBean.DataBean.ListBean> datas;

    public ArticleAdapter1(Context context, List<RecycleBean.DataBean.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_vp_rv_item, viewGroup,
                    false);
            holder = new ViewHolder(view);
            // The holder rides on the view's tag, so later recycled calls skip findViewById.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RecycleBean.DataBean.ListBean infoBean = datas.get(i);
        holder.home_RV_tv_title.setText(infoBean.getInfo_title());
        // Glide shows the placeholder until the image arrives and cancels an older load aimed at
        // the same ImageView, so a recycled row does not show the previous row's picture.
        Glide.with(context).load(infoBean.getInfo_img()).
                placeholder(R.mipmap.artical_icon).into(holder.home_VP_RV_iv);
        holder.home_RV_tvMoney.setText(infoBean.getMoney() + "元/次");

        String tenThousand = infoBean.getShares();
        // parseLong throws NumberFormatException if shares is null, empty or not an integer. For
        // example, "99999" is shown as is and "100000" shows the 100000+ label.
        long mTenThousand = Long.parseLong(tenThousand);
        if (mTenThousand < 100000)
            holder.home_RV_tvShare.setText(mTenThousand + "阅读");
        else
            holder.home_RV_tvShare.setText("100000+阅读");
        // Comparing from the literal side keeps a null flag_a from throwing; null lands in the
        // else branch.
        if ("0".equals(infoBean.getFlag_a())) {
            holder.isHigh.setText("分享赚钱");
            holder.isHigh.setTextColor(context.getResources().getColor(R.color.colorMoneyNormal));
            holder.isHigh.setBackgroundResource(R.drawable.normal_bg);
        } else {
            holder.isHigh.setText("高悬赏");
            holder.isHigh.setTextColor(context.getResources().getColor(R.color.colorMoneyHigh));
            holder.isHigh.setBackgroundResource(R.drawable.high_bg);
        }
        return view;
    }

    class ViewHolder {
        private TextView home_RV_tv_title;
        private ImageView home_VP_RV_iv;
        private TextView home_RV_tvMoney;
        private TextView home_RV_tvShare;
        private TextView isHigh;

        public ViewHolder(View itemView) {
            home_RV_tv_title = (TextView) itemView.findViewById(R.id.home_RV_tv_title);
            home_VP_RV_iv = (ImageView) itemView.findViewById(R.id.home_VP_RV_iv);
            home_RV_tvMoney = (TextView) itemView.findViewById(R.id.home_RV_tvMoney);
            home_RV_tvShare = (TextView) itemView.findViewById(R.id.home_RV_tvShare);
            isHigh = (TextView) itemView.findViewById(R.id.isHigh);
        }
    }

}
