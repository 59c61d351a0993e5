/*
 * Marked deprecated, the map detail screen only inflates activity_map_detail; initData and then
 * initView are called afterwards, and both are empty.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;

/**
 * Project MapDetailActivity
 * @描述：地图获取详细定位 
 */
@Deprecated
public class MapDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_detail);

		initData();
		initView();
	}

	private void initData() {
	}

	private void initView() {

	}
}
