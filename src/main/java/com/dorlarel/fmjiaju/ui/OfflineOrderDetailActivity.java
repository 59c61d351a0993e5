/*
 * Deprecated screen that shows one offline order as five tabbed pages. The order arrives as a
 * serialized "bean" extra and is handed to every page fragment. The order's orderFlag decides
 * which pages are real and which tabs show. A RadioGroup of tab buttons drives a NoSlipViewPager
 * by index, so page order in the list must match the button order.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.fragment.OfflineInStockFragment;
import com.dorlarel.fmjiaju.fragment.OfflineInstRecordFragment;
import com.dorlarel.fmjiaju.fragment.OfflineOrderEvalFragment;
import com.dorlarel.fmjiaju.fragment.OfflineOrderInfoFragment;
import com.dorlarel.fmjiaju.fragment.OfflinePurcOrderFragment;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下订单详情
 */
@Deprecated
public class OfflineOrderDetailActivity extends BaseActivity {
	/**
	 * Kept as the activity itself; used as the Context for the header, adapter and fragment
	 * manager.
	 */
	private OfflineOrderDetailActivity mContext;

	private HeadHelper headHelper;
	private RadioGroup mRg_tabs;
	private RadioButton mRb_second;
	private RadioButton mRb_third;
	private NoSlipViewPager mVp;

	/**
	 * Pager pages in tab order; index i is shown by the i-th tab button.
	 */
	private List<Fragment> list = new ArrayList<>();
	private OfflineOrderInfoFragment offlineOrderFragment;
	private OfflinePurcOrderFragment offlinePurcOrderFragment;
	private OfflineInStockFragment offlineInStockFragment;
	private OfflineInstRecordFragment offlineInstRecordFragment;
	private OfflineOrderEvalFragment offlineOrderEvalFragment;
	/**
	 * Order passed in by the caller; null when the "bean" extra is missing.
	 */
	private OrderListBean orderListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_order_detail);
		mContext = this;
		// Must be read before initView, because initView hands this object to the fragments and
		// branches on its orderFlag.
		orderListBean = (OrderListBean) getIntent().getSerializableExtra("bean");
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("订单详情");
		mRg_tabs = (RadioGroup) findViewById(R.id.rg_tabs_offline_order_detail);
		mRb_second = (RadioButton) findViewById(R.id.rb_second_offline_order_detail);
		mRb_third = (RadioButton) findViewById(R.id.rb_third_offline_order_detail);
		mVp = (NoSlipViewPager) findViewById(R.id.vp_offline_order_detail);
		// 加入viewpager页面
		list.clear();
		offlineOrderFragment = new OfflineOrderInfoFragment();
		offlinePurcOrderFragment = new OfflinePurcOrderFragment();
		offlineInStockFragment = new OfflineInStockFragment();
		offlineInstRecordFragment = new OfflineInstRecordFragment();
		offlineOrderEvalFragment = new OfflineOrderEvalFragment();
		// 传参
		if (orderListBean != null) {
			offlineOrderFragment.setOrderListBean(orderListBean);
			offlinePurcOrderFragment.setOrderListBean(orderListBean);
			offlineInStockFragment.setOrderListBean(orderListBean);
			offlineInstRecordFragment.setOrderListBean(orderListBean);
			offlineOrderEvalFragment.setOrderListBean(orderListBean);
		}
		// 空fragment
		if (orderListBean != null) {
			// Flag "0" hides the second and third tabs but still fills slots 1 and 2 with blank
			// Fragments, so the fourth and fifth tabs keep mapping to indices 3 and 4. Any
			// orderFlag other than "0" or "1" leaves the list empty.
			if ("0".equals(orderListBean.orderFlag)) {
				// 不显示采购订单和入库相关操作
				mRb_second.setVisibility(View.GONE);
				mRb_third.setVisibility(View.GONE);
				list.add(offlineOrderFragment);
				list.add(new Fragment());
				list.add(new Fragment());
				list.add(offlineInstRecordFragment);
				list.add(offlineOrderEvalFragment);
			} else if ("1".equals(orderListBean.orderFlag)) {
				mRb_second.setVisibility(View.VISIBLE);
				mRb_third.setVisibility(View.VISIBLE);
				list.add(offlineOrderFragment);
				list.add(offlinePurcOrderFragment);
				list.add(offlineInStockFragment);
				list.add(offlineInstRecordFragment);
				list.add(offlineOrderEvalFragment);
			}
		}
		// The adapter is built from list as it stands now, so pages must be added before this
		// line.
		mVp.setAdapter(new ViewPagerAdapter(mContext.getSupportFragmentManager(), list));

		// The first tab is checked before the listener is attached, so this does not call
		// setCurrentItem; the pager's default page 0 already matches.
		mRg_tabs.check(R.id.rb_first_offline_order_detail);
		mRg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab id maps to a fixed pager index; an index past the list size, as with an
				// empty list, selects no real page.
				switch (checkedId) {
				case R.id.rb_first_offline_order_detail:// 0
					mVp.setCurrentItem(0);
					break;
				case R.id.rb_second_offline_order_detail:// 1
					mVp.setCurrentItem(1);
					break;
				case R.id.rb_third_offline_order_detail:// 2
					mVp.setCurrentItem(2);
					break;
				case R.id.rb_fourth_offline_order_detail:// 3
					mVp.setCurrentItem(3);
					break;
				case R.id.rb_fifth_offline_order_detail:// 4
					mVp.setCurrentItem(4);
					break;
				}
			}
		});

	}
}
