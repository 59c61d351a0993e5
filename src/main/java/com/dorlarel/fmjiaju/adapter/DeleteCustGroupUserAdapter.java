/*
 * Builds the list of group members that can be ticked for deletion. At construction it copies
 * members from MyApp.getCustGroupList through three filters. The ring user name must start with
 * "y", must not be the current chat user, and must map to a non-null colleague id in
 * ColleagueUsersDao. Rows are inflated once per position and cached. Ticking a row adds the
 * colleague id and ring user name to two lists, and unticking removes them. getDeleteIds and
 * getDeleteHxIds join those lists into comma-separated strings.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteCustGroupUserAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * Row cache keyed by position. It is used instead of the list's convertView, so each position
	 * keeps its own checkbox state.
	 */
	private HashMap<Integer, View> hashMap;
	private List<String> deleteIds; // 需要删除的人员id
	private List<String> deleteHxIds; // 需要删除的人员hxId
	private List<GroupUserBean> list;
	private ColleagueUsersDao colleagueUsersDao;
	private BaseActivity activity;
	private ColleagueUsersBean bean;

	public DeleteCustGroupUserAdapter(BaseActivity activity) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		hashMap = new HashMap<Integer, View>();
		deleteIds = new ArrayList<String>();
		deleteHxIds = new ArrayList<String>();
		list = new ArrayList<GroupUserBean>();
		colleagueUsersDao = ColleagueUsersDao.getInstance(activity);
		initList();
	}

	private void initList() {
		List<GroupUserBean> userList = MyApp.getCustGroupList();
		String hxUserName, userID;
		for(int i=0;i<userList.size();i++){
			hxUserName = userList.get(i).ringUserName;
			// The dao result is dereferenced directly, so it must return an object for every
			// member's ring user name, even one later filtered out.
			userID = (colleagueUsersDao.getColleagueByHxId(hxUserName)).id;
			// A member is kept only if all three checks pass, in this order: the "y" prefix, not
			// the current user, then a non-null colleague id.
			if(hxUserName.startsWith("y")){ 
				if(!hxUserName.equals(EMChatManager.getInstance().getCurrentUser())){
					if(userID != null){
						list.add(userList.get(i));
						CommonUtils.LogPrint("list.size():===" +list.size()+"userID=="+userID);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupUserBean bean = list.get(position);
		
		ViewHolder viewHolder = null;
		View itemView = null;
		// A cached row is reused for the position; otherwise a new row is inflated and stored.
		if (hashMap.get(position) == null) {
			viewHolder = new ViewHolder();
			itemView = mInflater.inflate(R.layout.view_delete_user,null);
			viewHolder.ivUserHead = (ImageView) itemView.findViewById(R.id.delete_user_iv_head);
			viewHolder.tvUsername = (TextView) itemView.findViewById(R.id.delete_user_tv_name);
			viewHolder.cbCheckUser = (CheckBox) itemView.findViewById(R.id.delete_user_cb);
			itemView.setTag(viewHolder);
			hashMap.put(position, itemView);
		} else {
			itemView = hashMap.get(position);
			viewHolder = (ViewHolder) itemView.getTag();
		}
		
		// Shows the ring user name when name is empty.
		if(!TextUtils.isEmpty(bean.name)){
			viewHolder.tvUsername.setText(bean.name);
		}else{
			viewHolder.tvUsername.setText(bean.ringUserName);
		}
		
		BitmapHelp.setRectCacheHeadImage(activity, bean.head, viewHolder.ivUserHead);
		// The id is looked up again on each bind so the listener below can capture it.
		final String userID = (colleagueUsersDao.getColleagueByHxId(bean.ringUserName)).id;
		// The listener is replaced on each bind, so it always refers to this position's bean.
		// Removal is by value and takes out the first equal entry.
		viewHolder.cbCheckUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					deleteIds.add(userID);
					deleteHxIds.add(bean.ringUserName);
				}else{
					deleteIds.remove(userID);
					deleteHxIds.remove(bean.ringUserName);
				}
			}
		});
		return itemView;
	}
	
	public class ViewHolder{
		private ImageView ivUserHead;
		private TextView tvUsername;
		public CheckBox cbCheckUser;
	}

	/**
	 * 获取要删除人员id
	 * @return
	 */
	public String getDeleteIds(){
		// For example, ids ["3","7"] build "3,7," and the trailing comma is cut to give "3,7".
		// With no ids the result is "".
		int deleteSize = deleteIds.size();
		String strDelete = "";
		for(int i=0;i<deleteSize;i++){
			strDelete = strDelete + deleteIds.get(i)+",";
		}
		// The length check keeps substring from being called on an empty string.
		if(strDelete.length() != 0)
			strDelete = strDelete.substring(0, strDelete.length()-1);
		CommonUtils.LogPrint("需要删除的人员为："+strDelete+";deleteList.size()=="+deleteIds.size());
		return strDelete;
	}
	
	/**
	 * 获取要删除人员hxId
	 * @return
	 */
	public String getDeleteHxIds(){
		// The same join as getDeleteIds, over the ring user names in the order they were ticked.
		int deleteSize = deleteHxIds.size();
		String strDelete = "";
		for(int i=0;i<deleteSize;i++){
			strDelete = strDelete + deleteHxIds.get(i)+",";
		}
		if(strDelete.length() != 0)
			strDelete = strDelete.substring(0, strDelete.length()-1);
		CommonUtils.LogPrint("需要删除的人员为："+strDelete+";deleteHxIds.size()=="+deleteHxIds.size());
		return strDelete;
	}

}
