/*
 * Centered pop-up with a title, a text field, and cancel and confirm buttons. Confirm shows the
 * title as a centered toast and closes; the field's text is not read. Showing the pop-up dims the
 * activity's background, and dismiss restores it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

public class TrainPublishPopupWindow extends PopupWindow {

	private BaseActivity activity;
	private String title;
	private TextView mTv_title;
	private EditText mEt_des;
	private TextView mTv_cancel;
	private TextView mTv_confirm;
	public TrainPublishPopupWindow(BaseActivity activity, String title) {
		this.activity = activity;
		this.title = title;		
		initView();
	}

	private void initView() {
		// 获取屏幕高宽
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();

		// Three quarters of the screen width; for example, a 1080 px wide screen gives 810 px, and
		// the height follows the content.
		setWidth(w * 3 / 4);

		// 设置弹出窗体的高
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

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_train_publish, null);
		mTv_title = (TextView) view.findViewById(R.id.tv_title_pop_train_publish);
		mEt_des = (EditText) view.findViewById(R.id.et_des_pop_train_publish);
		mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_pop_train_publish);
		mTv_confirm = (TextView) view.findViewById( R.id.tv_confirm_pop_train_publish);
		
		// The title passed in is shown here and reused as the toast text on confirm.
		mTv_title.setText(title);

		mTv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				activity.centerToast(title);
				dismiss();
			}
		});

		this.setContentView(view);

	}

	// 显示弹出窗，由位置

	public void showPopupWindow(View parent) {
		// Acts as a toggle, so calling while showing closes the pop-up instead.
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			// 在屏幕中央显示popupwindow
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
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
