/*
 * Lets the user pick one colleague by walking down an organisation tree, starting at the root
 * group. Each level's entries come from getOrganDesignatedList over the static colleague list, and
 * flowList holds the group path shown as a breadcrumb header. Tapping a person either confirms and
 * opens a chat with shared content, or returns the person's id to the calling activity. Tapping a
 * group goes one level down, and tapping a breadcrumb jumps back up. setColleaguelist must run
 * before initData, and setListener before initView, because both values are read there.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.HorizontalListView;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

public class OrganStrucSinglePickFragment extends BaseFragment {
	/**
	 * Static, so the list set through setColleaguelist is shared by every instance of this
	 * fragment.
	 */
	private static List<ColleagueUsersBean> colleaguelist;
	private ListView mLv;
	private Sidebar mSidebar;
	public OrganStructurePickAdapter adapter;
	private OrganFlowHlvAdapter flowAdapter;
	private List<ColleagueUsersBean> collTemplist;
	private List<ColleagueUsersBean> collSearchlist;
	private List<ColleagueUsersBean> flowList;// 流程上的分组列表（导航条）
	private LayoutInflater infalter;
	private ColleagueOrganDBUtils colleagueOrganDBUtils;
	private BaseActivity mContext;
	private HorizontalListView flowHlv;
	private CustomPopWindow dialog;

	private String shareType;
	private String shareContent;
	private String transmit_activity;
	/**
	 * Taken from the "type" argument; it becomes the last flag passed to getOrganDesignatedList.
	 */
	private boolean isContainMe;

	private String msgId;

	private Bundle fragmentArgs;

	private DataGetListener listener;

	@Override
	public void initData() {
		mContext = (BaseActivity) getActivity();
		infalter = LayoutInflater.from(mContext);
		colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);
		collSearchlist = new ArrayList<ColleagueUsersBean>();
		fragmentArgs = getArguments();
		// The fragment must be created with arguments, or fragmentArgs is null and these reads
		// throw.
		transmit_activity = fragmentArgs.getString("activity");
		shareContent = fragmentArgs.getString("content");
		isContainMe = fragmentArgs.getBoolean("type");
		shareType = fragmentArgs.getString("shareType");
		msgId = fragmentArgs.getString("msgid");

		flowList = new ArrayList<ColleagueUsersBean>();
		// The root bean is always the first breadcrumb entry, so flowList starts at size 1 and the
		// adapter sees depth 1 at the root.
		flowList.add(ColleagueOrganDBUtils.getFlowRootBean());
		getCollTempList(MyApp.getColleagueRootId(), null);
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_colleage_pick);
		mLv = (ListView) view.findViewById(R.id.list_colleage_fragment_pick);
		mSidebar = (Sidebar) view.findViewById(R.id.sidebar_colleage_fragment_pick);
		mSidebar.setVisibility(View.GONE);

		adapter = new OrganStructurePickAdapter(mContext, collTemplist, "single_pick", flowList.size(), listener);
		// An empty query keeps every entry, since String.contains of an empty sequence is true.
		refreshView("");
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Minus one because the breadcrumb header added below takes row 0.
				final ColleagueUsersBean colleagueUsersBean = collSearchlist.get(position - 1);
				// Entries whose ringUserName starts with "y" are treated as people to pick; all
				// others are opened as groups.
				if (colleagueUsersBean.ringUserName.startsWith("y")) {
					if (transmit_activity != null && transmit_activity.equals("share")) {
						dialog = new CustomPopWindow(mContext, "确定发送给：", colleagueUsersBean.name, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();

								Intent intent = new Intent(mContext, ChatActivity.class);
								intent.putExtra("userId", colleagueUsersBean.ringUserName);
								intent.putExtra("chatType", 1);
								// A "trans" share forwards an existing message by id, and any
								// other share type sends the text content.
								if ("trans".equals(shareType)) {
									intent.putExtra("forward_msg_id", msgId);
								} else {
									intent.putExtra("content", shareContent);
								}
								mContext.startActivity(intent);
								mContext.finish();
							}
						});
						dialog.show();
					} else {// 返回选中人员的id
						Intent intent = new Intent();
						intent.putExtra("userID", colleagueUsersBean.id);
						// -1 is Activity.RESULT_OK, so the caller reads "userID" from the result
						// intent.
						mContext.setResult(-1, intent);
						mContext.finish();
					}
				} else {
					// Loads the children before refreshView runs, so the filter works on the new
					// level, and grows the breadcrumb by one.
					getCollTempList(colleagueUsersBean.id, colleagueUsersBean);
					flowList.add(colleagueUsersBean);
					flowAdapter.refreshData(flowList);
					refreshView("");
				}
			}
		});

		View headview = infalter.inflate(R.layout.headview_organ_flow, null);
		// The header is added before setAdapter, which older ListView versions require.
		mLv.addHeaderView(headview);

		mLv.setAdapter(adapter);

		flowHlv = (HorizontalListView) headview.findViewById(R.id.hlv_organ_flow);
		flowAdapter = new OrganFlowHlvAdapter(mContext, flowList);
		flowHlv.setAdapter(flowAdapter);
		flowHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				final ColleagueUsersBean collBean = flowList.get(position);
				getCollTempList(collBean.id, collBean);
				// Cuts the path back to the tapped entry, e.g. with four entries and a tap at
				// position 1, indices 3 and 2 are removed and 0 and 1 are kept.
				for (int i = flowList.size() - 1; i > position; i--) {
					flowList.remove(i);
				}
				flowAdapter.refreshData(flowList);
				refreshView("");
			}
		});

		return view;
	}

	private void getCollTempList(String collId, ColleagueUsersBean selectbean) {
		if (isContainMe) {
			collTemplist = ColleagueOrganDBUtils.getOrganDesignatedList(collId, selectbean, colleaguelist, true);
		} else {
			collTemplist = ColleagueOrganDBUtils.getOrganDesignatedList(collId, selectbean, colleaguelist, false);
		}
	}

	// 按姓名或拼音过滤当前列表
	public void refreshView(CharSequence query) {
		if (adapter != null) {
			collSearchlist.clear();

			for (int i = 0; i < collTemplist.size(); i++) {
				ColleagueUsersBean data = collTemplist.get(i);
				// A plain substring match on name or pinyin, so every entry needs a non-null name
				// and pinyin.
				if (data.name.contains(query) || data.pinyin.contains(query)) {
					collSearchlist.add(data);
				}
			}
			adapter.refreshData(collSearchlist, "single_pick", flowList.size());
		}
	}

	public void setColleaguelist(List<ColleagueUsersBean> colleaguelist) {
		OrganStrucSinglePickFragment.colleaguelist = colleaguelist;
	}


	public void setListener(DataGetListener listener) {
		this.listener = listener;
	}
}
