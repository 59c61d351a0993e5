/*
 * Shows province, city and district wheels in a full-width window at the bottom of the screen.
 * WheelHelper builds the wheels from the inflated view. This window registers as the change
 * listener on all three wheels, lets the helper handle each change, and then forwards it to the
 * caller's WindowOnWheelChangedListener. The confirm text only closes the window.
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
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.wheel.WheelHelper;
import com.dorlarel.fmjiaju.wheel.listener.OnWheelChangedListener;
import com.dorlarel.fmjiaju.wheel.view.WheelView;

/**
 *
 * 省市县滚轮
 *
 */
@SuppressLint("NewApi")
public class CityWheelSelectPopupWindow extends PopupWindow implements OnWheelChangedListener {

	private BaseActivity activity;
	private View view;
	private TextView mTv_confirm;
	/**
	 * Public, so callers can reach the helper and its three wheels directly.
	 */
	public WheelHelper wheelHelper;
	private WindowOnWheelChangedListener listener;

	/**
	 * Lets the caller react to every wheel movement, with the same arguments that onChanged
	 * receives.
	 */
	public interface WindowOnWheelChangedListener{
		void WindowonChanged(WheelView wheel, int oldValue, int newValue);
	}
	public CityWheelSelectPopupWindow(BaseActivity activity,WindowOnWheelChangedListener listener) {
		this.activity = activity;
		this.listener = listener;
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
		view = inflater.inflate(R.layout.view_city_wheel, null);
		mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_city_wheel);

		// The wheels are set up from the inflated view before it becomes the content view, so view
		// must be assigned first.
		initWheel();
		this.setContentView(view);

		mTv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			// Anchored to the bottom, centered horizontally, with the background alpha at 0.7
			// until dismiss sets it back to 1.
			this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The helper handles the change before the caller is told, so the caller runs after the
		// helper's own update.
		wheelHelper.onChanged(wheel, oldValue, newValue);
		listener.WindowonChanged(wheel, oldValue, newValue);
	}

	private void initWheel() {
		// One listener serves all three wheels; the wheel argument tells which one moved.
		wheelHelper = new WheelHelper(activity, view);
		wheelHelper.mViewProvince.addChangingListener(this);
		wheelHelper.mViewCity.addChangingListener(this);
		wheelHelper.mViewDistrict.addChangingListener(this);
	}

}
