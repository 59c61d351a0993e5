/*
 * Lets the user walk an organization tree and multi-select colleagues. flowList is a breadcrumb
 * path that starts at the root bean, and collTemplist holds the entries of the level currently
 * shown, loaded by ColleagueOrganDBUtils from the shared static colleaguelist. Tapping an entry
 * whose ringUserName starts with "y" toggles its checkbox. Tapping any other entry drills into it,
 * and tapping a breadcrumb trims the path back to that level. The setters for the colleague list,
 * the listener and the transmit activity name must be called before initData and initView, because
 * the list load reads transmit_activity and the adapter takes the listener when it is built.
 */
package com.dorlarel.fmjiaju.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrganFlowHlvAdapter;
import com.dorlarel.fmjiaju.adapter.OrganStructurePickAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.HorizontalListView;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

public class OrganStrucPickFragment extends BaseFragment {
	private ListView mLv;
	private Sidebar mSidebar;
	private LayoutInflater infalter;
	private HorizontalListView flowHlv;
	public OrganStructurePickAdapter adapter;
	private OrganFlowHlvAdapter flowAdapter;
	private DataGetListener listener;
	private BaseActivity mContext;
	private ColleagueOrganDBUtils colleagueOrganDBUtils;
	private List<ColleagueUsersBean> flowList;// 流信息
	private List<ColleagueUsersBean> collTemplist;
	/**
	 * Static, so every instance of this fragment reads the list most recently given to
	 * setColleaguelist.
	 */
	private static List<ColleagueUsersBean> colleaguelist;
	private String transmit_activity;
	@Override
	public void initData() {
		mContext=(BaseActivity) getActivity();
		infalter=LayoutInflater.from(mContext);
		colleagueOrganDBUtils=new ColleagueOrganDBUtils(mContext);
		flowList = new ArrayList<>();
		flowList.add(colleagueOrganDBUtils.getFlowRootBean());
		// Loads the root level, so collTemplist and flowList are ready before initView builds the
		// adapter from them.
		getCollTempList(MyApp.getColleagueRootId(),null);
		
	}

	@Override
	public View initView() {
		view=UIUtils.inflate(R.layout.fragment_colleage_pick);
		mLv=(ListView) view.findViewById(R.id.list_colleage_fragment_pick);
		mSidebar=(Sidebar) view.findViewById(R.id.sidebar_colleage_fragment_pick);
		mSidebar.setVisibility(View.GONE);
		// The path length, flowList.size(), is passed as the depth every time the adapter is given
		// a new list.
		adapter=new OrganStructurePickAdapter(mContext,collTemplist,"multi_pick",flowList.size(),listener);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (position < mLv.getHeaderViewsCount()) {
					return;
				}
				// The list has one header view, the breadcrumb strip, so the entry index is the
				// row position minus one.
				ColleagueUsersBean colleagueUsersBean = collTemplist.get(position - 1);//其中header有占有位置
				if (colleagueUsersBean.ringUserName.startsWith("y")) {
					if (view != null) {
						OrganStructurePickAdapter.ViewHolder viewHolder = (OrganStructurePickAdapter.ViewHolder) view.getTag();
						viewHolder.mCb.toggle();
					}
				} else {
	            	// Drilling in appends the tapped entry to the path, then reloads that entry's
	            	// children and pushes them to the adapter with the new depth.
	            	collTemplist.clear();
	            	flowList.add(colleagueUsersBean);
	            	flowAdapter.refreshData(flowList);
	            	getCollTempList(colleagueUsersBean.id, colleagueUsersBean);
	            	adapter.refreshData(collTemplist,"multi_pick",flowList.size());
				}
			}
		});
		View headview=infalter.inflate(R.layout.headview_organ_flow, null);
        mLv.addHeaderView(headview);
        mLv.setAdapter(adapter);
		flowHlv=(HorizontalListView) headview.findViewById(R.id.hlv_organ_flow);
		flowAdapter=new OrganFlowHlvAdapter(mContext, flowList);
		flowHlv.setAdapter(flowAdapter);
		flowHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ColleagueUsersBean colleagueUsersBean = flowList.get(position);
				// Trims from the end down to the tapped breadcrumb; for example, path [root, A, B,
				// C] tapped at position 1 removes C and then B, leaving [root, A], and then A's
				// children are loaded.
				for(int i = flowList.size()-1;i>position;i--){
					flowList.remove(i);
				}
				flowAdapter.refreshData(flowList);
				collTemplist.clear();
				getCollTempList(colleagueUsersBean.id, colleagueUsersBean);
				adapter.refreshData(collTemplist,"multi_pick",flowList.size());
			}
		});
		return view;
	}
	/**
	 * Chooses the load mode by substring of the calling activity's name: false for
	 * ColleagePickActivity and true for NoticeCollPickActivity. When neither matches, collTemplist
	 * is left as it was.
	 */
	private void getCollTempList(String id, ColleagueUsersBean colleagueUsersBean) {
		if(transmit_activity.contains("ColleagePickActivity")){
			collTemplist=colleagueOrganDBUtils.getOrganDesignatedList(id, colleagueUsersBean, colleaguelist,false);
		}else if(transmit_activity.contains("NoticeCollPickActivity")){
			collTemplist=colleagueOrganDBUtils.getOrganDesignatedList(id, colleagueUsersBean, colleaguelist,true);
		}
		
	}
	/**
	 * Re-pushes the current level and depth to the adapter; it does nothing before initView has
	 * created the adapter.
	 */
	public void refreshView(){
		if(adapter!=null){
			adapter.refreshData(collTemplist,"multi_pick",flowList.size());
		}	
	}
	 public void setColleaguelist(List<ColleagueUsersBean> colleaguelist) {
			OrganStrucPickFragment.colleaguelist = colleaguelist;
		}
	 public void setListener(DataGetListener listener) {
			this.listener = listener;
		}
	 public void setTransmitActivity(String transmit_activity) {
			this.transmit_activity = transmit_activity;
		}
}
