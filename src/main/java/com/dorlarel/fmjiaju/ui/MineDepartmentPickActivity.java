/*
 * Multi-select picker limited to the user's own department. It takes the colleagues passed in the
 * "bean" extra and keeps those whose id matches someone in the department list, then shows them
 * with checkboxes. Tapping a row toggles that row's checkbox. Leaving by the header back area or
 * the back key finishes with result -1 and an Intent that carries no extras.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ColleagePickAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的部门选择
 *
 **/
public class MineDepartmentPickActivity extends BaseActivity {
	private MineDepartmentPickActivity mContext;
	private ListView mLv;
	private ColleagePickAdapter collPickadapter;
	private HeadHelper headHelper;
	private List<ColleagueUsersBean> collChildlist;
	private ColleagueOrganDBUtils colleagueOrganDBUtils;
	private Sidebar mSidebar;
	private LinearLayout mLl_headarea;
	private LayoutInflater infalter;
	private LinearLayout mLl_toppick_area;
	private LinearLayout mLl_minedeptsarea;
	private List<ColleagueUsersBean> colleagueUsersList;
	private List<ColleagueUsersBean> deptCollList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_colleage_pick);
		mContext = this;
		infalter = LayoutInflater.from(mContext);
		colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);
		// The extra must hold a list of ColleagueUsersBean; its size is logged immediately.
		colleagueUsersList = (List<ColleagueUsersBean>) getIntent()
				.getSerializableExtra("bean");
		CommonUtils.LogPrint("传递进来的colleagueUsersList.size()："
				+ colleagueUsersList.size());

		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("我的部门");

		mLl_headarea = (LinearLayout) findViewById(R.id.ll_headarea_colleage_fragment_pick);
		mLl_headarea.setVisibility(View.VISIBLE);
		mLv = (ListView) findViewById(R.id.list_colleage_fragment_pick);
		mSidebar = (Sidebar) findViewById(R.id.sidebar_colleage_fragment_pick);
		mSidebar.setListView(mLv, R.id.floating_header_colleage_fragment_pick);
		// The inflated header sits at position 0 of the list, and both of its pick areas are
		// hidden below.
		View headView = infalter.inflate(R.layout.colleage_pick_headarea, null);
		mLv.addHeaderView(headView);
		mLl_toppick_area = (LinearLayout) headView.findViewById(R.id.ll_toppick_area_colleage_fragment_pick);
		mLl_minedeptsarea = (LinearLayout) headView.findViewById(R.id.ll_minedeptsarea_colleage_fragment_pick);
		
		// 隐藏头部区域
		mLl_toppick_area.setVisibility(View.GONE);
		mLl_minedeptsarea.setVisibility(View.GONE);

		collChildlist = new ArrayList<ColleagueUsersBean>();
		deptCollList = ColleagueOrganDBUtils.getMineDeptUserList(false); // 是否包含我自己
		// Nested loop intersection: the result follows department order and holds the passed-in
		// objects themselves. For example, department ids A, B, C and passed B, C, D give B, C.
		// Every passed item with a matching id is added, duplicates included.
		for (int i = 0; i < deptCollList.size(); i++) {
			for (int j = 0; j < colleagueUsersList.size(); j++) {
				if (deptCollList.get(i).id.equals(colleagueUsersList.get(j).id)) {
					collChildlist.add(colleagueUsersList.get(j));
				}
			}
		}
		
		// "multi_pick" selects the adapter's checkbox mode for the filtered list.
		collPickadapter = new ColleagePickAdapter(mContext, collChildlist,"multi_pick",null);

		mLv.setAdapter(collPickadapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag is cast to the adapter's ViewHolder, and only its checkbox is
				// toggled; this activity keeps no separate selection state.
				if (view != null) {
					final ColleagePickAdapter.ViewHolder viewHolder = (ColleagePickAdapter.ViewHolder) view.getTag();
					viewHolder.mCb.toggle();
				}
			}
		});
		
		headHelper.mHead_back_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// -1 is the value of Activity.RESULT_OK.
				mContext.setResult(-1, intent);
				mContext.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key behaves like the header back area and returns true to consume the event; all
		// other keys go to the superclass.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			mContext.setResult(-1, intent);
			mContext.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
}
