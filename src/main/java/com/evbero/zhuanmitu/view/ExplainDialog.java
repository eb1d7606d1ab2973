/*
 * Shows an explanation panel whose title and lines come from the layout unless setType picks
 * another variant. The type is read only inside onCreate, which runs the first time the dialog is
 * shown, so setType must be called before that first show(). The button uses hide(), which keeps
 * the created views, so later setType calls on the same instance change nothing.
 */
package com.evbero.zhuanmitu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;

public class ExplainDialog extends Dialog {
    private Button miss;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, titlel;
    /**
     * A value of 1 keeps the layout's text. Values 2 and 3 replace the title and first two lines
     * and hide the other four.
     */
    private int type=1;
    private Context context;
    private TextView awardCategory;

    public ExplainDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context=context;
    }

    public void setType(int type) {
        this.type = type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_content);
        initView();
    }

    private void initView() {
        miss = (Button) findViewById(R.id.btn_miss);
        tv1 = (TextView) findViewById(R.id.explain_text1);
        tv2 = (TextView) findViewById(R.id.explain_text2);
        tv3 = (TextView) findViewById(R.id.explain_text3);
        tv4 = (TextView) findViewById(R.id.explain_text4);
        tv5 = (TextView) findViewById(R.id.explain_text5);
        tv6 = (TextView) findViewById(R.id.explain_text6);
        titlel = (TextView) findViewById(R.id.explain_title);
        awardCategory = (TextView) findViewById(R.id.explain_award_category);
        miss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        // Type 3 leaves awardCategory at its layout visibility, while type 2 makes it visible. Any
        // value other than 2 or 3 behaves like 1.
        if(type==3){
            titlel.setText("徒孙说明");
            tv1.setText("1.徒孙：您的每位有效徒弟邀请的有效徒弟；");
            tv2.setText("2.您同样可以获得徒孙分享收益的奖励佣金；（详情见会员制度）");
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
        }
        if(type==2){
            awardCategory.setVisibility(View.VISIBLE);
            titlel.setText("邀请奖励说明");
            tv1.setText("1.收徒成功：平台奖励3元、1元奖励金；");
            tv2.setText("2.您同样可以获得徒孙分享收益的奖励佣金；（详情见会员制度）");
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
        }

    }
}
