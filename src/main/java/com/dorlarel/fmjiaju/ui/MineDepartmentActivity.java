/*
 * Lists the colleagues in the current user's department, read through ColleagueOrganDBUtils with
 * the user excluded, with a sidebar index. Tapping a row opens ColleageDetailActivity and passes
 * that colleague's bean as a Serializable extra.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ColleageAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.chat.ColleageDetailActivity;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.io.Serializable;
import java.util.List;

/**
 * 我的部门
 *
 **/
public class MineDepartmentActivity extends BaseActivity {
	private MineDepartmentActivity mContext;
	private ListView mLv;
	private ColleageAdapter collAdapter;
	private HeadHelper headHelper;
	private List<ColleagueUsersBean> collChildlist;
	private ColleagueOrganDBUtils colleagueOrganDBUtils;
	private Sidebar mSidebar;
	private LinearLayout mLl_headarea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_colleage);
		mContext = MineDepartmentActivity.this;
		colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);

		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("我的部门");

		mLl_headarea = (LinearLayout) findViewById(R.id.ll_headarea_colleage_fragment);
		mLl_headarea.setVisibility(View.VISIBLE);
		mLv = (ListView) findViewById(R.id.list_colleage_fragment);
		mSidebar = (Sidebar) findViewById(R.id.sidebar_colleage_fragment);
		// The sidebar drives scrolling of this list and shows the floating header view given by
		// the id.
		mSidebar.setListView(mLv, R.id.floating_header_colleage_fragment);

		collChildlist = ColleagueOrganDBUtils.getMineDeptUserList(false); // 是否包含我自己
		collAdapter = new ColleageAdapter(mContext, collChildlist);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ColleageDetailActivity.class);
				Bundle bundle = new Bundle();
				// Subtracts one because the empty header view added below occupies position 0, so
				// list position 1 is collChildlist index 0.
				bundle.putSerializable("bean", (Serializable) collChildlist.get(position-1));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// An empty header is added before setAdapter, an order older ListView versions require; it
		// shifts every row position by one.
		View headview = new View(mContext);
		mLv.addHeaderView(headview);
		mLv.setAdapter(collAdapter);

	}
}
