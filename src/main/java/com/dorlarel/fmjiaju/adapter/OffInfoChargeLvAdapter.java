/*
 * Shows a list of charge records, one row per ChargeBean, with date, charge type, amount in yuan,
 * auditor, audit time, status and payment-mode names. Rows are recycled through a ViewHolder kept
 * in each view's tag. refreshData replaces the backing list and redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ChargeBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器,收费
 */
public class OffInfoChargeLvAdapter extends BaseAdapter
{
	/**
	 * Public, so other classes can read or replace it directly; getView does not use it.
	 */
	public BaseActivity activity;

	/**
	 * Reassigned by refreshData. The constructor turns null into an empty list, but refreshData
	 * stores its argument as given.
	 */
	public List<ChargeBean> list;

	public OffInfoChargeLvAdapter(BaseActivity act, List<ChargeBean> list2)
	{
		this.list = list2 == null ? new ArrayList<ChargeBean>() : list2;
		this.activity = act;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void refreshData(List<ChargeBean> list2)
	{
		this.list = list2;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChargeBean bean = list.get(position);
		ViewHolder vh;

		if (convertView == null)
		{
			convertView = UIUtils.inflate(R.layout.item_offinfo_charge);

			vh = new ViewHolder(convertView);
			// The holder is cached in the tag so recycled rows skip the view lookups.
			convertView.setTag(vh);// 缓存
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.mTv_date.setText(bean.createTime);//时间
		vh.mTv_type.setText(bean.chargeTypeName);//分类
		// The amount is shown as-is with the yuan sign appended; for example, an amount of 150
		// becomes "150元".
		vh.mTv_money.setText(bean.amount + "元");//金额
		vh.mTv_checker.setText(bean.auditUserName);//审核人
		vh.mTv_checktime.setText(bean.auditTime);//审核时间
		vh.mTv_status.setText(bean.statusName);//状态
		// The source label comes from the payment-mode name.
		vh.mTv_source.setText(bean.payModeName);//来源
		
		return convertView;
	}
	
	/**
	 * One holder per inflated row, filled in its constructor from the item_offinfo_charge view
	 * ids.
	 */
	class ViewHolder
	{
		public TextView mTv_date;
		public TextView mTv_type;
		public TextView mTv_money;
		public TextView mTv_checker;
		public TextView mTv_checktime;
		public TextView mTv_status;
		public TextView mTv_source;

		ViewHolder(View convertView)
		{
			mTv_date = (TextView) convertView.findViewById(R.id.tv_date_item_offinfo_charge);
			mTv_type = (TextView) convertView.findViewById(R.id.tv_type_item_offinfo_charge);
			mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_offinfo_charge);
			mTv_checker = (TextView) convertView.findViewById(R.id.tv_checker_item_offinfo_charge);
			mTv_checktime = (TextView) convertView.findViewById(R.id.tv_checktime_item_offinfo_charge);
			mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_offinfo_charge);
			mTv_source = (TextView) convertView.findViewById(R.id.tv_source_item_offinfo_charge);
		}
	}
}
