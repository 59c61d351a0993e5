/*
 * Hosts three patrol-record tabs in a pager, switched by the three radio buttons in the header. A
 * right-hand icon opens CreateShopPatrolActivity. Each checked radio id is mapped to a pager
 * index, so the fragment list order must match the radio labels. On resume only the checked tab's
 * fragment reloads, and only once its adapter exists.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.fragment.PatrolRecordExecuteFragment;
import com.dorlarel.fmjiaju.fragment.PatrolRecordPlanFragment;
import com.dorlarel.fmjiaju.fragment.PatrolRecordPublishFragment;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店记录
 */
@Deprecated
public class PatrolShopActivity extends BaseActivity {
    private PatrolShopActivity mContext;
    private ListViewCompat mLv;
    private HeadHelper headHelper;
    private CacheViewPager mVp;
    private PatrolRecordPublishFragment mPatrolRecordPublishFragment;
    private PatrolRecordPlanFragment mPatrolRecordPlanFragment;
    private PatrolRecordExecuteFragment mPatrolRecordExecuteFragment;
    private ViewPagerAdapter adapter;
    /**
     * Holds the pages in tab order. It is cleared before filling so that indices 0, 1 and 2 line
     * up with the three radio buttons.
     */
    private List<Fragment> list = new ArrayList<>();
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_viewpager);
        mContext = this;
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);

        headHelper.mIv_head_right.setVisibility(View.VISIBLE);

        headHelper.mRb_third_middle_head.setVisibility(View.VISIBLE);
        headHelper.mRb_first_middle_head.setText("我的巡店");
        headHelper.mRb_second_middle_head.setText("巡店管理");
        headHelper.mRb_third_middle_head.setText("巡店计划");
        // The first tab is checked before the listener is registered, so the listener does not
        // fire here while mVp is still null; mVp is only found further down.
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        type = 0;
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the radio ids to pager indices 0, 1 and 2.
                switch (checkedId) {
                    case R.id.rb_first_middle_head://第一个
                        mVp.setCurrentItem(0);
                        break;
                    case R.id.rb_second_middle_head://第二个
                        mVp.setCurrentItem(1);
                        break;
                    case R.id.rb_third_middle_head://第三个
                        mVp.setCurrentItem(2);
                        break;
                }
            }
        });
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setImageResource(R.drawable.add);
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning from the create screen triggers onResume, which refreshes the visible
                // tab.
                mContext.openActivity(CreateShopPatrolActivity.class);
            }
        });

        list.clear();
        if (mPatrolRecordExecuteFragment == null) {
            mPatrolRecordExecuteFragment = new PatrolRecordExecuteFragment();
        }

        if (mPatrolRecordPublishFragment == null) {
            mPatrolRecordPublishFragment = new PatrolRecordPublishFragment();
        }

        if (mPatrolRecordPlanFragment == null) {
            mPatrolRecordPlanFragment = new PatrolRecordPlanFragment();
        }

        // The add order fixes the page index: 0 is the execute fragment (我的巡店), 1 the publish
        // fragment (巡店管理), 2 the plan fragment (巡店计划).
        list.add(mPatrolRecordExecuteFragment);
        list.add(mPatrolRecordPublishFragment);
        list.add(mPatrolRecordPlanFragment);

        mVp = (CacheViewPager) findViewById(R.id.vp_tabpager_viewpager);
        // The adapter receives this same list, so its page order is the order added above.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null adapter means the fragment has not yet built its list, as on the first resume, so
        // the refresh is skipped. refreshView is always passed an empty string.
        if (headHelper.mRb_first_middle_head.isChecked() && mPatrolRecordExecuteFragment != null &&
                mPatrolRecordExecuteFragment.adapter != null) {
            mPatrolRecordExecuteFragment.refreshView("");
        }

        if (headHelper.mRb_second_middle_head.isChecked() && mPatrolRecordPublishFragment != null &&
                mPatrolRecordPublishFragment.adapter != null) {
            mPatrolRecordPublishFragment.refreshView("");
        }

        if (headHelper.mRb_third_middle_head.isChecked() && mPatrolRecordPlanFragment != null &&
                mPatrolRecordPlanFragment.adapter != null) {
            mPatrolRecordPlanFragment.refreshView("");
        }
    }
}
