/*
 * Adapter for the order list: each FmOrderBean becomes an item_fmorder_list row with customer
 * name, phone, order number, address, branch, creation time and the salespeople. The two
 * salesperson names are joined with mark, and a leading or trailing mark is stripped when one name
 * is empty. Views are recycled through convertView with a ViewHolder in the tag, and refreshData
 * swaps the list and triggers a redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/** 订单列表 */
public class OrderListAdapter extends BaseAdapter {
	private List<FmOrderBean> list;
	private BaseActivity activity;
	// 分隔符
	private  String mark="、";

	public OrderListAdapter(BaseActivity activity, List<FmOrderBean> list) {
		// Null input becomes an empty list, so the count is 0.
		this.list = list == null ? new ArrayList<FmOrderBean>() : list;
		this.activity = activity;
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
	/** 刷新数据 */
	public void refreshData(List<FmOrderBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FmOrderBean bean = list.get(position);
		ViewHolder vh = null;
		if(convertView==null){
			convertView = UIUtils.inflate(R.layout.item_fmorder_list);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.mTv_name.setText(bean.custName);
		vh.mTv_phone.setText(bean.custMobile);
		vh.mTv_ordernum.setText("订单号:"+bean.orderCode);
		vh.mTv_address.setText(bean.address);
		vh.mTv_branch.setText(bean.branchName);
		vh.mTv_time.setText(bean.createTime);
		// Trimming traced: "A" and "" give "A、" then "A"; "" and "B" give "、B" then "B"; two empty
		// names give "、", which the first check cuts to "", and the second check then finds
		// nothing to strip.
		String people=bean.salerFName+mark+bean.salerSName;
		if(people.startsWith(mark)){
			// The fixed 1 here and below assumes mark is one character long; a longer separator
			// would need its length instead.
			people=people.substring(1, people.length());
		}
		if(people.endsWith(mark)){
			people=people.substring(0, people.length()-1);
		}
		vh.mTv_people.setText(""+people);
		return convertView;
	}
	
	class ViewHolder{
		// 客户姓名
		public  TextView mTv_name;
		// 电话
		public  TextView mTv_phone;
		// 订单编号
		public  TextView mTv_ordernum;
		// 地址
		public  TextView mTv_address;
		// 签单分公司
		public  TextView mTv_branch;
		// 跟单人
		public  TextView mTv_people;
		// 时间
		public  TextView mTv_time;
		
		ViewHolder(View convertView){
			mTv_name =(TextView) convertView.findViewById(R.id.tv_name_item_fmorder_list);
			mTv_phone=(TextView) convertView.findViewById(R.id.tv_phone_item_fmorder_list);
			mTv_ordernum=(TextView) convertView.findViewById(R.id.tv_ordernum_item_fmorder_list);
			mTv_address =(TextView) convertView.findViewById(R.id.tv_address_item_fmorder_list);
			mTv_branch=(TextView) convertView.findViewById(R.id.tv_branch_item_fmorder_list);
			mTv_people =(TextView) convertView.findViewById(R.id.tv_people_item_fmorder_list);
			mTv_time =(TextView) convertView.findViewById(R.id.tv_time_item_fmorder_list);
		}
	}
	
	

}
