/*
 * Builds a confirm dialog with an optional title, a message and OK/cancel buttons. The constructor
 * only stores the values; onCreate, run when the dialog is first shown, inflates the layout and
 * applies them. The OK button just forwards the click to the caller's listener and does not close
 * the dialog, while cancel dismisses it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;

public class CustomPopWindow extends AlertDialog {

	private Context context;
	private View.OnClickListener clickListener;
	private String title;
	private String content;
	private TextView mTv_title;
	private TextView mTv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_custom_popwindow);
		mTv_title = (TextView) findViewById(R.id.window_title);
		mTv_content = (TextView) findViewById(R.id.window_content);
		mTv_title.setText(title);
		mTv_content.setText(content);
		// Without a title, the title view is hidden and the message gets 15dp side margins and a
		// 30dp top margin to take its place.
		if(TextUtils.isEmpty(title)){
			mTv_title.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
					.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(EaseCommonUtils.dp2px(context,15),
					EaseCommonUtils.dp2px(context,30),
					EaseCommonUtils.dp2px(context,15),
					0);
			mTv_content.setLayoutParams(params);
		}else {
			mTv_title.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.window_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing the dialog on OK is left to the passed listener.
				clickListener.onClick(view);
			}
		});
		findViewById(R.id.window_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}

	public CustomPopWindow(Context context, String title,String content,View.OnClickListener click) {
		super(context);
		// Window features must be requested before any content is set, so this happens here, ahead
		// of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.clickListener = click;
		this.title = title;
		this.content = content;
	}

}
