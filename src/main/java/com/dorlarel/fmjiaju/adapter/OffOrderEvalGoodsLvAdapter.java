/*
 * Adapter that gives a list view one row per entry of a GoodsInfoBean list, inflating
 * item_offordereval rows and caching their child views in a ViewHolder kept as the row's tag. The
 * row count follows the list, and refreshData swaps the list and asks the list view to redraw.
 * getView fills each row with a 60 dp head image and fixed texts set on every call.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class OffOrderEvalGoodsLvAdapter extends BaseAdapter {
	private List<GoodsInfoBean> list;
	private BaseActivity activity;

	public OffOrderEvalGoodsLvAdapter(BaseActivity activity,
			List<GoodsInfoBean> list) {
		// A null list becomes an empty one, so getCount returns 0 and getView is never asked for a
		// row, rather than failing on size().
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
		// The id is just the position, so ids shift when refreshData replaces the list.
		return position;
	}

	/** 刷新数据 */
	public void refreshData(List<GoodsInfoBean> list) {
		// Keeps the caller's list reference itself, so items the caller adds later show once
		// notifyDataSetChanged runs again.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInfoBean bean = list.get(position);
		ViewHolder vh = null;
		// Only a new row inflates and looks up its children; a recycled convertView already
		// carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_offordereval);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 控制图标的大小
		android.view.ViewGroup.LayoutParams mIvParams = vh.mIv_head
				.getLayoutParams();
		// Width and height are reset on every bind, so a recycled row always shows the image as a
		// 60 dp square, converted to pixels for the activity's screen.
		mIvParams.height = EaseCommonUtils.dp2px(activity, 60);
		mIvParams.width = EaseCommonUtils.dp2px(activity, 60);
		vh.mIv_head.setLayoutParams(mIvParams);
		// 加载图片
		BitmapHelp
				.setCacheImage(
						activity,
						"http://www.vsochina.com/data/uploads/resource/batch/2/38532845053a275ce910ea.jpg",
						vh.mIv_head);
		vh.mTv_title.setText("这里是产品名称");
		vh.mTv_des.setText("A款淋雨屏，白色");
		vh.mTv_status.setText("已评价");
		vh.mTv_remark.setText("评价：商品很不错");
		return convertView;
	}

	class ViewHolder {

		public ImageView mIv_head;
		public TextView mTv_title;
		public TextView mTv_des;
		public LinearLayout mLl_evaarea;
		public TextView mTv_status;
		public RatingBar mRatingBar;
		public TextView mTv_remark;

		ViewHolder(View convertView) {
			mIv_head = (ImageView) convertView
					.findViewById(R.id.iv_head_item_offordereval);
			mTv_title = (TextView) convertView
					.findViewById(R.id.tv_title_item_offordereval);
			mTv_des = (TextView) convertView
					.findViewById(R.id.tv_des_item_offordereval);
			mLl_evaarea = (LinearLayout) convertView
					.findViewById(R.id.ll_evaarea_item_offordereval);
			mTv_status = (TextView) convertView
					.findViewById(R.id.tv_status_item_offordereval);
			mRatingBar = (RatingBar) convertView
					.findViewById(R.id.rb_evaluation_item_offordereval);
			mTv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark_item_offordereval);
		}
	}

}
