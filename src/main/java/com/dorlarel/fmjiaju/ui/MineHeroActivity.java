/*
 * Shows two ranking lists, customer and sales, as fragments in a pager that cannot be swiped. A
 * radio group under the header switches between them and moves a half-width indicator line. A
 * second radio group in the header switches between two ranking scopes. Each scope choice is
 * written to shared settings under the key "Hero_Rank", and then refreshList asks only the
 * fragment of the currently checked tab to reload. A date-area helper also triggers refreshList
 * whenever its selection changes.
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
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.fragment.HeroCustomerRankFragment;
import com.dorlarel.fmjiaju.fragment.HeroSaleRankFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.DateSwitchUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 英雄榜
 */
public class MineHeroActivity extends BaseActivity {
    private MineHeroActivity mContext;
    private HeadHelper headHelper;

    private RadioGroup mRadio_group;
    private RadioButton mRb_sale, mRb_customer; // 销售英雄榜，客户英雄榜
    private NoSlipViewPager mVp_tabpager;
    private ViewPagerAdapter adapter;
    private List<Fragment> list = new ArrayList<>();
    /**
     * Tracks the scope currently selected in the header: 0 for the first button, 1 for the second.
     * It starts at 0 to match the initial check in initHead.
     */
    private int currentPageFlag = 0;
    private ImageView mine_hero_iv_indicate; // 选项卡下方的指示线
    /**
     * This is half the screen width in pixels. It is used both as the indicator's width and as its
     * left margin when the second tab is selected.
     */
    private int halfScreenWidth;
    /**
     * The same LayoutParams instance is reused and mutated on every tab change, then reassigned to
     * the indicator so the new margin takes effect.
     */
    private FrameLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_hero);
        mContext = this;
        initView();
    }

    private void initView() {
        mine_hero_iv_indicate = (ImageView) findViewById(R.id.mine_hero_iv_indicate);
        mRadio_group = (RadioGroup) findViewById(R.id.radio_group_mine_hero);

        initIndicate();

        initHead();

        // Each time the screen opens, the stored scope is reset to the first option, which matches
        // currentPageFlag = 0 and the first header button being checked.
        MyApp.setSP(mContext, "Hero_Rank", "Hero_AllRank");

        // The helper is bound to the layout area R.id.ll_hero_area. Its listener reloads the
        // visible ranking, so a date change refreshes only the current tab.
        new DateSwitchUtils(mContext, null, null, R.id.ll_hero_area, new DataGetListener() {
            @Override
            public void onClick(View v, Map<String, Object> map) {
                refreshList();
            }
        });

        refreshList();

        // Order matters: index 0 is the customer ranking and index 1 the sales ranking. Both
        // refreshList and the tab listener rely on these indices.
        list.clear();
        list.add(new HeroCustomerRankFragment());
        list.add(new HeroSaleRankFragment());

        mRb_sale = (RadioButton) findViewById(R.id.rb_sale_mine_hero);
        mRb_customer = (RadioButton) findViewById(R.id.rb_customer_mine_hero);
        mVp_tabpager = (NoSlipViewPager) findViewById(R.id.vp_tabpager_mine_hero);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp_tabpager.setAdapter(adapter);
        // The initial check runs before the change listener is attached, so it does not move the
        // indicator. initIndicate has already placed the indicator at margin 0 and coloured the
        // first child.
        mRadio_group.check(R.id.rb_customer_mine_hero);

        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group is passed with the count 3, and this call runs before the selected
                // button's text is set to red_57 in the cases below.
                CommonUtils.blackRadioGroupColor(group, 3);

                switch (checkedId) {
                    case R.id.rb_customer_mine_hero:
                        mVp_tabpager.setCurrentItem(0);
                        mRb_sale.setBackgroundDrawable(null);

                        // The customer tab is on the left, so the indicator returns to margin 0.
                        params.leftMargin = 0;
                        mine_hero_iv_indicate.setLayoutParams(params);

                        ((RadioButton) group.getChildAt(0)).setTextColor(UIUtils.getColor(R.color.red_57));
                        break;
                    case R.id.rb_sale_mine_hero:
                        mVp_tabpager.setCurrentItem(1);
                        mRb_customer.setBackgroundDrawable(null);

                        // For example, on a 1080 px wide screen the indicator is 540 px wide and
                        // shifts 540 px right, covering the right half under the sales tab.
                        params.leftMargin = halfScreenWidth;
                        mine_hero_iv_indicate.setLayoutParams(params);

                        ((RadioButton) group.getChildAt(2)).setTextColor(UIUtils.getColor(R.color.red_57));
                        break;
                }
            }
        });
    }

    /**
     * Only the fragment for the checked tab reloads. If no known button is checked, nothing
     * happens, and switching tabs alone does not call this method.
     */
    protected void refreshList() {
        switch (mRadio_group.getCheckedRadioButtonId()) {
            case R.id.rb_customer_mine_hero:
                HeroCustomerRankFragment fragment = (HeroCustomerRankFragment) adapter.getItem(0);
                fragment.initList();
                break;
            case R.id.rb_sale_mine_hero:
                HeroSaleRankFragment fragment1 = (HeroSaleRankFragment) adapter.getItem(1);
                fragment1.initList();

                break;
        }
    }

    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_first_middle_head.setText("所有排行");
        headHelper.mRb_second_middle_head.setText("本店排行");
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);

        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first_middle_head:
                        // The flag check skips re-saving the scope and reloading when the already
                        // active scope is selected again.
                        if (currentPageFlag != 0) {
                            currentPageFlag = 0;
                            MyApp.setSP(mContext, "Hero_Rank", "Hero_AllRank");
                            refreshList();

                        }
                        break;
                    case R.id.rb_second_middle_head:
                        if (currentPageFlag != 1) {
                            currentPageFlag = 1;
                            MyApp.setSP(mContext, "Hero_Rank", "Hero_StoreRank");
                            refreshList();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化动画线的样式
     */
    private void initIndicate() {
        // Integer division rounds down, so on an odd screen width the indicator is one pixel short
        // of exact half.
        halfScreenWidth = ScreenUtils.getScreenWidth(mContext) / 2;
        // The height is 1.5 dp converted to pixels, and the width is exactly half the screen so
        // the line spans one tab.
        params = new FrameLayout.LayoutParams(halfScreenWidth, EaseCommonUtils.dp2px(mContext, 1.5f));
        mine_hero_iv_indicate.setLayoutParams(params);

        ((RadioButton) mRadio_group.getChildAt(0)).setTextColor(UIUtils.getColor(R.color.red_57));

    }
}
