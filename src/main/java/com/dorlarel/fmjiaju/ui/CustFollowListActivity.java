/*
 * Shows follow-up pages in a NoSlipViewPager, choosing which pages to show from the user's post
 * type in MyApp.getPostType(). Type 1 shows only StoreFollowFragment under a plain title. Type 3
 * shows only CustFollowFragment. Type 2 shows both, with header radio buttons that switch the
 * pager between items 0 and 1. Types 2 and 3 also show a "创建" header button that opens
 * CustGroupActivity. Any other type leaves the pager with no pages.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.fragment.CustFollowFragment;
import com.dorlarel.fmjiaju.fragment.StoreFollowFragment;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CustFollowListActivity extends BaseActivity {

	public List<FollowListBean> list_0;
	public List<FollowListBean> list_1;
	/**
	 * Pager pages in display order. It is cleared before it is rebuilt so a second initView call
	 * cannot add the fragments twice.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private CustFollowListActivity mContext;

	private CustFollowFragment mCustFollowFragment;// 客户跟进页面
	private StoreFollowFragment mStoreFollowFragment;// 门店跟进页面
	private HeadHelper headHelper;
	private NoSlipViewPager mVp;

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
		mVp = (NoSlipViewPager) findViewById(R.id.vp_cust_manager);

		list.clear();
		// 按岗位类型决定显示的页面
		switch (Integer.parseInt(MyApp.getPostType())) {
		case 1:
			headHelper.mHead_title.setVisibility(View.VISIBLE);
			headHelper.mHead_title.setText("客户跟进");
			if (mStoreFollowFragment == null) {
				mStoreFollowFragment = new StoreFollowFragment();
			}
			list.add(mStoreFollowFragment);
			break;
		case 2:
			headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
			headHelper.mRb_first_middle_head.setText("我的跟进");
			headHelper.mRb_second_middle_head.setText("本店跟进");
			// The first button is checked before the listener is attached, so this initial check
			// does not move the pager.
			headHelper.mHead_middle_area
					.check(R.id.rb_first_middle_head);
			headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Items 0 and 1 match the order in which the two fragments are added to list
					// below: customer follow-up first, then store follow-up.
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

			// Each fragment is created only if it does not exist yet, so a repeated initView
			// reuses the same instances.
			if (mCustFollowFragment == null) {
				mCustFollowFragment = new CustFollowFragment();
			}
			if (mStoreFollowFragment == null) {
				mStoreFollowFragment = new StoreFollowFragment();
			}

			list.add(mCustFollowFragment);
			list.add(mStoreFollowFragment);
			
			//添加创建分组按钮
			headHelper.mTv_head_right.setVisibility(View.VISIBLE);
			headHelper.mTv_head_right.setText("创建");
			headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,CustGroupActivity.class);
					// Tells CustGroupActivity where it was opened from, passed as the plain string
					// "CustFollowListActivity" rather than a class name.
					intent.putExtra("activity", "CustFollowListActivity");
					mContext.startActivity(intent);
				}
			});
			break;
		case 3:
			headHelper.mHead_title.setVisibility(View.VISIBLE);
			headHelper.mHead_title.setText("客户跟进");
			if (mCustFollowFragment == null) {
				mCustFollowFragment = new CustFollowFragment();
			}
			list.add(mCustFollowFragment);
			
			//添加创建分组按钮
			headHelper.mTv_head_right.setVisibility(View.VISIBLE);
			headHelper.mTv_head_right.setText("创建");
			headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,CustGroupActivity.class);
					intent.putExtra("activity", "CustFollowListActivity");
					mContext.startActivity(intent);
				}
			});
			break;
		}
		// The adapter gets the page list built above, together with the support fragment manager
		// that these support-library fragments need.
		mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
	}
}
