/*
 * Shows the user's orders on two pages of a pager that cannot be swiped, online first and offline
 * second. The header and the store/guide filter area are set up from the post type that MyApp
 * reports. Two shared-preference keys hold the state: "order_type_line" records which page is
 * showing, and "order_type_permission" records whether the mine scope or the store scope applies.
 * The header toggle and the guide-picker result read the line key to decide which fragment to
 * refresh. The store and guide selection taken from CategoryHelper is passed to both fragments at
 * setup and again whenever a guide is picked.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.fragment.OfflineOrderFragment;
import com.dorlarel.fmjiaju.fragment.OnlineOrderFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.widget.CategoryHelper;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

public class MineOrderListActivity extends BaseActivity {

	protected boolean can;
	private HeadHelper headHelper;
	private LinearLayout mLl_category_area;
	private MineOrderListActivity mContext;
	private List<Fragment> list = new ArrayList<>();
	private NoSlipViewPager mVp;
	private RadioGroup mRadio_group;
	private OnlineOrderFragment onlineOrderFragment;
	private OfflineOrderFragment offlineOrderFragment;
	private CategoryHelper categoryHelper;
	/**
	 * Re-read from preferences before each use, so it only caches the last value read.
	 */
	private String lineType;
	private ColleagueStoresBean selectStore;
	private ColleagueUsersBean selectGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order_list);
		mContext = this;
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setImageResource(R.drawable.ease_search_bar_icon_normal);
		headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.openActivity(OrderSearchActivity.class);
			}
		});
		mRadio_group = (RadioGroup) findViewById(R.id.radio_group_order);
		mLl_category_area = (LinearLayout) findViewById(R.id.ll_catetory_area_order);
		// CategoryHelper is built with no store and no guide, and its selectStore and selectGuide
		// are copied at once so both fragments start from the same selection.
		categoryHelper = new CategoryHelper(mContext,null,null);
		selectStore = categoryHelper.selectStore;
		selectGuide = categoryHelper.selectGuide;
		categoryHelper.initClickEvent(MineOrderListActivity.class.getName(),true);
		mVp = (NoSlipViewPager) findViewById(R.id.vp_order);
		// parseInt throws if the post type is not numeric, and any value other than 1, 2 or 3
		// leaves the header and the permission preference unchanged.
		int type = Integer.parseInt(MyApp.getPostType());
		switch(type){
		case 1:
			headHelper.mHead_title.setVisibility(View.VISIBLE);
			headHelper.mHead_title.setText("客户订单");
			// Post type 1 fixes the scope to the store, with no toggle, and shows the filter area
			// filled by getManagerStoreGuide.
			MyApp.setSP(mContext, "order_type_permission", "order_permission_type_store");
			
			mLl_category_area.setVisibility(View.VISIBLE);
			categoryHelper.getManagerStoreGuide(selectStore, selectGuide);
			break;
		case 2:
			headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
			headHelper.mRb_first_middle_head.setText("我的订单");
			headHelper.mRb_second_middle_head.setText("本店订单");
			// The first button is checked before the listener below is attached, so setup itself
			// triggers no refresh.
			headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
			MyApp.setSP(mContext, "order_type_permission", "order_permission_type_mine");
			headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The line preference is re-read here because the page radio group writes it
					// on every switch.
					lineType = MyApp.getSP(mContext, "order_type_line", "");
					switch(checkedId){
					case R.id.rb_first_middle_head:
						mLl_category_area.setVisibility(View.GONE);
						MyApp.setSP(mContext, "order_type_permission", "order_permission_type_mine");
						if("order_line_type_online".equals(lineType)){
							// By the time a user taps the toggle, initView has already created
							// both fragments; only the page currently showing is refreshed.
							onlineOrderFragment.refresh("order_permission_type_mine");
						}else if("order_line_type_offline".equals(lineType)){
							offlineOrderFragment.refresh("order_permission_type_mine");
						}
						break;
					case R.id.rb_second_middle_head:
						// The store scope also reveals the filter area so a store or guide can be
						// chosen.
						mLl_category_area.setVisibility(View.VISIBLE);
						MyApp.setSP(mContext, "order_type_permission", "order_permission_type_store");
						if("order_line_type_online".equals(lineType)){
							onlineOrderFragment.refresh("order_permission_type_store");
						}else if("order_line_type_offline".equals(lineType)){
							offlineOrderFragment.refresh("order_permission_type_store");
						}
						break;
					default:break;
					}
				}
			});
			break;
		case 3:
			headHelper.mHead_title.setVisibility(View.VISIBLE);
			headHelper.mHead_title.setText("客户订单");
			// Post type 3 hides the filter and fixes the scope to mine, with no toggle.
			mLl_category_area.setVisibility(View.GONE);
			MyApp.setSP(mContext, "order_type_permission", "order_permission_type_mine");
			break;
		default:break;
		}
		// The list is still empty at this point; the adapter set after the list is filled replaces
		// this one.
		mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
		
		// Checking online and writing the matching preference before attaching the listener keeps
		// the preference in step with the pager's starting page 0.
		mRadio_group.check(R.id.rb_online_order);
		MyApp.setSP(mContext, "order_type_line", "order_line_type_online");
		mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_online_order:
					MyApp.setSP(mContext, "order_type_line", "order_line_type_online");
					// Page indices follow the list order: 0 is online and 1 is offline.
					mVp.setCurrentItem(0);
					break;
				case R.id.rb_offline_order:
					MyApp.setSP(mContext, "order_type_line", "order_line_type_offline");
					mVp.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
		
		// Clearing and re-adding keeps exactly two fragments in a fixed order, and the null checks
		// reuse any instances already held.
		list.clear();
		if (onlineOrderFragment == null) {
			onlineOrderFragment = new OnlineOrderFragment();
		}
		if (offlineOrderFragment == null) {
			offlineOrderFragment = new OfflineOrderFragment();
		}
		list.add(onlineOrderFragment);
		list.add(offlineOrderFragment);
		mVp.setAdapter(new ViewPagerAdapter(mContext.getSupportFragmentManager(), list));
		// Both fragments get the starting store and guide selection.
		onlineOrderFragment.setSelectStoreGuide(selectStore, selectGuide);
		offlineOrderFragment.setSelectStoreGuide(selectStore, selectGuide);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and super runs for every result.
		if (resultCode == RESULT_OK) {
			CommonUtils.LogPrint(requestCode + "");
			switch (requestCode) {
			// guide selection result
			case ConstParam.SELECT_GUIDE_INTENT:
				// Reads the guide chosen in the picker from the "select_guide" extra and shows it
				// through CategoryHelper.
				selectGuide = (ColleagueUsersBean) data.getSerializableExtra("select_guide");
				categoryHelper.getShopkeeperGuide(selectGuide);
				lineType = MyApp.getSP(mContext, "order_type_line", "");
				
				// Both fragments receive the new guide so the hidden page has it on switch, but
				// only the visible page refreshes, and always with the store scope.
				onlineOrderFragment.setSelectStoreGuide(selectStore, selectGuide);
				offlineOrderFragment.setSelectStoreGuide(selectStore, selectGuide);
				if("order_line_type_online".equals(lineType)){
					onlineOrderFragment.refresh("order_permission_type_store");
				}else if("order_line_type_offline".equals(lineType)){
					offlineOrderFragment.refresh("order_permission_type_store");
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
