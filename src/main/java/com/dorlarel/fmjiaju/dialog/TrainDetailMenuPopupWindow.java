/*
 * Small drop-down menu with two entries, each of which closes the menu and reports the clicked
 * view to the caller's DataGetListener. Showing it dims the activity's background, and every
 * dismiss restores it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

public class TrainDetailMenuPopupWindow extends PopupWindow {
	private BaseActivity activity;
	private RelativeLayout layout;
	private LinearLayout mLl_edit;
	private LinearLayout mLl_cancel;
	private DataGetListener listener;

	public TrainDetailMenuPopupWindow(BaseActivity activity, DataGetListener listener) {
		this.activity = activity;
		this.listener = listener;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		// 设置弹出窗体的宽高
		setWidth(EaseCommonUtils.dp2px(activity, 90));
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 点back键和其他地方使其消失
		setBackgroundDrawable(dw);
		// 添加popupWindow里显示的内容
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.menu_train_detail, null);
		mLl_edit = (LinearLayout) view.findViewById(R.id.ll_edit_train_menu);
		mLl_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel_train_menu);
		this.setContentView(view);

		mLl_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Both entries pass the clicked view with null data, so the listener must tell
				// them apart by the view. dismiss runs first, so the background is restored before
				// the listener acts.
				listener.onClick(v, null);
			}

		});

		mLl_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v, null);
			}

		});

	}

	// 显示弹出窗，由位置
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, -(EaseCommonUtils.dp2px(activity, 55)), EaseCommonUtils.dp2px(activity, 16));
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Undoes the 0.7 dim from showPopupWindow on every close that goes through dismiss().
		CommonUtils.backgroundAlpha(activity, 1.0f);
		super.dismiss();
	}
}
