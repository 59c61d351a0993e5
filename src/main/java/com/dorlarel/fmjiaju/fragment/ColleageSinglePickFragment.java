/*
 * Lists colleagues from a shared static list, filters them by a search string, and either forwards
 * shared content to a chat or returns the chosen colleague's id to the host activity. initData
 * reads the fragment arguments, initView builds the list with one header and runs an empty filter
 * to show everyone, and refreshView rebuilds the filtered list that item clicks index into.
 * setColleaguelist and setListener must be called before initView, since the adapter is created
 * there with their current values.
 */
package com.dorlarel.fmjiaju.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ColleagePickAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

/*
 * 同事界面
 */
public class ColleageSinglePickFragment extends BaseFragment {

	private BaseActivity mContext;
	private LayoutInflater infalter;
	private Sidebar mSidebar;
	private ListView mLv;
	private LinearLayout mLl_topgo_area;
	/**
	 * Static, so one list is shared by every instance of this fragment and outlives each of them.
	 */
	private static List<ColleagueUsersBean> colleaguelist;
	//查询对象集合
	private List<ColleagueUsersBean> collSearchList;
	public ColleagePickAdapter adapter;
	private ColleagueUsersDao colleagueUsersDao;
	//本地组织机构数据库获取的集合
		private List<ColleagueUsersBean> mineDeptUserList;
	private ColleagueOrganDBUtils colleagueOrganDBUtils;
	private String transmit_activity;
	//分享内容
	private String shareContent;
	//分享类型
	private String shareType;
	private String msgId;
	private Bundle fragmentArgs;
	private CustomPopWindow dialog;
	private DataGetListener listener;
	@Override
	public void initData() {
		mContext = (BaseActivity) getActivity(); 
        infalter = LayoutInflater.from(mContext);
        colleagueUsersDao=ColleagueUsersDao.getInstance(mContext);
        colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);
      mineDeptUserList = colleagueOrganDBUtils.getMineDeptUserList(true);
        collSearchList = new ArrayList<ColleagueUsersBean>();
        fragmentArgs = getArguments();
		// getArguments must be non-null; any missing key among "activity", "content", "shareType"
		// and "msgid" reads as null.
		transmit_activity = fragmentArgs.getString("activity");
		shareContent = fragmentArgs.getString("content");
		shareType = fragmentArgs.getString("shareType");
		msgId = fragmentArgs.getString("msgid");
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_colleage_pick);
		mLv = (ListView) view.findViewById(R.id.list_colleage_fragment_pick);
		mSidebar = (Sidebar) view.findViewById(R.id.sidebar_colleage_fragment_pick);
		
		mSidebar.setListView(mLv, R.id.floating_header_colleage_fragment_pick);
		
		View headView = infalter.inflate(R.layout.colleage_pick_headarea, null);
		mLv.addHeaderView(headView);
		
		mLl_topgo_area = (LinearLayout) headView.findViewById(R.id.ll_topgo_area_colleage_fragment_pick);
		adapter = new ColleagePickAdapter(mContext, colleaguelist,"single_pick",listener);
		mLv.setAdapter(adapter);
		// An empty filter matches every non-null colleague, so the full list shows first.
		refreshView("");
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header taps are ignored; the offset of 1 below relies on exactly one header
				// view.
				if (position < mLv.getHeaderViewsCount()) {
					return;
				}
				final ColleagueUsersBean colleagueUsersBean = collSearchList.get(position-1);
				// In share mode the choice is confirmed in a popup before the chat opens;
				// otherwise the colleague's id goes back as the activity result.
				if (transmit_activity!=null&&transmit_activity.equals("share")) {
					dialog = new CustomPopWindow(mContext, "确定发送给：",
							colleagueUsersBean.name, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									Intent intent = new Intent(mContext, ChatActivity.class);
									intent.putExtra("userId", colleagueUsersBean.ringUserName);
									intent.putExtra("chatType", 1);
									// A "trans" share forwards the existing message by its id; any
									// other type sends the text content.
									if("trans".equals(shareType)){
										intent.putExtra("forward_msg_id", msgId);
									}else{
										intent.putExtra("content", shareContent);
									}
									mContext.startActivity(intent);
									// Finishing the picker means pressing back in the chat does
									// not return here.
									mContext.finish();
								}
							});
					dialog.show();
				}else {
					Intent intent = new Intent();
					intent.putExtra("userID", colleagueUsersBean.id);
					mContext.setResult(Activity.RESULT_OK, intent);
					mContext.finish();
				}
			}
			
		});
		return view;
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshView(CharSequence s){
		// Does nothing until initView has created the adapter.
		if (adapter!=null) {
			collSearchList.clear();
			if (colleaguelist!=null) {
				for (int i = 0; i < colleaguelist.size(); i++) {
					ColleagueUsersBean bean1 = colleaguelist.get(i);
					// Substring match on name, ring user name, mobile, pinyin and post; each of
					// these fields must be non-null for a non-null bean.
					if (bean1!=null&&(bean1.name.contains(s)||bean1.ringUserName.contains(s)||bean1.mobile.contains(s)||bean1.pinyin.contains(s)||bean1.post.contains(s))){
						collSearchList.add(bean1);
					}
				}
			}
			
			adapter.refreshData(collSearchList,"single_pick");
		}
	}
	
	public  void setColleaguelist(List<ColleagueUsersBean> collectionList) {
		colleaguelist = collectionList;
	}

	public void setListener(DataGetListener listener){
		this.listener = listener;
	}

}
