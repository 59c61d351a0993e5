/*
 * Deprecated screen for one online order with three pages: detail, remark and evaluation. The
 * header's middle RadioGroup acts as the tab bar and switches the NoSlipViewPager by index. The
 * three fragments each receive a copy of this activity's intent extras as their arguments.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.fragment.OfflineOrderEvalFragment;
import com.dorlarel.fmjiaju.fragment.OnlineOrderDetailFragment;
import com.dorlarel.fmjiaju.fragment.OnlineOrderRemarkFragment;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上订单详情
 */
@Deprecated
public class OnlineOrderDetailActivity extends BaseActivity {
	private OnlineOrderDetailActivity mContext;

	private HeadHelper headHelper;
	private NoSlipViewPager mVp;

	private List<Fragment> list = new ArrayList<>();
	private OnlineOrderDetailFragment mOnlineOrderDetailFragment;
	private OnlineOrderRemarkFragment mOnlineOrderRemarkFragment;
	private OfflineOrderEvalFragment offlineOrderEvalFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nocache_viewpager);
		mContext = this;
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
		// The first tab is checked before the listener is attached, so no setCurrentItem runs here
		// while mVp is still null.
		headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
		headHelper.mRb_third_middle_head.setVisibility(View.VISIBLE);
		headHelper.mRb_first_middle_head.setText("订单详情");
		headHelper.mRb_second_middle_head.setText("订单备注");
		headHelper.mRb_third_middle_head.setText("评价");
		// The listener uses mVp, which is only assigned further down; it is safe because it fires
		// only on later tab changes, after initView has finished.
		headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_first_middle_head:// 0
					mVp.setCurrentItem(0);
					break;
				case R.id.rb_second_middle_head:// 1
					mVp.setCurrentItem(1);
					break;
				case R.id.rb_third_middle_head:// 2
					mVp.setCurrentItem(2);
					break;
				}

			}
		});

		mVp = (NoSlipViewPager) findViewById(R.id.vp_tabpager_viewpager);
		// 加入viewpager页面
		list.clear();
		mOnlineOrderDetailFragment = new OnlineOrderDetailFragment();
		mOnlineOrderRemarkFragment = new OnlineOrderRemarkFragment();
		offlineOrderEvalFragment = new OfflineOrderEvalFragment();
		// The add order sets the pager index each header tab selects: 0 detail, 1 remark, 2
		// evaluation.
		list.add(mOnlineOrderDetailFragment);
		list.add(mOnlineOrderRemarkFragment);
		list.add(offlineOrderEvalFragment);
		mVp.setAdapter(new ViewPagerAdapter(mContext.getSupportFragmentManager(), list));

		// All three fragments get the same extras Bundle, so they read the same order keys.
		mOnlineOrderDetailFragment.setArguments(getIntent().getExtras());
		mOnlineOrderRemarkFragment.setArguments(getIntent().getExtras());
		offlineOrderEvalFragment.setArguments(getIntent().getExtras());
	}
}
