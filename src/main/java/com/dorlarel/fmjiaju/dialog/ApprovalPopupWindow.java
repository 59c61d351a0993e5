/*
 * Centered popup for approving or rejecting a request: type 0 shows the agree texts and type 1 the
 * reject texts. Tapping the selection row opens a WheelSelectPopupWindow whose pick is written
 * into the first-step field. Showing dims the activity to 0.7 alpha, and the dismiss override
 * restores it to 1. Confirm only hides the keyboard, shows a toast for the type and closes; no
 * chosen values are handed back to the caller.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ApprovalPopupWindow extends PopupWindow implements View.OnClickListener {

	private BaseActivity activity;
	private WheelSelectPopupWindow mPop;
	private LinearLayout mLl_select_area;
	private TextView mTv_title,mTv_type,mTv_first_step,mTv_second_step,mTv_third_step,
	mTv_cancel,mTv_confirm;
	private EditText mEt_des;
	private int type;
	private List<String> list_person;
	private List<List<String>> list;
	private ApprovalBean approvalBean;

	public ApprovalPopupWindow(BaseActivity activity,ApprovalBean approvalBean,int type)
	{
		this.activity=activity;
		this.approvalBean=approvalBean;
		this.type=type;
		initView();
    }
	@SuppressWarnings("deprecation")
	private void initView() {
		activity.getWindowManager().getDefaultDisplay().getHeight();
		// 得到屏幕的宽度
		int pop_width = activity.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
		setWidth(pop_width);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00);
		this.setBackgroundDrawable(dw);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// 关联pop布局
		View view = inflater.inflate(R.layout.pop_approval, null);
		mTv_title = (TextView) view.findViewById(R.id.tv_title_approval_pop);
		mEt_des = (EditText) view.findViewById(R.id.et_des_approval_pop);
		mLl_select_area = (LinearLayout) view.findViewById(R.id.ll_select_area_approval_pop);//审批人弹出框
		mTv_type = (TextView) view.findViewById(R.id.tv_type_approval_pop);
		mTv_first_step = (TextView) view.findViewById(R.id.tv_first_step_approval_pop);
		mTv_second_step = (TextView) view.findViewById(R.id.tv_second_step_approval_pop);
		mTv_third_step = (TextView) view.findViewById(R.id.tv_third_step_approval_pop);
		mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_approval_pop);
		mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_approval_pop);
		//设置标题
		switch (type) {
		case 0:
			mTv_title.setText("同意");
			mTv_type.setText("下一审批人 : ");
			break;
        case 1:
        	mTv_title.setText("驳回");
			mTv_type.setText("驳回至 : ");
			break;
		}
		//设置审批人
		list = new ArrayList<List<String>>();
		String person[] = { "张三", "李四", "王五", "哈哈", "嘿嘿" };
		list_person = Arrays.asList(person);
		
		mLl_select_area.setOnClickListener(this);
		mTv_confirm.setOnClickListener(this);
		mTv_cancel.setOnClickListener(this);
		setContentView(view);
	}

	/**
	 * Acts as a toggle: a second call while showing goes through dismiss, which also undoes the
	 * dimming.
	 */
	public void showPopupWindow(View view) {
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			this.showAtLocation(view, Gravity.CENTER, 0, 0);
		}else{
			this.dismiss();
		}
	}
	
	public void dismiss(){
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm_approval_pop:
			CommonUtils.hideSoftKeyboard(activity);
			switch (type) {
			case 0:
				activity.centerToast("同意申请");
				break;
			case 1:
				activity.centerToast("驳回申请");
				break;
			}
			dismiss();
			break;
		case R.id.tv_cancel_approval_pop:
			CommonUtils.hideSoftKeyboard(activity);
			dismiss();
			break;
		case R.id.ll_select_area_approval_pop:
			CommonUtils.hideSoftKeyboard(activity);// 隐藏键盘
			// Cleared before adding so that repeated taps still leave exactly one column holding
			// the five names.
			list.clear();//清空集合的数据
			list.add(list_person);//集合中加入数据源
			mPop = new WheelSelectPopupWindow(activity, list, new WheelSelectPopupWindow.WheelChangedListener() {

				@Override
				public void WindowonChanged(int WhheelId, int oldValue,
						int newValue, Map<String, Integer> map) {
					// The value under "first" is used as an index into list_person, so it must
					// stay between 0 and 4.
					mTv_first_step.setText(list_person.get(map.get("first")));
				}
			});
			mPop.showPopupWindow(activity.findViewById(R.id.ll_approval_detail_area));
			// 更改背景颜色
			mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Re-dims to 0.7 because this approval popup is still open underneath the
					// wheel.
					CommonUtils.backgroundAlpha(activity, 0.7f);
					// When the wheel reports no change, the field is still filled from
					// getCurrentItem(1), parsed as an index into the same five names.
					if(mPop.isChanged()==false){
					mTv_first_step.setText(list_person.get(Integer.valueOf(mPop.getCurrentItem(1))));
				}}
			});
			break;
		}
		
	}

}
