/*
 * Binds a list of order-modification approval records into rows of the shared order-list layout
 * for a ListView. getView reuses each recycled row through a ViewHolder stored as the view's tag.
 * It hides the bottom action area and fills in the head image, customer name, mobile, a status
 * label mapped from the numeric status code, the order code, the product type and an order image.
 * refreshData swaps the whole backing list and asks the list to redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ModifyOrderListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器，订单修改审批
 */
public class ModifyApprLvAdapter extends BaseAdapter
{
	private BaseActivity activity;

	private List<ModifyOrderListBean> list;

	public ModifyApprLvAdapter(BaseActivity act, List<ModifyOrderListBean> list2)
	{
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list = list2 == null ? new ArrayList<ModifyOrderListBean>() : list2;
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

	public void refreshData(List<ModifyOrderListBean> list2)
	{
		// Unlike the constructor, this stores the new list as given, so a null here is not
		// replaced with an empty list.
		this.list = list2;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ModifyOrderListBean bean = list.get(position);
		ViewHolder vh;

		if (convertView == null)
		{
			convertView = UIUtils.inflate(R.layout.item_order_list);

			vh = new ViewHolder(convertView);
			// The tag holds the holder so that later reuse of this row skips the findViewById
			// lookups.
			convertView.setTag(vh);// 缓存
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		//底部操作区域
		vh.mLl_bottom_area.setVisibility(View.GONE);

    	// The head image and the order image are loaded by helper classes into this row's image
    	// views; the two text lines show the customer name and mobile.
    	BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, vh.mIv_head);
		vh.mTv_title.setText(bean.custName);
		vh.mTv_des.setText(bean.mobile);
		// The status string is parsed as an integer: -1 shows 已驳回, 1 shows 待审核 and 2 shows 已通过.
		// Any other number, or an empty status, sets no text here, so the label keeps whatever the
		// view already held.
		if (!TextUtils.isEmpty(bean.status)){
			switch (Integer.parseInt(bean.status)) {
			case -1:
				vh.mTv_status.setText("已驳回");
				break;
			case 1:
				vh.mTv_status.setText("待审核");
				break;
			case 2:
				vh.mTv_status.setText("已通过");
				break;

			default:
				break;
			}
		}
		// The layout's two caption slots are relabelled for this screen: the first pair shows the
		// order code and the second pair shows the product category.
		vh.mTv_ordernumtitle.setText("订单编号：");
		vh.mTv_moneytitle.setText("商品分类：");
		vh.mTv_ordernum.setText(bean.orderCode);
		vh.mTv_money.setText(bean.productTypeName);
    	//显示图片
    	OrderUtils.showImg(activity, bean.orderFlag, bean.img, vh.mIv_img);
    	
		return convertView;
	}
	
	/**
	 * Holds the row's child views, looked up once per inflated row; the guide view and the two
	 * button views are looked up but getView never writes to them.
	 */
	class ViewHolder
	{
		public ImageView mIv_head;
		public TextView mTv_title;
		public TextView mTv_des;
		
		public TextView mTv_status;
		public ImageView mIv_img;
		public TextView mTv_ordernum;
		public TextView mTv_money;
		public LinearLayout mLl_bottom_area;
		public TextView mTv_guide;
		public TextView mTv_firstbt;
		public TextView mTv_secondbt;
		public TextView mTv_ordernumtitle;
		public TextView mTv_moneytitle;

		ViewHolder(View convertView)
		{
			mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_item_order);
			mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_order);
			mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_order);

			mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_order);
			mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_order);
			mTv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum_item_order);
			mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_order);

			mLl_bottom_area = (LinearLayout) convertView.findViewById(R.id.ll_bottom_area_item_order);
			mTv_guide = (TextView) convertView.findViewById(R.id.tv_guide_item_order);
			mTv_firstbt = (TextView) convertView.findViewById(R.id.tv_firstbt_item_order);
			mTv_secondbt = (TextView) convertView.findViewById(R.id.tv_secondbt_item_order);
			mTv_ordernumtitle = (TextView) convertView.findViewById(R.id.tv_ordernumtitle_item_order);
			mTv_moneytitle = (TextView) convertView.findViewById(R.id.tv_moneytitle_item_order);
		}
	}
}
