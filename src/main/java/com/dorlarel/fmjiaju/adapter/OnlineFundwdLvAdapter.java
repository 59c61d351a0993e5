/*
 * Adapter for a refund record list that sizes itself from the given GoodsInfoBean list but fills
 * rows by position alone. Rows 0, 1 and 2 each get their own fixed name, status, detail and remark
 * texts, and row 2 also gets an image grid backed by a new FollowImageAdapter. Views are recycled
 * through convertView with a ViewHolder in the tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/** 退款/退货记录 */
public class OnlineFundwdLvAdapter extends BaseAdapter {
	private List<GoodsInfoBean> list;
	private BaseActivity activity;

	/**
	 * Replaced by a new adapter each time row 2 is bound.
	 */
	private FollowImageAdapter imgAdapter;

	public OnlineFundwdLvAdapter(BaseActivity activity,
			List<GoodsInfoBean> list) {
		// Null input becomes an empty list, so the count is 0.
		this.list = list == null ? new ArrayList<GoodsInfoBean>() : list;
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
	public void refreshData(List<GoodsInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInfoBean bean = list.get(position);
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_onfundwd_record);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each branch sets the visibility of status, detail and grid explicitly because a recycled
		// view may arrive shown or hidden from a different position. Positions 3 and above set
		// nothing, so such a row shows whatever its recycled view last held.
		if (position == 0) {
			// 模拟审核人
			vh.mTv_name.setText("审核人  王一(财务)");
			// Row 0 shows only name and remark; status and detail are hidden rather than cleared.
			vh.mTv_status.setVisibility(View.GONE);
			vh.mTv_des.setVisibility(View.GONE);
			vh.mTv_remark.setText("备注：好的");
			vh.mGv.setVisibility(View.GONE);
		} else if (position == 1) {
			vh.mTv_name.setText("导购  李二");
			vh.mTv_status.setVisibility(View.VISIBLE);
			vh.mTv_des.setVisibility(View.VISIBLE);
			vh.mGv.setVisibility(View.GONE);
			vh.mTv_status.setText("完成退款处理");
			vh.mTv_des.setText("退款金额： 500元");
			vh.mTv_remark.setText("退款备注：客户要求退款");
		} else if (position == 2) {
			vh.mTv_name.setText("买家  赵三");
			vh.mTv_status.setVisibility(View.VISIBLE);
			vh.mTv_des.setVisibility(View.VISIBLE);
			vh.mGv.setVisibility(View.VISIBLE);
			vh.mTv_status.setText("申请退款");
			vh.mTv_des.setText("联系方式： 10000000000");
			vh.mTv_remark.setText("退款备注：东西是坏的");
			// 模拟 进来的图片
			List<String> imgs = new ArrayList<String>();
			imgs.add("http://a2.att.hudong.com/27/52/28300001349927142062528870078.jpg");
			imgs.add("http://img5.imgtn.bdimg.com/it/u=2008688692,1737845575&fm=23&gp=0.jpg");
			imgs.add("http://img4.imgtn.bdimg.com/it/u=3099126772,1567719652&fm=23&gp=0.jpg");
			imgs.add("http://img4.imgtn.bdimg.com/it/u=2981078474,2329881486&fm=21&gp=0.jpg");
			imgs.add("http://www.3dnew.com/tupian/20120915/xpic6195.jpg");
			// The grid gets a fresh adapter on each bind, so its contents always come from this
			// five-entry list.
			imgAdapter = new FollowImageAdapter(activity, imgs);
			vh.mGv.setAdapter(imgAdapter);
			// With five entries the check picks VISIBLE, the same state already set above.
			if (imgs != null && imgs.size() > 0) {
				vh.mGv.setVisibility(View.VISIBLE);
			} else {
				vh.mGv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {

		// 1.审核人／导购
		public TextView mTv_name;
		// 2.当前的处理状态
		public TextView mTv_status;
		// 3.操作详情（时间，金额）
		public TextView mTv_des;
		// 4.备注
		public TextView mTv_remark;
		// 5.图片gridview
		public ExpandGridView mGv;
		// 6.时间
		public TextView mTv_time;

		ViewHolder(View convertView) {
			mTv_name = (TextView) convertView
					.findViewById(R.id.tv_name_item_onfundwd);
			mTv_status = (TextView) convertView
					.findViewById(R.id.tv_status_item_onfundwd);
			mTv_des = (TextView) convertView
					.findViewById(R.id.tv_des_item_onfundwd);
			mTv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark_item_onfundwd);
			mGv = (ExpandGridView) convertView
					.findViewById(R.id.gv_imgs_item_onfundwd);
			mTv_time = (TextView) convertView
					.findViewById(R.id.tv_time_item_onfundwd);
		}
	}

}
