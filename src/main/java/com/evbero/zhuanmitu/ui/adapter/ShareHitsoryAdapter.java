/*
 * Lists share records, each with a title, a labelled share time and a cover image loaded by Glide.
 * Row views are inflated once and reused, with their child views cached in a ViewHolder tag.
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
import com.evbero.zhuanmitu.bean.ShareHistoryBean;
import com.evbero.zhuanmitu.utils.AppUtils;

import java.util.List;

public class ShareHitsoryAdapter extends BaseAdapter {

    private Context context;
    private List<ShareHistoryBean.DataBean.ListBean> data;

    public ShareHitsoryAdapter(Context context, List<ShareHistoryBean.DataBean.ListBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_share_history, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ShareHistoryBean.DataBean.ListBean bean = data.get(i);
        holder.tv1.setText(bean.getTitle());
        // create_time is Unix seconds as a string and is turned into a full date and time. A null
        // or non-numeric value throws NumberFormatException.
        holder.tv2.setText("分享时间:" + AppUtils.transferLongToDate(Long.parseLong(bean.getCreate_time())));
        // The load targets the holder's ImageView on every bind, so Glide replaces any request
        // still pending from the row's previous item. The placeholder shows until the image
        // arrives.
        Glide.with(context).load(bean.getShare_img()).placeholder(R.mipmap.artical_icon).into(holder.img);
        return view;
    }

    class ViewHolder {
        private TextView tv1, tv2;
        private ImageView img;

        public ViewHolder(View view) {
            // These ids must exist in item_share_history, or the views stay null and binding
            // throws.
            img = (ImageView) view.findViewById(R.id.share_img);
            tv1 = (TextView) view.findViewById(R.id.share_title);
            tv2 = (TextView) view.findViewById(R.id.share_time);
        }
    }
}
