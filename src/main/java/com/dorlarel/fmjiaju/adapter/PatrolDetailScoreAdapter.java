/*
 * Shows a patrol score table. Row 0 is a header that displays its score field as plain text, and
 * every other row shows its score as a RatingBar. Rows are inflated once per position and kept in
 * mHashmap instead of being recycled through convertView. The rating bars of non-header rows are
 * also published by position in mRbMap so callers can read them back. The flag given at
 * construction decides whether the stars can be changed.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolResultScoreBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 巡检评分列表
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class PatrolDetailScoreAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<PatrolResultScoreBean> list;
	/**
	 * When true, every rating bar is an indicator only and ignores touches.
	 */
	private Boolean flag;
	
	public HashMap<Integer,View> mHashmap;
	
	/**
	 * Maps position to RatingBar for rows 1 and up; row 0 never gets an entry.
	 */
	public HashMap<Integer,View> mRbMap;
	
	
	public PatrolDetailScoreAdapter(BaseActivity _activity, List<PatrolResultScoreBean> _list,Boolean _flag) {
		// A null list becomes an empty one; refreshData stores its argument as given.
		list = _list==null?new ArrayList<PatrolResultScoreBean>():_list;
		activity = _activity;
		flag=_flag;
		mHashmap=new HashMap<Integer,View>();
		mRbMap=new HashMap<Integer,View>();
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
	
	public void refreshData(List<PatrolResultScoreBean> _list) {
		list = _list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder viewholder=null;
		PatrolResultScoreBean bean = list.get(position);
		// Each position is inflated once and then reused from the map, so a row keeps whatever a
		// user set on its RatingBar.
		if (mHashmap.get(position)==null) {
			itemView = UIUtils.inflate(R.layout.item_inspect_input_table);
			viewholder = new ViewHolder(itemView);
			itemView.setTag(viewholder);
			mHashmap.put(position, itemView);
		}else{
			itemView=mHashmap.get(position);
			viewholder=(ViewHolder) itemView.getTag();
		}
		
		// Row 0 acts as the column header: hint colour, text visible, RatingBar hidden.
		if (position==0){
			viewholder.mTv_first.setTextColor(UIUtils.getColor(R.color.app_hint));
			viewholder.mTv_second.setTextColor(UIUtils.getColor(R.color.app_hint));
			viewholder.mTv_second.setText(bean.score);
			viewholder.mTv_second.setVisibility(View.VISIBLE);
			viewholder.mRb_second.setVisibility(View.GONE);
		}else{
			viewholder.mTv_first.setTextColor(UIUtils.getColor(R.color.app_black53));
			viewholder.mTv_second.setTextColor(UIUtils.getColor(R.color.app_black53));
			// The score becomes stars only when it is non-empty and does not contain the header
			// label "分数"; for example, "4" gives 4 stars. Otherwise the bar keeps its previous
			// rating.
			if(!TextUtils.isEmpty(bean.score)&&!bean.score.contains("分数")){
				viewholder.mRb_second.setRating(Integer.parseInt(bean.score));
			}
			viewholder.mTv_second.setVisibility(View.GONE);
			viewholder.mRb_second.setVisibility(View.VISIBLE);
			mRbMap.put(position, viewholder.mRb_second);
		}
			viewholder.mTv_first.setText(bean.name);
			//flag为true时star不能点击
			viewholder.mRb_second.setIsIndicator(flag);
		return itemView;
	}
	class ViewHolder {
		   public TextView mTv_first;
		   public TextView mTv_second;
		   public RatingBar mRb_second;

	    ViewHolder(View view) {
	      mTv_first= (TextView) view.findViewById(R.id.tv_first_item_insinput_table);
	      mTv_second = (TextView) view.findViewById(R.id.tv_second_item_insinput_table);
	      mRb_second = (RatingBar) view.findViewById(R.id.rb_second_item_insinput_table);
	    }
	}
}
