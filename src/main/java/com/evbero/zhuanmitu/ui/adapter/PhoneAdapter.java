/*
 * Binds contact beans to rows with a name, a number, a check box and an optional letter header,
 * reusing views through a ViewHolder tag. Whether a header shows depends on the previous item. The
 * list must therefore be sorted by first pinyin letter for each letter to get exactly one header.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.bean.PhoneBean;

import java.util.List;

/**
 * Contact rows with a letter header where the first pinyin letter changes. The selection lives in
 * the beans: a tap on the check box goes to the listener, which stores it and refreshes the list.
 */
public class PhoneAdapter extends BaseAdapter {

    private Context context;
    private List<PhoneBean> data;
    /**
     * Called on every check box click without a null check, so a null listener throws on the first
     * tap.
     */
    private SelectChangeListener listener;

    public PhoneAdapter(Context context, List<PhoneBean> data, SelectChangeListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_phone, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PhoneBean bean = data.get(i);
        // For example, with first letters A, A, B, headers show at positions 0 and 2 only.
        // TextUtils.equals treats two null letters as equal, so they share one group.
        boolean first = i == 0 || !TextUtils.equals(bean.getFirstPinyin(), data.get(i - 1).getFirstPinyin());
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so it is ready when a recycled row
        // becomes a group start.
        holder.letter.setText(bean.getFirstPinyin());
        holder.name.setText(bean.getName());
        holder.number.setText(bean.getNumber());
        // The box shows the bean's stored state. The adapter never writes isSelect back, so the
        // state only changes if the listener updates the bean.
        holder.cb.setChecked(bean.isSelect());
        // A new listener is set on each bind, so a click reports this row's position i and not the
        // one the recycled view showed earlier.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the CheckBox has already toggled, so isChecked gives
                // the new value.
                listener.onChanged(i, ((CheckBox) view).isChecked());
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView letter, name, number;
        private CheckBox cb;

        public ViewHolder(View view) {
            letter = (TextView) view.findViewById(R.id.phone_letter);
            name = (TextView) view.findViewById(R.id.phone_name);
            number = (TextView) view.findViewById(R.id.phone_number);
            cb = (CheckBox) view.findViewById(R.id.phone_check);
        }
    }

    /**
     * Receives the adapter position and the new checked state of the tapped box.
     */
    public interface SelectChangeListener {
        void onChanged(int position, boolean isSelect);
    }
}
