/*
 * Shows a blocking alert screen whose text and single button come from the launching intent.
 * onCreate reads the extras first, then initView fills the title and content and picks the button
 * action from the "to" extra. initView sets the canBack flag, and onBackPressed later checks it,
 * so back navigation is refused for the "offline" and "newcustom" cases.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.ui.CustomerFileActivity;

public class CustomAlertDialog extends Activity{
	/**
	 * Starts true, so back works unless initView picks a case that clears it.
	 */
	private boolean canBack = true;
	private String strTitle;
	private String strContent;
	private String strTo;
	private CustomerBean bean;
	private CustomAlertDialog mContext;
	private TextView tvDialogTitle;
	private TextView tvDialogContent;
	private TextView tvDialogButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_alert);
		mContext = this;
		getData();
		initView();
	}

	private void getData(){
		strTitle = getIntent().getStringExtra("title");
		strContent = getIntent().getStringExtra("content");
		strTo = getIntent().getStringExtra("to");
		bean = (CustomerBean) getIntent().getSerializableExtra("bean");
	}

	private void initView(){
		tvDialogTitle = (TextView)findViewById(R.id.alert_title);
		tvDialogContent = (TextView)findViewById(R.id.alert_content);
		tvDialogButton = (TextView)findViewById(R.id.toMain);
		// Both title and content must be non-empty; otherwise the layout's own texts stay.
		if(!TextUtils.isEmpty(strTitle) && !TextUtils.isEmpty(strContent)){
			tvDialogTitle.setText(strTitle);
			tvDialogContent.setText(strContent);
		}
		// A customer bean overrides whatever title and content came from the extras.
		if(bean!=null){
			tvDialogTitle.setText("邀请成功");
			tvDialogContent.setText(bean.name+"已经成为您的客户");
		}
		// For "offline" the button logs out of the chat service, exits through the application
		// object and closes this screen.
		if(strTo.equals("offline")){
			canBack = false;
			tvDialogButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EMChatManager.getInstance().logout();
					MyApp.getApplication().exit(mContext);
					CustomAlertDialog.this.finish();
				}
			});
		}else if(strTo.equals("newcustom")){
			// For "newcustom" the button opens the customer file with the bean's fields, so a bean
			// must have been passed with this value.
			canBack = false;
			tvDialogButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CustomAlertDialog.this, CustomerFileActivity.class);
					intent.putExtra("username", bean.name);
					intent.putExtra("userid", bean.userId);
					intent.putExtra("hxid", bean.ringUserName);
					intent.putExtra("headurl", bean.openHead);
					startActivity(intent);
					finish();
				}
			});
		}else if(strTo.equals("clearHistory")){
			// For "clearHistory", or any other value, the button gets no listener and back stays
			// allowed.
			return;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity itself, so taps outside its views do not
		// close it.
		return true;
	}

	@Override
	public void onBackPressed() {
		if(canBack){
			super.onBackPressed();
		}else{
			return;
		}
	}
}
