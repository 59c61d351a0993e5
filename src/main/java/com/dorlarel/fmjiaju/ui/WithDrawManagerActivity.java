/*
 * Shows a fixed list of six placeholder rows in the shared list layout, with two header tabs and
 * no network loading. Tapping a row opens the online detail screen with that row's bean. initData
 * must run before initView because the adapter is built on list.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FundWDApprOnlineLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WithDrawManagerActivity extends BaseActivity {


    private WithDrawManagerActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat mLv;
    private FundWDApprOnlineLvAdapter adapter;
    private List<GoodsInfoBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewcompat);
        mContext = this;
        initData();
        initView();
    }

    /**
     * All six entries are the same GoodsInfoBean instance, so every row renders that one object.
     */
    private void initData() {
        list = new ArrayList<>();
        GoodsInfoBean bean = new GoodsInfoBean();
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.GONE);
        // check runs before the listener is attached, so this initial selection fires no callback.
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        headHelper.mRb_first_middle_head.setText("处理中");
        headHelper.mRb_second_middle_head.setText("已汇报");
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first_middle_head:
                        break;
                    case R.id.rb_second_middle_head:
                        break;
                }
            }
        });
        mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
        adapter = new FundWDApprOnlineLvAdapter(mContext,list);
        mLv.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off because list is built locally and never
        // refetched.
        mLv.setPullLoadEnable(false);
        mLv.setPullRefreshEnable(false);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,OnlineFundwdDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position is shifted by one before indexing, so the row at position 1 maps to
                // list element 0. Since every element is the same bean, every row passes the same
                // object.
                bundle.putSerializable("bean",(Serializable) list.get(position-1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
