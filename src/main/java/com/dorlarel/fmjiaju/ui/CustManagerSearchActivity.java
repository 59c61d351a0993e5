/*
 * Deprecated customer-management search screen; onCreate only inflates its layout and attaches no
 * data or behaviour.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;

/**
 * 客户管理搜索
 *
 */
@Deprecated
public class CustManagerSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cust_manager_search);
	}
}
