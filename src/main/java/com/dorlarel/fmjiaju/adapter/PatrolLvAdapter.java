/*
 * Lists patrol cycles. Each row shows the plan time, the count of stores not yet patrolled
 * (storeNoDo), the count already patrolled (storeDo), and a status derived from storeNoDo. Rows
 * are recycled through convertView with a ViewHolder tag, so labels, sizes and visibility are
 * reset on every bind. The int type set at construction or in refreshData decides whether the
 * executor area appears: 0 hides it and 1 shows it with the user's name.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolResultCycleBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 巡检机构列表
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class PatrolLvAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<PatrolResultCycleBean> list;
	private ColleagueUsersDao colleagueUsersDao;
	/**
	 * Row mode used by the switch in getView: 0 hides the executor area and 1 shows it.
	 */
	private int type;
	
	/**
	 * A null list becomes an empty one, so getCount returns 0.
	 */
	public PatrolLvAdapter(BaseActivity _activity, List<PatrolResultCycleBean> _list,int _type) {
		list = _list==null?new ArrayList<PatrolResultCycleBean>():_list;
		activity = _activity;
		type=_type;
		colleagueUsersDao = ColleagueUsersDao.getInstance(_activity);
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
	
	public void refreshData(List<PatrolResultCycleBean> _list,int _type) {
		list = _list;
		type=_type;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		final PatrolResultCycleBean bean = list.get(position);
		ViewHolder holder = null;
		if(convertView == null){
			contentView = UIUtils.inflate(R.layout.item_shop_patrol);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		}else{
			contentView = convertView;
			holder = (ViewHolder)contentView.getTag();
		}
		// Labels, text sizes and the patrolled area are set on each bind because a recycled row
		// may carry another item's state.
		holder.mTv_plan_type.setText("计划时间：");
		holder.mTv_uninspect_type.setText("待巡：");
		holder.mTv_uninspect_type.setTextSize(12);
		holder.mTv_uninspect.setTextSize(12);
		holder.mLl_oninspect_area.setVisibility(View.VISIBLE);
		if(bean.patrol!=null){
			Date date;
			String datestr="";
			try {
				// createDate is parsed and then formatted with the same LockDateUtils.df, so the
				// shown text is the value re-rendered in that pattern. If parsing fails, datestr
				// stays "" and the plan time shows blank.
				date = LockDateUtils.df.parse(bean.patrol.createDate);
				datestr=LockDateUtils.df.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.mTv_plan_time.setText(datestr+"");
		}
		// Appending "" turns the counts into text; setText with a bare int would be treated as a
		// resource id.
		holder.mTv_uninspect.setText(bean.storeNoDo+"");
		holder.mTv_oninspect.setText(bean.storeDo+"");
		switch(type){
			case 0:
				holder.mLl_executor_area.setVisibility(View.GONE);
				break;
			case 1:
				holder.mLl_executor_area.setVisibility(View.VISIBLE);
				// With no user, the executor text is left as it was.
				if(bean.user!=null){
					holder.mTv_executor.setText(bean.user.name);
				}
				break;
		}
		// Any pending store marks the cycle unfinished in red, e.g. storeNoDo 3 gives "未完成". A
		// value of 0 or less gives "已完成" in green.
		if(bean.storeNoDo>0){
			holder.mTv_status.setText("未完成");
			holder.mTv_status.setTextColor(UIUtils.getColor(R.color.red_57));
		}else{
			holder.mTv_status.setText("已完成");
			holder.mTv_status.setTextColor(UIUtils.getColor(R.color.train_light_green));
		}
		return contentView;
	}
	
	class ViewHolder {
		   public TextView mTv_plan_type;
		   public TextView mTv_plan_time;
		   public TextView mTv_uninspect_type;
		   public TextView mTv_uninspect;
		   public LinearLayout mLl_oninspect_area;
		   public TextView mTv_oninspect_type;
		   public TextView mTv_oninspect;
		   public TextView mTv_status;
		   public LinearLayout mLl_executor_area;
		   public TextView mTv_executor;

	    ViewHolder(View view) {
	      mTv_plan_type = (TextView) view.findViewById(R.id.tv_plan_type_item_inspection);
	      mTv_plan_time = (TextView) view.findViewById(R.id.tv_plan_time_item_inspection);
	      mTv_uninspect_type = (TextView) view.findViewById(R.id.tv_uninspect_type_item_inspection);
	      mTv_uninspect = (TextView) view.findViewById(R.id.tv_uninspect_item_inspection);
	      mLl_oninspect_area = (LinearLayout) view.findViewById(R.id.ll_oninspect_area_item_inspection);
	      mTv_oninspect_type = (TextView) view.findViewById(R.id.tv_oninspect_type_item_inspection);
	      mTv_oninspect = (TextView) view.findViewById(R.id.tv_oninspect_item_inspection);
	      mTv_status = (TextView) view.findViewById(R.id.tv_status_item_inspection);
	      mLl_executor_area = (LinearLayout) view.findViewById(R.id.ll_executor_area_item_inspection);
	      mTv_executor = (TextView) view.findViewById(R.id.tv_executor_item_inspection);
	    }
	}
	
	protected Dialog dialog_delete;
}
