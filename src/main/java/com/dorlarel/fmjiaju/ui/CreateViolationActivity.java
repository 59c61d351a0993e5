/*
 * Shows the activity_create_violation layout and nothing else: it reads no extras, sets no
 * listeners and sends no requests.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;

/**
 * 新增违规界面
 */
@Deprecated
public class CreateViolationActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_violation);
	}

}
