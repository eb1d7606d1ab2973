/*
 * Holds the title, image, money and share views of one home_vp_rv_item row, looked up once in the
 * constructor. MyRecycleViewAdapter and MyRecycleViewAdapter2 fill these package-private fields on
 * every bind without calling findViewById again.
 */
package com.evbero.zhuanmitu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;

public class MyRecycleHoder extends RecyclerView.ViewHolder {

    TextView home_RV_tv_title;

    ImageView home_VP_RV_iv;

    TextView home_RV_tvMoney;
    TextView home_RV_tvShare;

    public MyRecycleHoder(View itemView) {
        super(itemView);
        home_RV_tv_title = (TextView) itemView.findViewById(R.id.home_RV_tv_title);
        home_VP_RV_iv = (ImageView) itemView.findViewById(R.id.home_VP_RV_iv);
        home_RV_tvMoney = (TextView) itemView.findViewById(R.id.home_RV_tvMoney);
        home_RV_tvShare = (TextView) itemView.findViewById(R.id.home_RV_tvShare);
    }
}
