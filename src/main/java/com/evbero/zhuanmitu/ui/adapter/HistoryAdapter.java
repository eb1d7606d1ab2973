/*
 * RecyclerView adapter that shows one string per row and forwards row clicks and long clicks to
 * optional listeners. The adapter itself is the click listener of every item view.
 * onBindViewHolder stores the bound position in the view's tag, and the handlers read it back to
 * report which row was hit.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyRecycleHoder> implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private List<String> data;

    public HistoryAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyRecycleHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        // Listeners are attached once per created view; because the tag is rewritten on every
        // bind, a recycled view reports its current position.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new MyRecycleHoder(view);
    }

    @Override
    public void onBindViewHolder(MyRecycleHoder holder, int position) {
        holder.tv.setText(data.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private OnItemClickListener mOnItemClickListener = null;
    private OnItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Requires the tag to hold an Integer, which onBindViewHolder sets before the view is
            // shown.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(view, (int) view.getTag());
            // Returning true consumes the long press; with no listener, false lets the view fall
            // back to its normal handling.
            return true;
        } else {
            return false;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }

    class MyRecycleHoder extends RecyclerView.ViewHolder {
        private TextView tv;

        public MyRecycleHoder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
