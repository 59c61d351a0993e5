/*
 * Lists patrol results, one row per store, showing the store's head image, its name, and either a
 * pending label or a numeric score. Rows are recycled through convertView with a ViewHolder tag.
 * The score comes from PatrolUtils.getPatrolScore over the bean's scores.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolResultBean;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.PatrolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检结果列表
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PatrolResultListAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<PatrolResultBean> list;

	public PatrolResultListAdapter(BaseActivity _activity, List<PatrolResultBean> _list) {
		// A null list becomes an empty one; refreshData stores its argument as given.
		list = _list==null?new ArrayList<PatrolResultBean>():_list;
		activity = _activity;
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

	public void refreshData(List<PatrolResultBean> _list) {
		list = _list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		final PatrolResultBean bean = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			contentView = UIUtils.inflate(R.layout.item_inspect_list);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		}else{
			contentView = convertView;
			holder = (ViewHolder)contentView.getTag();
		}
		// With no store, Glide gets a null model and shows the placeholder drawable. The same
		// drawable is also used when the load fails, and centerCrop fills the ImageView.
		Glide.with(activity).load(bean.store==null?null:LockImageUtils.getImageUrl(bean.store.head)).centerCrop().placeholder(R.drawable.grab_pool_source_local).error(R.drawable.grab_pool_source_local).into(holder.head);
		if(bean.store!=null){
			// With no store, the name text is left as it was.
			holder.store.setText(bean.store.name);
		}
		// Status 0 shows "待完成". Status 1 with scores shows the computed total plus "分", e.g. 85
		// gives "85分". Any other status, or status 1 without scores, leaves the text unchanged.
		if(bean.status==0){
			holder.status.setText("待完成");	
		}else if(bean.status==1){
			if(bean.scores!=null){
				int score= PatrolUtils.getPatrolScore(bean.scores);
				holder.status.setText(score+"分");
			}
		}
		// 待完成显示黑色，其余显示红色
		if(bean.status==0){
			holder.status.setTextColor(Color.BLACK);
		}else{
			holder.status.setTextColor(Color.RED);
		}
		// Only the last row gets the full-width divider; every other row gets the partial one.
		if(position==list.size()-1){
			holder.line_whole.setVisibility(View.VISIBLE);
			holder.line_part.setVisibility(View.GONE);
		}else{
			holder.line_whole.setVisibility(View.GONE);
			holder.line_part.setVisibility(View.VISIBLE);
		}
		return contentView;
	}

	class ViewHolder {
		private ImageView head;
		private TextView store;
		private TextView status;
		private View line_part;
		private  View line_whole;

		ViewHolder(View view) {
			head = (ImageView) view.findViewById(R.id.iv_head_item_inspect_list);
			store= (TextView) view.findViewById(R.id.tv_store_item_inspect_list);
			status = (TextView) view.findViewById(R.id.tv_status_item_inspect_list);
			line_part=view.findViewById(R.id.line_part_item_inspect_list);
			line_whole=view.findViewById(R.id.line_whole_item_inspect_list);
		}
	}
}
