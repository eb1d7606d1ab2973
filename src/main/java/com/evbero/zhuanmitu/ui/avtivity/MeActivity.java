/*
 * Displays a profile page from a UserMessageBean passed in the Intent extra "bean", without any
 * network request of its own. initData fills the avatar, name, id, registration date, income,
 * reward, student total and level badge from that bean. initListener sets up the back button, a
 * MyDialog for the QR code button, and navigation to MembershipSystemActivity.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.UserMessageBean;
import com.evbero.zhuanmitu.utils.AppUtils;
import com.evbero.zhuanmitu.view.GlideCircleTransform;
import com.evbero.zhuanmitu.view.MyDialog;

public class MeActivity extends BaseActivity
{
    private UserMessageBean bean;
    private TextView name,code,time,money,invite,child,tv_level;
    private ImageView me,back,img_level;
    private View qrCodeView,membershipGradeView;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_me;
    }

    @Override
    public boolean showToolBar() {
        return false;
    }

    @Override
    public int getToolBarResId() {
        return 0;
    }

    @Override
    public void initView() {
        name=(TextView) findViewById(R.id.user_name);
        code=(TextView) findViewById(R.id.personal_number);
        tv_level=(TextView) findViewById(R.id.tv_level);
        time=(TextView) findViewById(R.id.personal_time);
        money=(TextView) findViewById(R.id.textView2);
        child=(TextView) findViewById(R.id.tv_grandson);
        invite=(TextView) findViewById(R.id.textView);
        me = (ImageView) findViewById(R.id.head_portrait);
        img_level = (ImageView) findViewById(R.id.membership_grade);
        back = (ImageView) findViewById(R.id.btn_back);
        qrCodeView = findViewById(R.id.btn_qr_code);
        membershipGradeView = findViewById(R.id.btn_membership_grade);
    }

    @Override
    public void initData() {
        // The caller must supply the "bean" extra; without it the next line fails on a null bean.
        bean = (UserMessageBean) getIntent().getSerializableExtra("bean");
        // The avatar URL is cropped by GlideCircleTransform, with the bundled placeholder shown
        // while it loads.
        Glide.with(this).load(bean.getData().getTou_img()).transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.contact_touxiang2x).into(me);
        name.setText(bean.getData().getNickname());
        code.setText(bean.getData().getUid());
        // reg_date must be numeric text, or parseLong throws NumberFormatException; the number is
        // formatted by AppUtils.transferLongToDate3.
        long times = Long.parseLong(bean.getData().getReg_date());

        time.setText(AppUtils.transferLongToDate3(times));
        money.setText(bean.getData().getTotal_income());
        invite.setText(bean.getData().getInvite_reward());
        child.setText(""+(bean.getData().getStudent_totals()+bean.getData().getSecond_student_total()));
        // Levels 1 to 4 map to bronze, silver, gold and diamond text and icons; any other number
        // leaves the layout defaults, and non-numeric text throws NumberFormatException.
        int n=Integer.parseInt(bean.getData().getLevel());
        if(n==1){
            tv_level.setText("铜牌会员");
            img_level.setImageResource(R.mipmap.icon_bronzemedal2x);
        }else if(n==2)
        {
            tv_level.setText("银牌会员");
            img_level.setImageResource(R.mipmap.icon_silvermedal2x);
        }else if(n==3){
            tv_level.setText("金牌会员");
            img_level.setImageResource(R.mipmap.icon_goldmedal2x);
        }else if(n==4){
            tv_level.setText("钻石会员");
            img_level.setImageResource(R.mipmap.icon_diamonds2x);
        }
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds and shows a new MyDialog.
                new MyDialog(MeActivity.this).show();
            }
        });
        membershipGradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed to the membership screen.
                openActivity(MembershipSystemActivity.class,null);
            }
        });
    }
}
