/*
 * Binds each OrderListBean to a reused row of item_order_list, showing customer, creation time,
 * type and status, order code, amount and images. The row's bottom action area is chosen from four
 * adapter fields: line type, permission type, region type and tab type. The constructor and
 * refreshData set these fields together with the list, and getView reads all of them on every
 * bind, so a change of filters only shows after refreshData. getView picks the two button labels,
 * then reads them back to decide what each click does, so the labels and the click handlers must
 * stay in step.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.ui.CloseOnlineOrderActivtity;
import com.dorlarel.fmjiaju.ui.DeliveryActivity;
import com.dorlarel.fmjiaju.ui.InstallReportActivity;
import com.dorlarel.fmjiaju.ui.OrderLogisticsActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有订单列表适配器
 */

public class OrderListViewAdapter extends BaseAdapter {
	/**
	 * Rows in display order; the constructor turns a null list into an empty one, so getCount
	 * returns 0 instead of throwing.
	 */
	private List<OrderListBean> list;
	private BaseActivity activity;
	//订单权限
	private int permissionType;
	//权限区域
	private String regionType;
	//订单线别
	private String lineType;
	//tab页类型
	private String tabType;
	
	/**
	 * tabType is only consulted for online orders with permission type 3; permissionType is
	 * matched against 1, 2 and 3, and other values leave the bottom area untouched.
	 */
	public OrderListViewAdapter(BaseActivity activity, List<OrderListBean> list,int permissionType,String regionType,String lineType,String tabType) {
		this.list = list == null ? new ArrayList<OrderListBean>() : list;
		this.activity = activity;
		this.permissionType = permissionType;
		this.regionType = regionType;
		this.lineType = lineType;
		this.tabType = tabType;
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
	
	/**
	 * Replaces the list and all four filters, then notifyDataSetChanged makes visible rows rebind
	 * under the new rules; the orderStatus argument is stored as tabType, and unlike the
	 * constructor a null list is kept as is.
	 */
	public void refreshData(List<OrderListBean> list,int permissionType,String regionType,String lineType,String orderStatus) {
		this.list = list;
		this.permissionType = permissionType;
		this.regionType = regionType;
		this.lineType = lineType;
		this.tabType = orderStatus;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		OrderListBean bean = list.get(position);
		// A view is inflated only when none is offered for reuse, and its holder is stored as the
		// tag; on a reused view, any visibility or text that the branches below do not set keeps
		// the value from the row last bound to it.
		if(convertView == null){
			convertView = UIUtils.inflate(R.layout.item_order_list);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		//线别:线下订单
		if ("order_line_type_offline".equals(lineType)) {
			// Offline rows: permission 1 shows the branch name with no buttons, permission 2 hides
			// the area for the "mine" region or shows the salesperson for "store", and permission
			// 3 hides the area.
			switch (permissionType) {
			case 1:
				vh.mLl_bottom_area.setVisibility(View.VISIBLE);
				vh.mTv_guide.setText(bean.branchName);
				vh.mTv_firstbt.setVisibility(View.GONE);
				vh.mTv_secondbt.setVisibility(View.GONE);
				break;
			case 2:
				if ("order_permission_type_mine".equals(regionType)) {
					vh.mLl_bottom_area.setVisibility(View.GONE);
				} else if ("order_permission_type_store".equals(regionType)) {
					vh.mLl_bottom_area.setVisibility(View.VISIBLE);
					vh.mTv_guide.setText("导购："+bean.saleName);
					vh.mTv_firstbt.setVisibility(View.GONE);
					vh.mTv_secondbt.setVisibility(View.GONE);
				}
				break;
			case 3:
				vh.mLl_bottom_area.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
		
		
		//线别:线上订单
		else if ("order_line_type_online".equals(lineType)) {
			//线上订单：订单标志：0
			bean.orderFlag = "0";
			// Online rows set orderFlag to "0" on the bean itself, and OrderUtils.showImg at the
			// end receives that flag; permission 2 always offers "关闭订单", and for the "mine" region
			// the guide is INVISIBLE so it still takes its space.
			switch (permissionType) {
			case 1:
				vh.mLl_bottom_area.setVisibility(View.VISIBLE);
				vh.mTv_guide.setText(bean.branchName);
				vh.mTv_firstbt.setVisibility(View.GONE);
				vh.mTv_secondbt.setVisibility(View.GONE);
				break;
			case 2:
				vh.mLl_bottom_area.setVisibility(View.VISIBLE);
				if ("order_permission_type_mine".equals(regionType)) {
					vh.mTv_guide.setVisibility(View.INVISIBLE);
				} else if ("order_permission_type_store".equals(regionType)) {
					vh.mTv_guide.setVisibility(View.VISIBLE);
					vh.mTv_guide.setText("导购："+bean.saleName);
				}
				vh.mTv_firstbt.setVisibility(View.GONE);
				vh.mTv_secondbt.setVisibility(View.VISIBLE);
				vh.mTv_secondbt.setText("关闭订单");
				break;
			case 3:
				vh.mLl_bottom_area.setVisibility(View.VISIBLE);
				
				// Permission 3 picks buttons per tab; for example "order_online_need_ship" gives
				// "联系买家" then "发货", while a tab matching none of these leaves the buttons as they
				// were.
				if("order_online_all".equals(tabType)){
					vh.mTv_guide.setVisibility(View.VISIBLE);
					vh.mTv_guide.setText("导购："+bean.saleName+"("+bean.branchName+")");
					vh.mTv_firstbt.setVisibility(View.GONE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setText("关闭订单");
				}else if("order_online_need_pay".equals(tabType)){
					vh.mTv_guide.setVisibility(View.VISIBLE);
					vh.mTv_guide.setText("导购："+bean.saleName+"("+bean.branchName+")");
					vh.mTv_firstbt.setVisibility(View.GONE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setText("关闭订单");
				}else if("order_online_need_ship".equals(tabType)){
					vh.mTv_guide.setVisibility(View.INVISIBLE);
					vh.mTv_firstbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_firstbt.setText("联系买家");
					vh.mTv_secondbt.setText("发货");
				}else if("order_online_had_ship".equals(tabType)){
					vh.mTv_guide.setVisibility(View.INVISIBLE);
					vh.mTv_firstbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_firstbt.setText("查看物流");
					vh.mTv_secondbt.setText("联系买家");
				}else if("order_online_need_take".equals(tabType)){
					vh.mTv_guide.setVisibility(View.INVISIBLE);
					vh.mTv_firstbt.setVisibility(View.GONE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setText("联系买家");
				}else if("order_online_need_install".equals(tabType)){
					vh.mTv_guide.setVisibility(View.INVISIBLE);
					vh.mTv_firstbt.setVisibility(View.GONE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setText("联系买家");
				}else if("order_online_need_visit".equals(tabType)){
					vh.mTv_guide.setVisibility(View.INVISIBLE);
					vh.mTv_firstbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_firstbt.setText("查看安装记录");
					vh.mTv_secondbt.setText("联系买家");
				}else if("order_online_completed".equals(tabType)){
					vh.mTv_guide.setVisibility(View.INVISIBLE);
					vh.mTv_firstbt.setVisibility(View.GONE);
					vh.mTv_secondbt.setVisibility(View.GONE);
				}else if("order_online_closed".equals(tabType)){
					vh.mTv_guide.setVisibility(View.INVISIBLE);
					vh.mTv_firstbt.setVisibility(View.GONE);
					vh.mTv_secondbt.setVisibility(View.VISIBLE);
					vh.mTv_secondbt.setText("联系买家");
				}
				break;

			default:
				break;
			}
		}
		
		//第四行点击监听
		 final String firstTitle = vh.mTv_firstbt.getText().toString().trim();
		 final String secondTitle = vh.mTv_secondbt.getText().toString().trim();
		 // A new listener is set on every bind, replacing the one left by the row this view last
		 // showed.
		 vh.mTv_firstbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("查看物流".equals(firstTitle)) {
					activity.openActivity(OrderLogisticsActivity.class);
				}else if ("联系买家".equals(firstTitle)) {
					// "联系买家" in either slot only shows a centred toast and opens nothing.
					activity.centerToast("请联系管理员获取数据");
				}else if ("查看安装记录".equals(firstTitle)) {
					// InstallReportActivity is started with the string extra "activity" =
					// "assemble".
					Intent intent_inst = new Intent(activity, InstallReportActivity.class);
					intent_inst.putExtra("activity", "assemble");
					activity.startActivity(intent_inst);
				}
			}
		});
		// "关闭订单" opens CloseOnlineOrderActivtity and "发货" opens DeliveryActivity; these calls pass
		// only the target class, and any other label does nothing.
		vh.mTv_secondbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("关闭订单".equals(secondTitle)) {
					activity.openActivity(CloseOnlineOrderActivtity.class);
				}else if ("联系买家".equals(secondTitle)) {
					activity.centerToast("请联系管理员获取数据");
				}else if ("发货".equals(secondTitle)) {
					activity.openActivity(DeliveryActivity.class);
				}
			}
		});
		
		//item刷新设置
		BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, vh.mIv_head);
		vh.mTv_title.setText(bean.custName);
		vh.mTv_des.setText(bean.createTime);
		// Type and status are joined as "type(status)", for example "A" and "B" give "A(B)", and
		// the amount gets "元" appended, so 1200 shows as "1200元".
		vh.mTv_status.setText(bean.orderTypeName+"("+bean.orderStatusName+")");
		vh.mTv_ordernum.setText(bean.orderCode);
		vh.mTv_money.setText(bean.contAmount+"元");
		OrderUtils.showImg(activity, bean.orderFlag, bean.img, vh.mIv_img);
		
		return convertView;
	}
	
	/**
	 * Holds the eleven views of one row, looked up once when the row is inflated so later binds
	 * skip findViewById.
	 */
	class ViewHolder{
		public ImageView mIv_head;
		public TextView mTv_title;
		public TextView mTv_des;
		public TextView mTv_status;
		public TextView mTv_ordernum;
		public TextView mTv_money;
		public ImageView mIv_img;
		public LinearLayout mLl_bottom_area;
		public TextView mTv_guide;
		public TextView mTv_firstbt;
		public TextView mTv_secondbt;
		
		ViewHolder(View convertView){
			mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_item_order);
			mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_order);
			mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_order);
			mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_order);
			mTv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum_item_order);
			mTv_money = (TextView) convertView.findViewById(R.id.tv_money_item_order);
			mIv_img = (ImageView) convertView.findViewById(R.id.iv_img_item_order);
			mLl_bottom_area = (LinearLayout) convertView.findViewById(R.id.ll_bottom_area_item_order);
			mTv_guide = (TextView) convertView.findViewById(R.id.tv_guide_item_order);
			mTv_firstbt = (TextView) convertView.findViewById(R.id.tv_firstbt_item_order);
			mTv_secondbt = (TextView) convertView.findViewById(R.id.tv_secondbt_item_order);
		}
	}
	
}
