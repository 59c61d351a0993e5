/*
 * Shows a list of audit records, one per row, in the shared item_charge_list layout. Each row has
 * three lines: the audit type, the audit remark, and the reviewer with the audit time. getView
 * reuses the view the list hands back and keeps its looked-up child views in a ViewHolder stored
 * as the view's tag. The numeric type and status strings are turned into Chinese labels, and
 * status also picks a coloured badge. refreshData swaps in a new list and redraws, and the bottom
 * divider is hidden only under the last row.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FmHasAuditOrderBean;
import com.dorlarel.fmjiaju.util.TextViewUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核信息
 *
 */
public class FmOrderInfoAdapter_Approve extends BaseAdapter {
	/**
	 * The constructor replaces a null list with an empty one, so getCount returns 0 instead of
	 * throwing; refreshData stores whatever list it is given as is.
	 */
	private List<FmHasAuditOrderBean> list;
	/**
	 * Used here only as the Context for the dp-to-pixel conversions of the badge padding.
	 */
	private BaseActivity activity;
	
	public FmOrderInfoAdapter_Approve(BaseActivity activity,List<FmHasAuditOrderBean> list) {
		this.list = list == null ? new ArrayList<FmHasAuditOrderBean>() : list;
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
		// The id is just the position, so ids do not follow a record when refreshData reorders or
		// replaces the list.
		return position;
	}
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, then asks the attached list view
	 * to call getView again for the visible rows.
	 */
	public void refreshData(List<FmHasAuditOrderBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		FmHasAuditOrderBean bean = list.get(position);
		
		// A new row is inflated once and its ViewHolder is stored as the tag; recycled rows skip
		// the findViewById calls. Because rows are recycled, every field below must be set on
		// every call, or a value from an earlier record would stay visible.
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_charge_list);//重用xml
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.mTv_firsttitle.setText("审核类型：");
		String str1 = "";
		// type arrives as a String and Integer.parseInt throws NumberFormatException on
		// non-numeric text, which getView does not catch. Only 4 to 12 map to a label; for example
		// "6" gives the financial discount audit label, while "3" or a null type leaves the label
		// empty.
		if(bean.type!=null){
			switch (Integer.parseInt(bean.type)) {
			case 4:
				str1 = "设计师审核";
				break;
			case 5:
				str1 = "店长审核";
				break;
			case 6:
				str1 = "财务折扣审核";
				break;
			case 7:
				str1 = "合同审核";
				break;
			case 8:
				str1 = "生产审核";
				break;
			case 9:
				str1 = "入库审核";
				break;
			case 10:
				str1 = "备货审核";
				break;
			case 11:
				str1 = "工期特批";
				break;
			case 12:
				str1 = "折扣特批";
				break;
			default:
				break;
			}
		}
		mViewHolder.mTv_firstdes.setText(str1);
		// Clears the badge text and background first, so a recycled row does not keep the previous
		// record's badge when status is null or is neither 0 nor 1.
		mViewHolder.mTv_firstright.setText("");
		mViewHolder.mTv_firstright.setBackgroundResource(0);
		if(bean.status!=null){
			// Status 0 shows a rejected badge on the orange fill and 1 shows a passed badge on the
			// green fill; any other value leaves the badge cleared.
			switch (Integer.parseInt(bean.status)) {
			case 0:
				str1 = "审核驳回";
				TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
						R.drawable.boder_orange_fill), R.color.white);
				break;
			case 1:
				str1 = "审核通过";
				TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
						R.drawable.border_green_fill), R.color.white);
				break;
			default:
				break;
			}
		}
		// Padding is applied after the background because setting a background drawable can
		// replace a view's padding. It is 5dp left and right and 3dp top and bottom.
		mViewHolder.mTv_firstright.setPadding(EaseCommonUtils.dp2px(activity, 5), EaseCommonUtils.dp2px(activity, 3), EaseCommonUtils.dp2px(activity, 5), EaseCommonUtils.dp2px(activity, 3));
		
		mViewHolder.mTv_secondtitle.setText("审核备注");
		mViewHolder.mTv_seconddes.setText(bean.remarks);
		// The layout is shared with the charge adapter, which uses this cell for the pay mode;
		// audit rows have nothing to show in it, so it is hidden.
		mViewHolder.mTv_secondright.setVisibility(View.GONE);
		
		mViewHolder.mTv_thirdtitle.setText("审核人：");
		// A missing user gives an empty name rather than leaving the name from a recycled row.
		if(bean.user!=null){
			mViewHolder.mTv_thirddes.setText(bean.user.name);
		} else {
			mViewHolder.mTv_thirddes.setText("");
		}
		// String concatenation turns a null createTime into the text "null".
		mViewHolder.mTv_thirdright.setText("审核时间：" + bean.createTime);
		
		// Both branches are needed because recycled rows keep their last visibility: the divider
		// is hidden only for the last position, for example position 4 of 5 records.
		if (position == list.size() - 1) {
			mViewHolder.mLine_bottom.setVisibility(View.GONE);
		} else {
			mViewHolder.mLine_bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches every view of item_charge_list by id; this adapter fills only the first three lines
	 * and the bottom divider.
	 */
	class ViewHolder {
		public TextView 		mTv_firsttitle;
		public TextView 		mTv_firstdes;
		public TextView 		mTv_firstright;
		public TextView 		mTv_secondtitle;
		public TextView 		mTv_seconddes;
		public TextView 		mTv_secondright;
		public TextView 		mTv_thirdtitle;
		public TextView 		mTv_thirddes;
        public TextView 		mTv_thirdright;
        public LinearLayout mLl_fourtharea;
        public TextView 		mTv_fourthtitle;
        public TextView 		mTv_fourthdes;
        public TextView 		mTv_fourthright;
        public ExpandGridView mGv_imgs;
        public View 			mLine_bottom;
        
		ViewHolder(View convertView) {
			mTv_firsttitle 	= (TextView) convertView.findViewById(R.id.tv_firsttitle_item_chargelist);
			mTv_firstdes 		= (TextView) convertView.findViewById(R.id.tv_firstdes_item_chargelist);
			mTv_firstright 	= (TextView) convertView.findViewById(R.id.tv_firstright_item_chargelist);
			mTv_secondtitle 	= (TextView) convertView.findViewById(R.id.tv_secondtitle_item_chargelist);
			mTv_seconddes 	= (TextView) convertView.findViewById(R.id.tv_seconddes_item_chargelist);
			mTv_secondright 	= (TextView) convertView.findViewById(R.id.tv_secondright_item_chargelist);
			mTv_thirdtitle 	= (TextView) convertView.findViewById(R.id.tv_thirdtitle_item_chargelist);
			mTv_thirddes 		= (TextView) convertView.findViewById(R.id.tv_thirddes_item_chargelist);
            mTv_thirdright 	= (TextView) convertView.findViewById(R.id.tv_thirdright_item_chargelist);
            mLl_fourtharea 	= (LinearLayout) convertView.findViewById(R.id.ll_fourtharea_item_chargelist);
            mTv_fourthtitle 	= (TextView) convertView.findViewById(R.id.tv_fourthtitle_item_chargelist);
            mTv_fourthdes 	= (TextView) convertView.findViewById(R.id.tv_fourthdes_item_chargelist);
            mTv_fourthright 	= (TextView) convertView.findViewById(R.id.tv_fourthright_item_chargelist);
            mGv_imgs 			= (ExpandGridView) convertView.findViewById(R.id.gv_imgs_item_chargelist);
            mLine_bottom 		= convertView.findViewById(R.id.line_bottom_item_chargelist);
		}
	}
}
