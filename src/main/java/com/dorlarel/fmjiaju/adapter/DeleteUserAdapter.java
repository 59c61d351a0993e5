/*
 * Shows a checkable list of colleagues and collects the ones the user ticks. The constructor takes
 * a list of hx ids and looks up one colleague record per id through ColleagueUsersDao. It keeps
 * those records in a second list that lines up with the id list by index. getView binds each row's
 * avatar and name and attaches a checkbox listener that adds or removes that colleague's id and
 * ringUserName in two shared lists. getDeleteHxIds then reads the ringUserName list, so it should
 * be called after the user has finished ticking.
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

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteUserAdapter extends BaseAdapter {

	/**
	 * The hx ids passed to the constructor; its size is the row count.
	 */
	private List<String> colleagueList;
	private ColleagueUsersDao colleagueUsersDao;
	private LockCustomerDao lockCustomerDao;
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds one inflated row per position for the adapter's lifetime, so each position keeps its
	 * own CheckBox and tick state while scrolling.
	 */
	private HashMap<Integer, View> hashMap;
	private ColleagueUsersBean bean;

	/**
	 * Ids of the ticked colleagues, in the order they were ticked.
	 */
	private List<String> colleagueIds;
	/**
	 * ringUserName values of the ticked colleagues, kept in step with colleagueIds by the same
	 * listener.
	 */
	private List<String> colleagueHxIds;
 
	/**
	 * Colleague records in the same order as colleagueList, filled once in the constructor;
	 * refreshing the rows would mean building a new adapter.
	 */
	private List<ColleagueUsersBean> colleagueUsersList;


	public DeleteUserAdapter(BaseActivity context, List<String> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.colleagueList = list;
		this.hashMap = new HashMap<Integer, View>();
		colleagueUsersDao = ColleagueUsersDao.getInstance(context);
		lockCustomerDao = LockCustomerDao.getInstance(context);
		colleagueIds = new ArrayList<String>();
		colleagueHxIds = new ArrayList<String>();
 
		colleagueUsersList = new ArrayList<ColleagueUsersBean>();
		// Runs one DAO lookup per id, so position i here matches position i in colleagueList.
		for(String hx_id:list){
			ColleagueUsersBean colleagueBean=colleagueUsersDao.getColleagueByHxId(hx_id);
			colleagueUsersList.add(colleagueBean);
		}
	}

	@Override
	public int getCount() {
		return colleagueList.size();
	}

	@Override
	public Object getItem(int position) {
		return colleagueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ColleagueUsersBean bean=colleagueUsersList.get(position);
		ViewHolder viewHolder = null;
		// Uses the per-position cache instead of the recycled convertView, so a row is inflated
		// only the first time its position is shown.
		if (hashMap.get(position) == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_delete_user, null);
			viewHolder.ivUserHead = (ImageView) convertView
					.findViewById(R.id.delete_user_iv_head);
			viewHolder.tvUsername = (TextView) convertView
					.findViewById(R.id.delete_user_tv_name);
			viewHolder.cbCheckUser = (CheckBox) convertView
					.findViewById(R.id.delete_user_cb);
			convertView.setTag(viewHolder);
			hashMap.put(position, convertView);
		} else {
			convertView = hashMap.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BitmapHelp.setRectCacheHeadImage(mContext,
				LockImageUtils.getImageUrl(bean.head),viewHolder.ivUserHead);
		// Falls back to ringUserName when the display name is null or empty.
		if(!TextUtils.isEmpty(bean.name)){
			viewHolder.tvUsername.setText(bean.name);
		}else{
			viewHolder.tvUsername.setText(bean.ringUserName);
		}
		//判断checkbox是否呗选中
		viewHolder.cbCheckUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					colleagueIds.add(bean.id);//添加数据到list集合中
					colleagueHxIds.add(bean.ringUserName);
				} else{//如果取消hxid
					colleagueIds.remove(bean.id);
					colleagueHxIds.remove(bean.ringUserName);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private ImageView ivUserHead;
		private TextView tvUsername;
		public CheckBox cbCheckUser;
	}

	/**
	 * Copies the ticked ringUserName values into an array in tick order. For example, ticking A,
	 * ticking B and then unticking A leaves a one-element array holding B. If nothing is ticked,
	 * the array is empty.
	 */
	public String[] getDeleteHxIds() {
		int deleteNum = colleagueHxIds.size();
		String[] arrayDelete = new String[deleteNum];
		for (int i = 0; i < deleteNum; i++) {
			arrayDelete[i] = colleagueHxIds.get(i);
			// Logs the running array length together with each selected name.
			CommonUtils.LogPrint("选中的数量：arrayDelete==="+arrayDelete.length+"删除的人是："+colleagueHxIds.get(i));
		}
		return arrayDelete;
	}
}
