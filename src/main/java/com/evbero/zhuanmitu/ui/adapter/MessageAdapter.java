/*
 * Lists messages with a title, a post date and an unread marker, reusing row views through a
 * ViewHolder tag. The adapter only reads the beans. When is_read changes elsewhere, the row must
 * be bound again before the marker changes.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.MessageBean;
import com.evbero.zhuanmitu.utils.AppUtils;

import java.util.List;

/**
 * The unread marker is hidden once is_read is 1; MessageListFragment sets it on click.
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean.DataBean.ListBean> data;

    public MessageAdapter(Context context, List<MessageBean.DataBean.ListBean> data) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MessageBean.DataBean.ListBean bean = data.get(i);
        holder.tv1.setText(bean.getPm_title());
        // post_date is parsed as Unix seconds. A null or non-numeric value throws
        // NumberFormatException and stops the row from binding.
        holder.tv2.setText(AppUtils.transferLongToDate(Long.parseLong(bean.getPost_date())));
        // Any is_read other than 1, such as 0, shows the marker. Visibility is set in both
        // branches, so recycled rows don't carry a stale state.
        holder.unread.setVisibility(bean.getIs_read() == 1 ? View.GONE : View.VISIBLE);
        return view;
    }

    class ViewHolder {
        /**
         * unread is a TextView whose visibility alone carries the read state; its text is never
         * set here.
         */
        private TextView tv1, tv2, unread;

        public ViewHolder(View view) {
            tv1 = (TextView) view.findViewById(R.id.message_title);
            tv2 = (TextView) view.findViewById(R.id.message_time);
            unread = (TextView) view.findViewById(R.id.message_unread);
        }
    }
}
