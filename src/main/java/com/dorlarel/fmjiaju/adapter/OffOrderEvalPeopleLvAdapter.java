/*
 * Adapter for evaluation rows: each EvaluationListBean becomes an item_offordereval row showing
 * the guide's head image and name, the current branch name and the evaluation content. Views are
 * recycled through convertView with a ViewHolder kept in the tag, and refreshData swaps the
 * backing list and triggers a redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.EvaluationListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class OffOrderEvalPeopleLvAdapter extends BaseAdapter {
	private List<EvaluationListBean> list;
	private BaseActivity activity;

	public OffOrderEvalPeopleLvAdapter(BaseActivity activity,
			List<EvaluationListBean> list) {
		// Null input becomes an empty list, so the count is 0.
		this.list = list == null ? new ArrayList<EvaluationListBean>() : list;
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
	public void refreshData(List<EvaluationListBean> list) {
		// Stores the given reference; the row count and every getView read from it directly.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluationListBean bean = list.get(position);
		ViewHolder vh = null;
		// A fresh row is inflated once and its child lookups cached in the tag; later calls on a
		// recycled row reuse them.
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_offordereval);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each bean needs a non-null guide, since both the image and the title read from it.
		BitmapHelp.setCacheImage(activity, bean.guide.head, vh.mIv_head);
		vh.mTv_title.setText(bean.guide.name);
		// The branch name comes from app-wide state, so every row shows the same value.
		vh.mTv_des.setText(MyApp.getBranchName());
		vh.mTv_status.setText("已评价");
		// The content is appended after the label prefix, so the row reads the label followed
		// directly by the bean's text.
		vh.mTv_remark.setText("评价：" + bean.content);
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
