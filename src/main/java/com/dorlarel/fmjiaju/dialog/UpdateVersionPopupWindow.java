/*
 * Activity laid out as an update prompt, driven by the intent extras "beforce" and "upurl".
 * Confirm opens the URL through ACTION_VIEW, or shows a toast when the URL is empty, and both
 * buttons finish the activity.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarel.fmjiaju.R;

public class UpdateVersionPopupWindow extends Activity {

	private TextView mTv_des;
	private TextView mTv_cancel;
	private TextView mTv_confirm;
	private UpdateVersionPopupWindow mContext;
	private String beforce;
	private String upurl;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_update_version );
		mContext = this;
		beforce = getIntent().getStringExtra("beforce");
		upurl = getIntent().getStringExtra("upurl");
		initView();
	}

	private void initView() {
		mTv_des = (TextView) findViewById(R.id.tv_des_update_version);
		mTv_cancel = (TextView) findViewById(R.id.tv_cancel_update_version);
		mTv_confirm = (TextView) findViewById(R.id.tv_confirm_update_version);

		mTv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats a missing extra (null) and an empty one alike, so both
				// take the toast path.
				if(!TextUtils.isEmpty(upurl)){
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(upurl);   
					intent.setData(content_url);  
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext, "新版本apk下载地址为空,请尽快联系管理员,谢谢", Toast.LENGTH_SHORT).show();
				}
				// finish runs on both paths, so the prompt closes whether or not a URL was opened.
				finish();
			}
		});
		
		// Only the exact value "yes" hides cancel, leaving confirm as the only button; null or any
		// other value shows it.
		if( "yes".equals( beforce ) ) {
			mTv_cancel.setVisibility( View.GONE );
		} else {
			mTv_cancel.setVisibility( View.VISIBLE );
		}
		mTv_des.setText( "发现最新版本,请更新" );
	}
}
