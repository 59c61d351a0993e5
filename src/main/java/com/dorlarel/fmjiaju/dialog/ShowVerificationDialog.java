/*
 * A custom-styled dialog with cancel and confirm buttons, sized through UIUtils.setDialogSize with
 * factors 0.8 and 0.3. Both buttons route to onClick, which passes the clicked view and a null
 * payload to the DataGetListener. The caller tells the buttons apart by view and decides whether
 * to close the dialog.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.util.UIUtils;

/** 
* 用户验证
*/
public class ShowVerificationDialog extends Dialog implements View.OnClickListener {

	private TextView mTv_cancel,mTv_confirm;
	Context context;
	private DataGetListener listener;

	public ShowVerificationDialog(Context context,DataGetListener listener) {
		super(context,R.style.custom_dialog);
		this.context = context;
		this.listener = listener;
		initView();
		initData();
	}

	private void initData() {
		
	}

	/** 
	 * @Description 初始化布局
	 */
	private void initView() {
		// The size is set before setContentView inflates and attaches the layout.
		UIUtils.setDialogSize(this, context, 0.8f, 0.3f);
		View view = getLayoutInflater().inflate(R.layout.dialog_verification,null);
		setContentView(view);
		
		mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_verification);
		mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_verification);
		
		mTv_cancel.setOnClickListener(this);
		mTv_confirm.setOnClickListener(this);
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onClick(View v) {
		// Must have a non-null listener. The dialog never dismisses itself, so closing it is up to
		// the listener.
		listener.onClick(v, null);
	}

}
