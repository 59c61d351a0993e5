/*
 * Presents a multi-select list of colleagues whose picks are kept as ringUserName strings in the
 * shared MyApp.selectList. The host must call setColleaguelist, setTransmitActivity and
 * setListener before the view is built, because initView hands the list and listener to the
 * adapter and initTopArea branches on the host name. In notice mode it must also set the two
 * checkbox listeners. initData must run before initView, since the inflater and the own-department
 * user list come from it. Tapping a row toggles that row's checkbox, and the header controls
 * depend on which host activity is named.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ColleagePickAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.MineDepartmentPickActivity;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColleagePickFragment extends BaseFragment {

	private BaseActivity mContext;
	private LayoutInflater infalter;
	private TextView mFloating_header;
	private ListView mLv;
	private Sidebar mSidebar;
	/**
	 * Supplied by setColleaguelist; the same list is shown in the rows, used for select-all and
	 * passed to the department picker.
	 */
	private List<ColleagueUsersBean> colleaguelist;
	public ColleagePickAdapter adapter;
	private ColleagueUsersDao colleagueUsersDao;
	private DataGetListener listener;
	private ColleagueOrganDBUtils colleagueOrganDBUtils;

	/** 选择相关 */
	private LinearLayout mLl_toppick_area, mLl_allarea, mLl_minedeptsarea;
	/** 布局选择相关 */
	private LinearLayout mLl_topgo_area;
	/** 是否要显示header布局，通过意图传值判断 */
	private String transmit_activity;
	/**
	 * Static so other classes can reach the two header boxes; onDestroy clears them so the static
	 * fields stop holding the views.
	 */
	public static CheckBox mCb_all, mCb_minedepts;
	private DataGetListener allListener, mineDeptListener;
	private List<ColleagueUsersBean> mineDeptUserList;
	/**
	 * Set only by the unchecking pass of the select-all box, and it keeps its last value between
	 * clicks.
	 */
	private Boolean mineDeptFlag = false;

	@Override
	public void initData() {
		mContext = (BaseActivity) getActivity();
		infalter = LayoutInflater.from(mContext);
		colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
		colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);
		// Own-department colleagues, loaded once here; both header boxes compare and edit the
		// selection against this list.
		mineDeptUserList = ColleagueOrganDBUtils.getMineDeptUserList(true);
		
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_colleage_pick);

		mLv = (ListView) view.findViewById(R.id.list_colleage_fragment_pick);
		mSidebar = (Sidebar) view.findViewById(R.id.sidebar_colleage_fragment_pick);
		mSidebar.setListView(mLv, R.id.floating_header_colleage_fragment_pick);
		
		// The pick controls are added as a list header, so they scroll with the rows instead of
		// staying fixed.
		View headView = infalter.inflate(R.layout.colleage_pick_headarea, null);
		mLv.addHeaderView(headView);

		mLl_toppick_area = (LinearLayout) headView.findViewById(R.id.ll_toppick_area_colleage_fragment_pick);
		mLl_allarea = (LinearLayout) headView.findViewById(R.id.ll_allarea_colleage_fragment_pick);
		mLl_minedeptsarea = (LinearLayout) headView.findViewById(R.id.ll_minedeptsarea_colleage_fragment_pick);
		mCb_all = (CheckBox) headView.findViewById(R.id.cb_all_colleage_fragment_pick);
		mCb_minedepts = (CheckBox) headView.findViewById(R.id.cb_minedepts_colleage_fragment_pick);
		mLl_topgo_area = (LinearLayout) headView.findViewById(R.id.ll_topgo_area_colleage_fragment_pick);

		adapter = new ColleagePickAdapter(mContext, colleaguelist, "multi_pick", listener);
		mLv.setAdapter(adapter);

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view != null) {
					// Clicking anywhere on a row toggles that row's checkbox, the same as tapping
					// the box itself.
					ColleagePickAdapter.ViewHolder viewHolder = (ColleagePickAdapter.ViewHolder) view.getTag();
					viewHolder.mCb.toggle();
				}
			}
		});

		initTopArea();

		return view;
	}

	/** 顶部布局显示资源id不同 */
	private void initTopArea() {
		// transmit_activity must be set before initView. It is matched by substring, and a host
		// that matches neither name gets no header controls.
		if (transmit_activity.contains("ColleagePickActivity")) {
			mLl_topgo_area.setVisibility(View.VISIBLE);

			mLl_topgo_area.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MineDepartmentPickActivity.class);
					Bundle bundle = new Bundle();
					// The whole colleague list goes to the department picker as a Serializable
					// extra. The result returns with request code 0 to the host activity's
					// onActivityResult, not to this fragment.
					bundle.putSerializable("bean", (Serializable) colleaguelist);
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent, 0);
				}
			});

		} else if (transmit_activity.contains("NoticeCollPickActivity")) {
			mLl_toppick_area.setVisibility(View.VISIBLE);

			mLl_allarea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click on the whole row is passed on as a pressed toggle, so the box
					// listener treats it like a direct tap and rewrites the selection.
					mCb_all.setPressed(true);
					mCb_all.toggle();
					mCb_all.setPressed(false);
				}
			});

			mLl_minedeptsarea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCb_minedepts.setPressed(true);
					mCb_minedepts.toggle();
					mCb_minedepts.setPressed(false);
				}
			});

			if (adapter != null) {
				adapter.refreshAllAndMine(colleaguelist);
			}

			mCb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only a press on the box or its area rewrites the selection. Other changes
					// made from code only reach the listener.
					if (buttonView.isPressed()) {
						// Checking select-all replaces the selection with every colleague's name
						// (three colleagues give three entries) and ticks the department box. That
						// setChecked is not a press, so the department listener only notifies
						// mineDeptListener.
						if (isChecked) {
							MyApp.selectList.clear();
							for(ColleagueUsersBean bean : colleaguelist){
								MyApp.selectList.add(bean.ringUserName);
							}
							mCb_minedepts.setChecked(true);
						} else {
							// Unchecking empties the shared selection, and the department box then
							// takes the current value of mineDeptFlag.
							MyApp.selectList.clear();
							List<String> colleagueSelectList = MyApp.selectList;
							for(int i=0; i<colleagueSelectList.size(); i++){
								for(int j=0; j<mineDeptUserList.size(); j++){
									if(colleagueSelectList.get(i).equals(mineDeptUserList.get(j).ringUserName)){
										mineDeptFlag = true;
									}else{
										mineDeptFlag = false; 
										break;
									}
								}
							}
							mCb_minedepts.setChecked(mineDeptFlag);
						}
						refreshView();
					}
					// Runs for both pressed and programmatic changes, passing the new state to
					// allListener under the "type" key.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("type", isChecked);
					allListener.onClick(null, map);

				}
			});

			mCb_minedepts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				    List<String> colleagueSelectList = MyApp.selectList;
					if (buttonView.isPressed()) {
						if (isChecked) {
							for(int j = 0; j < mineDeptUserList.size(); j++) {
								// The contains check keeps a name that is already selected from
								// being added a second time.
								if (!colleagueSelectList.contains(mineDeptUserList.get(j).ringUserName)) {
									MyApp.selectList.add(mineDeptUserList.get(j).ringUserName);
								}
							}
						} else {
							// Removes every own-department name from the selection, while names of
							// other colleagues stay selected.
							for (int j = mineDeptUserList.size()-1; j >= 0; j--) {
								MyApp.selectList.remove(mineDeptUserList.get(j).ringUserName);
							}
						}
						refreshView();
					}
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("type", isChecked);
					// Notified on every change, including the one made when select-all is checked.
					mineDeptListener.onClick(null, map);
				}
			});
		}
	}

	/** 刷新view */
	public void refreshView() {
		if (adapter != null) {
			// Hands the same list back to the adapter in multi_pick mode; both header boxes call
			// this after editing the selection.
			adapter.refreshData(colleaguelist, "multi_pick");
		}
	}

	public void setColleaguelist(List<ColleagueUsersBean> colleaguelist) {
		this.colleaguelist = colleaguelist;
	}

	public void setTransmitActivity(String transmit_activity) {
		this.transmit_activity = transmit_activity;
	}

	public void setListener(DataGetListener listener) {
		this.listener = listener;
	}

	public void setAllCompanyListener(DataGetListener allListener) {
		this.allListener = allListener;
	}

	public void setMineDeptListener(DataGetListener mineDeptListener) {
		this.mineDeptListener = mineDeptListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the static references lets the destroyed fragment's checkbox views be released
		// instead of outliving it.
		mCb_all = null;
		mCb_minedepts = null;
	}

}
