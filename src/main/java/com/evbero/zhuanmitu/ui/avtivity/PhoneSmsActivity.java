/*
 * Lists the phone's contacts, lets the user tick some and hands their numbers plus the content
 * extra to an SMS app. initData reads every row of the contacts phone table, sorted by sort_key,
 * into PhoneBean objects shown by PhoneAdapter. The adapter reports each tick through onChanged,
 * which updates that same list, and sendSms later reads the selections from it. A header view
 * tracks the first pinyin letter of the top visible row.
 */
package com.evbero.zhuanmitu.ui.avtivity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbero.zhuanmitu.R;
import com.evbero.zhuanmitu.base.BaseActivity;
import com.evbero.zhuanmitu.bean.PhoneBean;
import com.evbero.zhuanmitu.ui.adapter.PhoneAdapter;

import java.util.ArrayList;
import java.util.List;

//手机短信界面
public class PhoneSmsActivity extends BaseActivity implements PhoneAdapter.SelectChangeListener {
    private ImageView back;
    private View empty;
    private ListView lv;
    private List<PhoneBean> data;
    private PhoneAdapter adapter;
    private Cursor cursor;
    private TextView header;
    private View send;
    /**
     * SMS body supplied by the caller and placed in sms_body of the send intent.
     */
    private String content;
    private List<String> numbers;
    /**
     * Comma-joined selected numbers, rebuilt from empty on every send.
     */
    private String phones;
    @Override
    public int getContentViewResId() {
        return R.layout.activity_phone_sms;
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
        content = getIntent().getStringExtra("content");
        lv=findViewById(R.id.lv);
        back=findViewById(R.id.img_back);
        empty=findViewById(R.id.empty);
        header=findViewById(R.id.header);
        send=findViewById(R.id.send);
        lv.setEmptyView(empty);
    }

    @Override
    public void initData() {
        phones="";
        // Null projection and selection return every column of every phone row; ordering by
        // sort_key keeps rows with the same initial together for the header.
        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  null,null,null,"sort_key");
        data=new ArrayList<>();
        numbers=new ArrayList<>();
        adapter=new PhoneAdapter(this,data,this);
        lv.setAdapter(adapter);
        // Each phone row becomes one entry, so a contact with two numbers appears twice.
        while(cursor.moveToNext()){
            String number=cursor.getString(cursor.getColumnIndex("data1"));
            // Dashes and spaces are stripped, so 138-0000 0000 becomes 13800000000.
            number = number.replace("-","");
            number = number.replace(" ","");
            String name= cursor.getString(cursor.getColumnIndex("display_name"));
            String pinyin= cursor.getString(cursor.getColumnIndex("sort_key"));
            PhoneBean bean=new PhoneBean(name,number,pinyin);
            data.add(bean);
        }
        cursor.close();
        adapter.notifyDataSetChanged();
        // With no contacts the header is hidden, and the list shows the empty view set in
        // initView.
        if(data.size()>0) {
            header.setText(data.get(0).getFirstPinyin());
        }else{
            header.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSms();
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible row: the header shows its letter, scrolling down or up.
                if(i<data.size()) {
                    header.setText(data.get(i).getFirstPinyin());
                }

            }
        });
    }

    private void sendSms(){
        numbers.clear();
        //获取选择phone
        phones="";
        for(int i=0;i<data.size();i++) {
            if (data.get(i).isSelect()) {
                numbers.add( data.get(i).getNumber ());
            }
        }
        if(numbers.size()>0){
            // Joins the numbers with commas and no trailing one: A, B and C give A,B,C.
            for(int i=0;i<numbers.size();i++){
                if(i==numbers.size()-1){
                    phones+=numbers.get(i);
                }else{
                    phones+=numbers.get(i)+",";
                }
            }
            // ACTION_SENDTO with an smsto URI opens an SMS app addressed to those numbers, with
            // content as the draft body.
            Uri smsToUri =Uri.parse("smsto:"+phones);
            Intent intent =new Intent(Intent.ACTION_SENDTO ,smsToUri) ;
            intent.putExtra( "sms_body" ,content);
            startActivity(intent);
        }else{
            showToastShort("请选择联系人");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor is null if initData never ran and is already closed after a normal load,
        // hence both checks.
        if(cursor!=null&&!cursor.isClosed()){
            cursor.close();
        }
    }

    @Override
    public void onChanged(int position, boolean isSelect) {
        // position indexes data directly, so the adapter's rows must keep data's order.
        data.get(position).setSelect(isSelect);
        adapter.notifyDataSetChanged();
    }
}
