/*
 * Lists transfer beans, showing each openHead through Glide with GlideRoundTransform and an error
 * image, plus the userName. Rows are recycled through a tagged holder, and every row is painted
 * white when bound.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.CustTransferBean;
import com.dorlarel.fmjiaju.widget.GlideRoundTransform;

import java.util.List;

public class CustomMoveAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CustTransferBean> customList;
	
	public CustomMoveAdapter (Context context, List<CustTransferBean> list){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Stored without copying and must be non-null, since getCount calls size on it.
		customList = list;
	}

	@Override
	public int getCount() {
		return customList.size();
	}

	@Override
	public Object getItem(int position) {
		return customList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder{
		private ImageView ivHead;
		private TextView tvUserName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_custom_move, null);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.custommove_head);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.custommove_username);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The bean is fetched by position on every bind, so a recycled row always shows the
		// current item.
		CustTransferBean bean = customList.get(position);
		//加载图片
		Glide.with(mContext).load(bean.openHead)
		.transform(new GlideRoundTransform(mContext,5))
		.error(R.drawable.error_head).into(viewHolder.ivHead);
		//设置用户名称
		viewHolder.tvUserName.setText(bean.userName);
		
		// Set on every bind, so a recycled row ends up white whatever background it had before.
		convertView.setBackgroundColor(Color.WHITE);
		return convertView;
	}

}
