/*
 * Shows a list of supply approval entries under a two-tab header (in progress, processed) with a
 * search box, and opens SupplyApprDetailActivity for a tapped row. onCreate runs initData before
 * initView, because initView hands approvalList to the adapter and the list must exist by then.
 * The selected tab is kept in headType and read only when a row is tapped, so switching tabs
 * changes what the detail screen is told, not which rows are shown.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SupplyApprovalLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SupplyApprovalActivity extends BaseActivity {

	private ListViewCompat mLv;
	private SupplyApprovalActivity mContext;
	private HeadHelper headHelper;
	private int headType;//0处理中，1已处理
	private String query;//查询关键字
	private SupplyApprovalLvAdapter adapter;
	private List<ApprovalBean> approvalList,list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewcompat);
		mContext = this;
		initData();
		initView();
	}
	/**
	 * Fills approvalList with six references to the same empty ApprovalBean, so every row is drawn
	 * from one shared instance.
	 */
	private void initData() {
		list = new ArrayList<ApprovalBean>();
		approvalList = new ArrayList<>();
		ApprovalBean bean = new ApprovalBean();
		approvalList.add(bean);
		approvalList.add(bean);
		approvalList.add(bean);
		approvalList.add(bean);
		approvalList.add(bean);
		approvalList.add(bean);
	}
	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
		headHelper.mRb_third_middle_head.setVisibility(View.GONE);
		headHelper.mRb_first_middle_head.setText("处理中");
		headHelper.mRb_second_middle_head.setText("已处理");
		// The first tab is checked before the listener is attached, so the listener does not fire
		// for this initial state and headType is set to 0 by hand to match.
		headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
		headType = 0;
		headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
				case R.id.rb_first_middle_head://处理中
					headType = 0;
					break;
				case R.id.rb_second_middle_head://已处理
					headType = 1;
					break;
				}
			}
		});
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				query = headHelper.mHead_search_et.getText().toString().trim();
			}
		});
		mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
		adapter = new SupplyApprovalLvAdapter(mContext,approvalList);
		mLv.setAdapter(adapter);
		mLv.setDivider(UIUtils.getDrawable(R.drawable.divider));
		// The 10dp gap between rows is converted to pixels for the current screen density.
		mLv.setDividerHeight(EaseCommonUtils.dp2px(mContext,10f));
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(mContext,SupplyApprDetailActivity.class);
				Bundle bundle = new Bundle();
				// The row position is shifted down by one before indexing approvalList; the bean
				// goes under "bean" and the current tab under "type" for the detail screen.
				bundle.putSerializable("bean",(Serializable) approvalList.get(i - 1));
				intent.putExtras(bundle);
				intent.putExtra("type",headType);
				mContext.startActivity(intent);
			}
		});
	}
}
