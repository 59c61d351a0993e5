/*
 * Shows a full-width bottom menu with two actions: one opens CustGroupManagerActivity, the other
 * closes the menu. Both actions end in dismiss, which resets the activity background alpha that
 * showPopupWindow lowered to 0.7.
 */
package com.dorlarel.fmjiaju.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.CustGroupManagerActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

public class CustGroupManagerPopupWindow extends PopupWindow implements View.OnClickListener {

	private BaseActivity activity;
	private TextView mTv_manager, mTv_cancel;

	@SuppressLint("NewApi")
	public CustGroupManagerPopupWindow(BaseActivity activity) {
		this.activity = activity;
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_cust_group_manager, null);
		mTv_manager = (TextView) view.findViewById(R.id.tv_manager_cust_group);
		mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_cust_group);
		this.setContentView(view);

		mTv_manager.setOnClickListener(this);
		mTv_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_manager_cust_group:
			// The activity is started first and the menu closed after, so the alpha reset runs on
			// both the manager and cancel paths.
			activity.openActivity(CustGroupManagerActivity.class);
			dismiss();
			break;
		case R.id.tv_cancel_cust_group:
			dismiss();
			break;
		}
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {
		// Calling again while the menu is shown closes it instead of showing it twice.
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Outside touches and both actions pass through here, so the background alpha goes back to
		// 1 before the menu closes.
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

}
