/*
 * Shows all colleagues from the local database in a list with a sidebar index, a header of three
 * shortcut rows and a footer with the total. initData loads the list, initView wires the header,
 * footer and item clicks, and refreshData reloads from the database into the same adapter. An item
 * tap passes the tapped colleague as a serializable extra to the detail screen.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ColleageAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.chat.ColleageDetailActivity;
import com.dorlarel.fmjiaju.chat.ServiceGroupActivity;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.ui.MineDepartmentActivity;
import com.dorlarel.fmjiaju.ui.OrganizationStructureActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 同事界面
 */
public class ColleagueFragment extends BaseFragment {

	private BaseActivity mContext;
	private LayoutInflater infalter;
	private Sidebar mSidebar;
	private ListView mLv;
	private TextView mFloating_header,tv_total;
	private RelativeLayout rl_department,rl_structure,rl_chats;
	private List<ColleagueUsersBean> collChildlist;
	private ColleageAdapter adapter;
	private ColleagueUsersDao colleagueUsersDao;
	@Override
	public void initData() {
		mContext = (BaseActivity) getActivity(); 
        infalter = LayoutInflater.from(mContext);
        colleagueUsersDao=ColleagueUsersDao.getInstance(mContext);
        collChildlist = new ArrayList<ColleagueUsersBean>();
        // Replaces the empty list made on the line above.
        collChildlist = colleagueUsersDao.getAllColleagueUsers();
        CommonUtils.LogPrint("同事数量："+collChildlist.size());
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_colleage);
		mLv = (ListView) view.findViewById(R.id.list_colleage_fragment);
		mSidebar = (Sidebar) view.findViewById(R.id.sidebar_colleage_fragment);
		mFloating_header = (TextView) view.findViewById(R.id.floating_header_colleage_fragment);
		// The sidebar indexes this list and uses the floating header view found by id.
		mSidebar.setListView(mLv, R.id.floating_header_colleage_fragment);
		adapter = new ColleageAdapter(mContext, collChildlist);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过头部和底部
				if (position == 0|| position == collChildlist.size()+1) {
					return;
				}
				Intent intent = new Intent(mContext, ColleageDetailActivity.class);
				Bundle bundle = new Bundle();
				// The bean type must be Serializable for this cast to succeed.
				bundle.putSerializable("bean", (Serializable) collChildlist.get(position-1));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
			
		});
		
		View headView = infalter.inflate(R.layout.item_colleage_list_header, null);
		mLv.addHeaderView(headView);
		View footerView = infalter.inflate(R.layout.item_colleage_list_footer, null);
		mLv.addFooterView(footerView);
		
		// Header and footer are added before setAdapter, which older Android versions require.
		mLv.setAdapter(adapter);
		rl_department=(RelativeLayout) headView.findViewById(R.id.rl_department_area_colleage_head);
		rl_structure=(RelativeLayout) headView.findViewById(R.id.rl_structure_area_colleage_head);
		rl_chats=(RelativeLayout) headView.findViewById(R.id.rl_chats_area_colleage_head);
		
		tv_total=(TextView) footerView.findViewById(R.id.tv_total_colleage_foot);
		// Set once here; refreshData does not update this total.
		tv_total.setText(collChildlist.size()+"位联系人");
		
		rl_department.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.openActivity(MineDepartmentActivity.class);
			}
		});
		
		rl_structure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.openActivity(OrganizationStructureActivity.class);
			}
		});
		
		rl_chats.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ServiceGroupActivity.class);
				intent.putExtra("type", "service_group_colleage");
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshData(){
		// Does nothing before initView has created the adapter.
		if (adapter!=null) {
			// Reassigning the field keeps the click handler's indexing in step with the adapter's
			// new data.
			collChildlist = colleagueUsersDao.getAllColleagueUsers();
	        CommonUtils.LogPrint("同事数量："+collChildlist.size());
			adapter.refreshData(collChildlist);
		}
	}

}
