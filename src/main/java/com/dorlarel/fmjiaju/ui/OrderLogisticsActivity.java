/*
 * Shows the order logistics screen: onCreate sets the layout, builds a fixed four-entry list of
 * GoodsInfoBean, then initView binds the header and views and hands that list to
 * OrderLogisticsListAdapter for the ListView.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrderLogisticsListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流界面
 */
@Deprecated
public class OrderLogisticsActivity extends BaseActivity {

    private OrderLogisticsActivity mContext;
    private TextView mTv_paytype;
    private TextView mTv_logistics;
    private FrameLayout mFl;
    private View mLine_bg;
    private ListView mLv;
    private OrderLogisticsListAdapter adapter;
    private List<GoodsInfoBean> list;
    private HeadHelper headHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);
        mContext = this;
        list = new ArrayList<>();
        // One GoodsInfoBean instance is added four times, so the list holds four references to the
        // same object and every row reads identical data.
        GoodsInfoBean bean = new GoodsInfoBean();
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        // initView must run after setContentView, so findViewById can resolve, and after the list
        // is filled, because the adapter is built from it.
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("订单物流");

        mTv_paytype = (TextView) findViewById(R.id.tv_paytype_logistics);
        mTv_logistics = (TextView) findViewById(R.id.tv_logistics_logistics);
        mFl = (FrameLayout) findViewById(R.id.fl_logistics);
        mLine_bg = findViewById(R.id.line_bg_logistics);
        mLv = (ListView) findViewById(R.id.lv_logistics);
        adapter = new OrderLogisticsListAdapter(mContext,list);
        mLv.setAdapter(adapter);
    }
}
