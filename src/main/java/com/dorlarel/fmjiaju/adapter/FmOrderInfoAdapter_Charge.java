/*
 * Shows a list of payment records in the shared item_charge_list layout. Line one has the
 * collection time and a coloured status badge. Line two has the charge type as its title, the
 * amount, and the pay mode. Line three has the auditor and the audit time. Row recycling,
 * ViewHolder tagging, refreshData and the last-row divider work the same as in the audit adapter.
 * Each integer code is turned into a label by its own switch, and one local string is reused for
 * all of them.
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
import com.dorlarel.fmjiaju.bean.FmChargeBean;
import com.dorlarel.fmjiaju.util.TextViewUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息-收费信息
 *
 */
public class FmOrderInfoAdapter_Charge extends BaseAdapter {
	/**
	 * Never null after construction because the constructor substitutes an empty list; refreshData
	 * assigns its argument directly.
	 */
	private List<FmChargeBean> list;
	/**
	 * Serves only as the Context for dp-to-pixel padding.
	 */
	private BaseActivity activity;
	
	public FmOrderInfoAdapter_Charge(BaseActivity activity,List<FmChargeBean> list) {
		this.list = list == null ? new ArrayList<FmChargeBean>() : list;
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
		// Position-based ids do not stay with a record across refreshData.
		return position;
	}
	
	/**
	 * Stores the caller's list reference and redraws the rows that are showing.
	 */
	public void refreshData(List<FmChargeBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		FmChargeBean bean = list.get(position);
		
		// A row is inflated only when the list has no view to recycle; after that its ViewHolder
		// tag is reused, so every text below is rewritten for each record.
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_charge_list);//重用xml
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.mTv_firsttitle.setText("收款时间：");
		mViewHolder.mTv_firstdes.setText(bean.createTime);
		String str1 = "";
		// Status is an int from -1 to 7. Values -1 to 2 use the orange fill and 3 to 7 the green
		// fill, each with white text. For example, 3 gives the passed badge on green. The default
		// case only leaves the label empty.
		switch (bean.status) {
		case -1:
			str1 = "已驳回";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.boder_orange_fill), R.color.white);
			break;
		case 0:
			str1 = "新收费";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.boder_orange_fill), R.color.white);
			break;
		case 1:
			str1 = "待审核";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.boder_orange_fill), R.color.white);
			break;
		case 2:
			str1 = "审核未回款";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.boder_orange_fill), R.color.white);
			break;
		case 3:
			str1 = "审核通过";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.border_green_fill), R.color.white);
			break;
		case 4:
			str1 = "已结算";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.border_green_fill), R.color.white);
			break;
		case 5:
			str1 = "销售部审核";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.border_green_fill), R.color.white);
			break;
		case 6:
			str1 = "财务部审核";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.border_green_fill), R.color.white);
			break;
		case 7:
			str1 = "李总审核";
			TextViewUtils.customerTextView(mViewHolder.mTv_firstright, str1, UIUtils.getDrawable(
					R.drawable.border_green_fill), R.color.white);
			break;
		default:
			break;
		}
		// Writes the label again after the switch. For an unmatched status this clears text left
		// from a recycled row, because no customerTextView call ran.
		mViewHolder.mTv_firstright.setText(str1);
		// Set after the badge background, which can replace padding: 5dp left and right, 3dp top
		// and bottom.
		mViewHolder.mTv_firstright.setPadding(EaseCommonUtils.dp2px(activity, 5), EaseCommonUtils.dp2px(activity, 3), EaseCommonUtils.dp2px(activity, 5), EaseCommonUtils.dp2px(activity, 3));
		
		// Resetting is required because str1 still holds the status label. Without it, an
		// unmatched chargeType would show that label as the title.
		str1 = "";
		// chargeType 0 to 4 picks the title of line two, and a colon is appended. An unknown type
		// leaves the title as just ":".
		switch (bean.chargeType) {
		case 0:
			str1 = "测量定金";
			break;
		case 1:
			str1 = "合同定金";
			break;
		case 2:
			str1 = "退款";
			break;
		case 3:
			str1 = "合同全款";
			break;
		case 4:
			str1 = "合同尾款";
			break;
		default:
			break;
		}
		mViewHolder.mTv_secondtitle.setText(str1+":");
		// The amount follows the money string resource and a space; for example, an amount of 500
		// shows that symbol followed by " 500".
		mViewHolder.mTv_seconddes.setText(UIUtils.getString(R.string.money)+" "+bean.amount);
		
		// Cleared again so an unmatched payMode does not repeat the charge-type label. Codes 1 to
		// 6 map to pay modes; 0 or any other value shows an empty cell.
		str1 = "";
		switch (bean.payMode) {
		case 1:
			str1 = "刷卡";
			break;
		case 2:
			str1 = "现金";
			break;
		case 3:
			str1 = "微信";
			break;
		case 4:
			str1 = "支付宝";
			break;
		case 5:
			str1 = "支票";
			break;
		case 6:
			str1 = "商场代收";
			break;
		default:
			break;
		}
		mViewHolder.mTv_secondright.setText(str1);
		
		mViewHolder.mTv_thirdtitle.setText("审核人：");
		// The empty-string prefix converts the value to text, so a null auditor name is shown as
		// "null"; auditTime is treated the same way by the concatenation below.
		mViewHolder.mTv_thirddes.setText(""+bean.auditUserName);
		mViewHolder.mTv_thirdright.setText("审核时间：" + bean.auditTime);
		
		// The divider is hidden for the final position and shown for every other, which undoes a
		// hidden state left on a recycled row.
		if (position == list.size() - 1) {
			mViewHolder.mLine_bottom.setVisibility(View.GONE);
		} else {
			mViewHolder.mLine_bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Looks up every view of the shared layout once per inflated row; only the first three lines
	 * and the divider are filled here.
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
