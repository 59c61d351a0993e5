/*
 * Shows a store ranking screen with a customer-ranking page and a sales-ranking page in a pager
 * that cannot be swiped, switched by a radio group. An indicator bar half the screen wide moves
 * between the left and right halves as the selection changes, and the checked tab's text turns
 * red_57. A date switcher bound to the map area calls refreshList, which asks the checked tab's
 * fragment to reload its list. A static custList with accessors is shared beyond any single
 * instance.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.ScreenUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.fragment.MapCustomerRankFragment;
import com.dorlarel.fmjiaju.fragment.MapSaleRankFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.DateSwitchUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineSalesMapActivity extends BaseActivity {

	private HeadHelper headHelper;
	private MineSalesMapActivity mContext;
	private RadioButton mRb_customer;
	private RadioButton mRb_sale;
	private ImageView mine_map_iv_indicate;
	private FrameLayout.LayoutParams params;
	/**
	 * Serves as both the indicator width and the second tab's left margin; for example, a 1080 px
	 * screen gives a 540 px bar shifted to margin 540.
	 */
	private int halfScreenWidth;
	private NoSlipViewPager mVp_tabpager;
	private RadioGroup mRadio_group;
	private ViewPagerAdapter adapter;
	private List<Fragment> list = new ArrayList<>();
	/**
	 * Static, so it outlives this activity and is shared by every caller of the accessors.
	 */
	private static List<MapBean> custList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_sales_map);
		mContext = this;
		initView();
	}

	private void initView() {
		mine_map_iv_indicate = (ImageView) findViewById(R.id.mine_map_iv_indicate);
		mRadio_group = (RadioGroup) findViewById(R.id.radio_group_mine_map);
		// initIndicate colours the radio group's first child, so it needs mRadio_group found
		// first.
		initIndicate();
		initHead();
		// Each date picked in the ll_map_area switcher reloads only the checked tab's list.
		new DateSwitchUtils(mContext, null, null, R.id.ll_map_area,new DataGetListener() {
			@Override
			public void onClick(View view,Map<String,Object> data) {
				refreshList();
			}
		});
		refreshList();
		list.clear();
		list.add(new MapCustomerRankFragment());
		list.add(new MapSaleRankFragment());
		mRb_customer = (RadioButton) findViewById(R.id.rb_customer_mine_map);
		mRb_sale = (RadioButton) findViewById(R.id.rb_sale_mine_map);
		mVp_tabpager = (NoSlipViewPager) findViewById(R.id.vp_tabpager_mine_map);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
		mVp_tabpager.setAdapter(adapter);
		
		// The customer tab is checked before the listener is attached; initIndicate has already
		// coloured it and placed the bar at margin 0.
		mRadio_group.check(R.id.rb_customer_mine_map);
		mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group's text colours are reset through CommonUtils before the newly chosen
				// button is recoloured.
				CommonUtils.blackRadioGroupColor(group, 3);
				switch (checkedId) {
				case R.id.rb_customer_mine_map:
					mVp_tabpager.setCurrentItem(0);
					mRb_sale.setBackgroundDrawable(null);
					// The same params object is mutated and reapplied, and margin 0 places the bar
					// under the left half.
					params.leftMargin = 0;
					mine_map_iv_indicate.setLayoutParams(params);
					// The code treats group child 0 as the customer button and child 2 as the
					// sales button.
					RadioButton correct = (RadioButton) group.getChildAt(0);
					correct.setTextColor(UIUtils.getColor(R.color.red_57));
					break;
				case R.id.rb_sale_mine_map:
					mVp_tabpager.setCurrentItem(1);
					mRb_customer.setBackgroundDrawable(null);
					params.leftMargin = halfScreenWidth;
					mine_map_iv_indicate.setLayoutParams(params);
					RadioButton error = (RadioButton) group.getChildAt(2);
					error.setTextColor(UIUtils.getColor(R.color.red_57));
					break;
				default:
					break;
				}
			}
		});
	}
	
	protected void refreshList() {
		// Reloads only the fragment of the checked tab, expecting adapter items 0 and 1 to be the
		// fragments added in initView; other ids do nothing.
		switch(mRadio_group.getCheckedRadioButtonId()){
		case R.id.rb_customer_mine_map:
			MapCustomerRankFragment fragment1 = (MapCustomerRankFragment) adapter.getItem(0);
			fragment1.initList();
			break;
		case R.id.rb_sale_mine_map:
			MapSaleRankFragment fragment2 = (MapSaleRankFragment) adapter.getItem(1);
			fragment2.initList();
			break;
		}
	}

	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setVisibility(View.GONE);
		headHelper.mHead_title.setText("门店排名");
	}
	
	private void initIndicate() {
		halfScreenWidth = ScreenUtils.getScreenWidth(mContext) / 2;
		// The bar height is 1.5 dp converted to pixels.
		params = new FrameLayout.LayoutParams(halfScreenWidth, EaseCommonUtils.dp2px(mContext, 1.5f));
		mine_map_iv_indicate.setLayoutParams(params);
		RadioButton correct = (RadioButton) mRadio_group.getChildAt(0);
		correct.setTextColor(UIUtils.getColor(R.color.red_57));
	}

	public static List<MapBean> getCustList() {
		return custList;
	}

	public static void setCustList(List<MapBean> custList) {
		MineSalesMapActivity.custList = custList;
	}
	
}
