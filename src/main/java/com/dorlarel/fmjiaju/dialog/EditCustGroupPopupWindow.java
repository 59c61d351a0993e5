/*
 * Shows a centred pop-up for typing a customer group name, with confirm and cancel text buttons.
 * Both buttons share one click handler. It trims the entered name, puts it under "groupname" and
 * passes the map with the pressed view to the DataGetListener. The listener tells the buttons
 * apart and closes the window. A touch listener gives each button a pressed colour.
 * showPopupWindow dims the activity behind, and the overridden dismiss restores it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class EditCustGroupPopupWindow extends PopupWindow implements OnClickListener {
	private BaseActivity activity;
	/**
	 * Single map reused across clicks; each click overwrites "groupname".
	 */
	private Map<String, Object> map_send;
	private DataGetListener listener;
	private String groupname;
	private EditText mEt_name;
	private TextView mTv_cancel;
	private TextView mTv_confirm;
	public Spinner mSp_group_invite;
	
	public EditCustGroupPopupWindow(BaseActivity activity,DataGetListener listener) {
		this.activity = activity;
		this.listener = listener;
		map_send = new HashMap<String, Object>();
		initView();
	}
	
	private void initView(){
		
		activity.getWindowManager().getDefaultDisplay().getHeight();
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Three quarters of the screen width, e.g. 1080 px gives 810.
		setWidth(width*3/4);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable localColorDrawable = new ColorDrawable(0);
		setBackgroundDrawable(localColorDrawable);
		// The window's layout is resized rather than covered when the soft keyboard opens.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_edit_cust_group, null);
		mEt_name = (EditText) view.findViewById(R.id.et_name_edit_cust_group);
		mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_edit_cust_group);
		mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_edit_cust_group);
		
		// Touch listeners sit alongside the click listeners; since onTouch returns false, the
		// click still fires.
		mTv_confirm.setOnTouchListener(new MyOnTouchListener());
		mTv_cancel.setOnTouchListener(new MyOnTouchListener());
		mTv_cancel.setOnClickListener(this);
		mTv_confirm.setOnClickListener(this);
		EditTextUtils.initSearch(activity, mEt_name, null, ConstParam.name_limit);
		
		setContentView(view);
	}

	// Both confirm and cancel report the entered name; the listener decides by view.
	@Override
	public void onClick(View v) {
		// An empty name is still sent, so the listener has to check it.
		groupname = mEt_name.getText().toString().trim();
		map_send.put("groupname", groupname);
		System.out.println(map_send);
		listener.onClick(v,map_send);
	}
	
	public void showPopupWindow(View parent) {
		if (!isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			showAtLocation(parent, 17, 0, 0);
		} else {
			dismiss();
		}
	}
	
	public void dismiss() {
		CommonUtils.backgroundAlpha(activity, 1F);
		super.dismiss();
	}
	
	private class MyOnTouchListener implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			// Down switches to the app background colour and up restores white, giving a pressed
			// look.
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(UIUtils.getColor(R.color.app_background));
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(UIUtils.getColor(R.color.white));
				break;
			}
			// Returning false lets the view go on handling the touch, so the click listener still
			// runs.
			return false;
		}
	}
}
