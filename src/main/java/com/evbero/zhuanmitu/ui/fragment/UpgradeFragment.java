/*
 * Shows the perks of one membership tier, chosen by the "level" argument (1 to 4). initView reads
 * the level and binds the text views, hiding tv9 for level 1 and rewording tv4 for level 4.
 * initData then fills in the tier name, the icon and the formatted rate and requirement texts, so
 * it depends on initView having read the level first.
 */
package com.evbero.zhuanmitu.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseFragment;

public class UpgradeFragment extends BaseFragment {

    private TextView level_me, tv2, tv4, tv6, tv8, tv9;
    /**
     * Tier from the "level" argument; a value outside 1 to 4 leaves every text as in the layout,
     * and tv9 stays visible.
     */
    private int level;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upgrade;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        level = getArguments().getInt("level");
        level_me = (TextView) view.findViewById(R.id.tv_level);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv6 = (TextView) view.findViewById(R.id.tv6);
        tv8 = (TextView) view.findViewById(R.id.tv8);
        tv9 = (TextView) view.findViewById(R.id.tv9);
        tv9.setVisibility(level == 1 ? View.GONE :View.VISIBLE);
        if (level == 4) {
            tv4.setText("随时提现 实时到账");
        }
    }

    @Override
    public void initData() {
        // Example: level 2 gives the silver title and icon, fills upgrade5 with "0.09" and fills
        // upgrade6 with "50"; tv6 gets the same 20% and 10% figures for every tier.
        switch (level) {
            case 1:
                // The leading space keeps the title text from touching the left icon.
                level_me.setText(" 铜牌会员");
                setDrawableLeft(level_me, R.mipmap.video_icon_copper2x);
                tv2.setText(String.format(getString(R.string.upgrade5), "0.08"));
                tv6.setText(String.format(getString(R.string.upgrade3), "20%") + " + "
                        + String.format(getString(R.string.upgrade4), "10%"));
                // Level 1 has no numeric requirement, so tv8 shows fixed text instead of upgrade6.
                tv8.setText("注册成功");
                break;
            case 2:
                level_me.setText(" 银牌会员");
                setDrawableLeft(level_me, R.mipmap.video_yin2x);
                tv2.setText(String.format(getString(R.string.upgrade5), "0.09"));
                tv6.setText(String.format(getString(R.string.upgrade3), "20%") + " + "
                        + String.format(getString(R.string.upgrade4), "10%"));
                tv8.setText(String.format(getString(R.string.upgrade6), "50"));
                break;
            case 3:
                level_me.setText(" 金牌会员");
                setDrawableLeft(level_me, R.mipmap.video_icon_gold2x);
                tv2.setText(String.format(getString(R.string.upgrade5), "0.10"));
                tv6.setText(String.format(getString(R.string.upgrade3), "20%") + " + "
                        + String.format(getString(R.string.upgrade4), "10%"));
                tv8.setText(String.format(getString(R.string.upgrade6), "150"));
                break;
            case 4:
                level_me.setText(" 钻石会员");
                setDrawableLeft(level_me, R.mipmap.video_icon_diamonds2x);
                tv2.setText(String.format(getString(R.string.upgrade5), "0.12"));
                tv6.setText(String.format(getString(R.string.upgrade3), "20%") + " + "
                        + String.format(getString(R.string.upgrade4), "10%"));
                tv8.setText(String.format(getString(R.string.upgrade6), "500"));
                break;
        }
    }

    private void setDrawableLeft(TextView tv, @DrawableRes int id) {
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first; without this the icon would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }


}
