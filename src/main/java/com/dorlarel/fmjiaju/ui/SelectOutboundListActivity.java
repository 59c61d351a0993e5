/*
 * Shows a fixed list of five outbound warehouse names and returns the user's choice to the caller.
 * The caller's "position" extra is sent back unchanged with the picked name, so the caller knows
 * which of its own rows to update.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OutBoundListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectOutboundListActivity extends BaseActivity {
	private SelectOutboundListActivity mContext;
	private HeadHelper headHelper;
	private OutBoundListAdapter adapter;
	private List<GoodsInfoBean> list;
	private ListView mLv;
	/**
	 * The caller's row index, or -1 when the caller supplied no "position" extra.
	 */
	private int originalPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		mContext = this;
		initData();
		initView();
	}

	private void initData() {
		originalPosition = getIntent().getIntExtra("position", -1);

		list = new ArrayList<GoodsInfoBean>();
		GoodsInfoBean bean1 = new GoodsInfoBean();
		GoodsInfoBean bean2 = new GoodsInfoBean();
		GoodsInfoBean bean3 = new GoodsInfoBean();
		GoodsInfoBean bean4 = new GoodsInfoBean();
		GoodsInfoBean bean5 = new GoodsInfoBean();
		// Each warehouse name is stored in the productNum field of GoodsInfoBean, and that same
		// field is read back as the result "content".
		bean1.productNum = "北京宝利1店中关村库房";
		bean2.productNum = "北京宝利2店中关村库房";
		bean3.productNum = "北京宝利3店中关村库房";
		bean4.productNum = "北京宝利4店中关村库房";
		bean5.productNum = "北京宝利5店中关村库房";
		list.add(bean1);
		list.add(bean2);
		list.add(bean3);
		list.add(bean4);
		list.add(bean5);
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("选择调出库房");

		mLv = (ListView) findViewById(R.id.lv_listview_activity);
		adapter = new OutBoundListAdapter(mContext, list);
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent();
				// Echoes originalPosition, not the tapped index. The tapped row is conveyed only
				// by its name under "content".
				intent.putExtra("position", originalPosition);// 请求当前item索引
				intent.putExtra("content", list.get(position).productNum);
				setResult(RESULT_OK, intent);
				mContext.finish();
			}
		});
	}
}
