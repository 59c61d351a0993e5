/*
 * Drop-down menu with two actions. One starts CaptureActivity with the extra "activity" set to
 * "scan_sign_train_manager". The other wipes any draft left from an earlier post and opens
 * CreateTrainActivity. Showing the menu dims the activity's background, and dismiss restores it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.CreateTrainActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.zxing.activity.CaptureActivity;

public class TrainMenuPopupWindow extends PopupWindow {
	private BaseActivity activity;
	private RelativeLayout layout;
	private LinearLayout mLl_scan;
	private LinearLayout mLl_publish;


	public TrainMenuPopupWindow(BaseActivity activity) {
		this.activity = activity;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		// 设置弹出窗体的宽高
		setWidth(EaseCommonUtils.dp2px(activity, 105));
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
		View view = inflater.inflate(R.layout.menu_train, null);
		mLl_scan = (LinearLayout) view.findViewById(R.id.ll_scan_train_menu);
		mLl_publish = (LinearLayout) view.findViewById(R.id.ll_publish_train_menu);
		this.setContentView(view);

		mLl_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 扫一扫
				Intent intent = new Intent(activity, CaptureActivity.class);
				intent.putExtra("activity", "scan_sign_train_manager");
				activity.startActivity(intent);

				// The scanning activity is started before dismiss, so the background is restored
				// after the launch call.
				dismiss();
			}
		});

		mLl_publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The draft is cleared before CreateTrainActivity opens, so it cannot pick up
				// values from an earlier post.
				clearPublishTrainCache();
				activity.openActivity(CreateTrainActivity.class);
				dismiss();
			}
		});

	}

	/**
	 *
	 * 描述：清除发布界面缓存
	 */
	private void clearPublishTrainCache() {
		// Calls MyApp.removeSP for each stored form key, removes the temporary photos, and resets
		// the image list, photo URI and detail bean held statically on CreateTrainActivity. The
		// null checks let this run before CreateTrainActivity has ever set those fields.
		MyApp.clearColleagueSelectList();
		MyApp.removeSP(activity, "create_train_subject");
		MyApp.removeSP(activity, "create_train_start_time");
		MyApp.removeSP(activity, "create_train_end_time");
		MyApp.removeSP(activity, "create_train_address");
		MyApp.removeSP(activity, "create_notice_consignee");
		MyApp.removeSP(activity, "create_train_approve");
		MyApp.removeSP(activity, "create_train_content");
		//清除相机 相册临时照片
		ImageUtil iu = new ImageUtil(activity);
		iu.removeTrainTempFromPref();
		if (CreateTrainActivity.mImageList != null) {
			CreateTrainActivity.mImageList.clear();
		}
		if (CreateTrainActivity.imageUri != null) {
			CreateTrainActivity.imageUri = null;
		}
		if (CreateTrainActivity.trainDetailBean!=null) {
			CreateTrainActivity.trainDetailBean = null;
		}
	}


	// 显示弹出窗，由位置
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, -(EaseCommonUtils.dp2px(activity, 70)), EaseCommonUtils.dp2px(activity, 5));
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
