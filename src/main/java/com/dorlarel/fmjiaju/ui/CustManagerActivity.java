/*
 * Builds the customer-management screen, with a refresh icon in the header and a pager holding one
 * or two customer fragments chosen by the post type from MyApp. Post type 1 shows only the
 * store-customer page and 3 only the mine-customer page. Post type 2 shows both, switched by a
 * two-button group in the header. The refresh icon rotates and asks the mine-customer fragment,
 * when one exists, to refresh its customer data.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.fragment.MineCustFragment;
import com.dorlarel.fmjiaju.fragment.StoreCustFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CustManagerActivity extends BaseActivity {
	private CustManagerActivity mContext;
	private NoSlipViewPager mVp;
	private MineCustFragment mineCustFragment;
	private StoreCustFragment storeCustFragment;
	private List<Fragment> list = new ArrayList<Fragment>();
	private HeadHelper headHelper;
	/**
	 * Rotation state for CommonUtils.rotateImage; its return value is stored back here so the next
	 * click carries on from it.
	 */
	private int clickTime = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cust_manager);
		mContext = this;
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_search_area.setVisibility(View.GONE);
		headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setImageResource(R.drawable.refresh);
		// The refresh only reaches mineCustFragment, which stays null under post type 1, so there
		// a click only rotates the icon.
		headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickTime = CommonUtils.rotateImage(headHelper.mIv_head_right,
						clickTime);
				if (mineCustFragment != null) {
					mineCustFragment.refreshCustDb();
				}
			}
		});
		mVp = (NoSlipViewPager) findViewById(R.id.vp_cust_manager);
		// Clearing first keeps the page list free of duplicates if initView runs again on the same
		// instance.
		list.clear();
		// parseInt throws NumberFormatException when the post type is not an integer string, and
		// any value other than 1, 2 or 3 leaves list empty, so the pager gets an adapter with no
		// pages.
		switch (Integer.parseInt(MyApp.getPostType())) {
		case 1:
			headHelper.mHead_title.setVisibility(View.VISIBLE);
			headHelper.mHead_title.setText("客户管理");
			if (storeCustFragment == null) {
				storeCustFragment = new StoreCustFragment();
			}
			list.add(storeCustFragment);
			break;
		case 2:
			headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
			headHelper.mRb_first_middle_head.setText("我的客户");
			headHelper.mRb_second_middle_head.setText("本店客户");
			// The first button is checked before the listener is attached, so this initial check
			// does not move the pager, which already starts on page 0.
			headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
			headHelper.mHead_middle_area
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.rb_first_middle_head:
								mVp.setCurrentItem(0);
								break;
							case R.id.rb_second_middle_head:
								mVp.setCurrentItem(1);
								break;
							}
						}
					});
			if (mineCustFragment == null) {
				mineCustFragment = new MineCustFragment();
			}
			if (storeCustFragment == null) {
				storeCustFragment = new StoreCustFragment();
			}
			// Order matters: the radio handler maps the first button to page 0 and the second to
			// page 1, so the mine page must be added before the store page.
			list.add(mineCustFragment);
			list.add(storeCustFragment);
			break;
		case 3:
			headHelper.mHead_title.setVisibility(View.VISIBLE);
			headHelper.mHead_title.setText("客户管理");
			if (mineCustFragment == null) {
				mineCustFragment = new MineCustFragment();
			}
			list.add(mineCustFragment);
			break;
		}
		mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
	}

}
