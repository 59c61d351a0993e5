/*
 * Shows each follow-up visit record as a row with its creator, its time, a feedback text, and a
 * nested list of title and answer pairs. The pairs are parsed from the record's remarks JSON.
 * getView ignores the list's recycled view and instead keeps one inflated view per position in a
 * map, reusing it whenever that position is drawn again. A new nested CallBackAdapter is built
 * from the parsed pairs on every call. The bottom divider is hidden under the last row.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmCallBackBean;
import com.dorlarel.fmjiaju.bean.RemarkBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单信息- 回访
 *
 */
public class FmOrderInfoAdapter_Feedback extends BaseAdapter {
	private List<FmCallBackBean> list;
	private BaseActivity activity;
	/**
	 * Holds one row view per position and is never cleared, including by refreshData. After a
	 * refresh, each position reuses its earlier view with the fields rewritten, and the map ends
	 * up holding one view for every position ever shown.
	 */
	private Map<Integer,View> viewMap;
	/**
	 * Only the adapter from the most recent getView call is kept here; each row's nested list
	 * holds its own.
	 */
	private CallBackAdapter callBackAdapter;
	
	public FmOrderInfoAdapter_Feedback(BaseActivity activity,List<FmCallBackBean> list) {
		this.list = list == null ? new ArrayList<FmCallBackBean>() : list;
		this.activity = activity;
		this.viewMap = new HashMap<Integer, View>();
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
	
	public void refreshData(List<FmCallBackBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		FmCallBackBean bean = list.get(position);
//		获取view并存储
		View view = null;
		// Position 3 drawn for the first time is inflated and stored; any later call for position
		// 3 returns that same view, whatever convertView was passed.
		if(viewMap.get(position)==null){
			view = UIUtils.inflate(R.layout.item_callback_list);//重用xml
			mViewHolder = new ViewHolder(view);
			view.setTag(mViewHolder);
			viewMap.put(position, view);
		}else{
			view = viewMap.get(position);
			mViewHolder = (ViewHolder) view.getTag();
		}
		
//		解析实体
		CommonUtils.LogPrint("bean.createUserName==" + bean.createUserName);
		mViewHolder.mTv_people.setText(bean.createUserName);
		
		mViewHolder.mTv_time.setText(bean.createTime);
		
		String str = "";
		List<RemarkBean> beans = new ArrayList<RemarkBean>();
		
		try {
			// remarks is expected to be a JSON array of objects. Each key and value pair becomes a
			// RemarkBean, in the order of the object's key set. The pair whose key is the feedback
			// label is shown as the feedback text instead; if there are several, the last one
			// wins. For example, [{"a":"1"},{"b":"2"}] gives two pairs and an empty feedback text.
			JSONArray jsonArray = JSONArray.parseArray(bean.remarks);
			for (int j = 0; j < jsonArray.size(); ++j) {
				JSONObject object = (JSONObject) jsonArray.get(j);
				
				Iterator iterator = object.keySet().iterator();
				while(iterator.hasNext()){
					String title = (String) iterator.next();
					String value = (String) object.get(title);
					RemarkBean remarkbean = new RemarkBean();
					remarkbean.title = title;
					remarkbean.des = value;
					if("意见反馈".equals(remarkbean.title)){
						str = remarkbean.des;
					}else{
						beans.add(remarkbean);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as malformed JSON or a value that is not a String and fails the
			// cast, is only printed; the row still shows whatever pairs and feedback were
			// collected before it.
			e.printStackTrace();
		}
		
		CommonUtils.LogPrint("beans.size()" + beans.size());
			// A fresh adapter is set on every call, so the nested list always shows this record's
			// pairs even when the row view was reused.
			callBackAdapter = new CallBackAdapter(activity, beans);
			mViewHolder.mLv.setAdapter(callBackAdapter);
		mViewHolder.mTv_feedback.setText(str);
		// Hides the divider only under the last record and restores it otherwise, because a reused
		// row view keeps its last visibility.
		if (position == list.size() - 1) {
			mViewHolder.mLine_bottom.setVisibility(View.GONE);
		} else {
			mViewHolder.mLine_bottom.setVisibility(View.VISIBLE);
		}
		return view;
	}

	class ViewHolder {
		public TextView 		mTv_people;
		public TextView 		mTv_time;
		public TextView 		mTv_feedback;
		public MyListView 	mLv;
        public View 			mLine_bottom;
        
		ViewHolder(View convertView) {
			mTv_people 	= (TextView) convertView.findViewById(R.id.tv_people_item_callback);
			mTv_time 		= (TextView) convertView.findViewById(R.id.tv_time_item_callback);
			mTv_feedback 	= (TextView) convertView.findViewById(R.id.tv_feedback_item_callback);
			mLv		= (MyListView) convertView.findViewById(R.id.lv_item_callback);
            mLine_bottom 	= convertView.findViewById(R.id.line_bottom_item_callback);
		}
	}
}
