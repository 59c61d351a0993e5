/*
 * Hosts three training list fragments (received, booked, published) in a CacheViewPager and
 * switches between them with three radio buttons in the header. Changing the tab, tapping search
 * and resuming the activity all go through refreshView, which reads the search text and passes it
 * only to the fragment whose tab is checked. The header's plus icon opens a TrainMenuPopupWindow.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.TrainMenuPopupWindow;
import com.dorlarel.fmjiaju.fragment.TrainAppointFragment;
import com.dorlarel.fmjiaju.fragment.TrainPublishFragment;
import com.dorlarel.fmjiaju.fragment.TrainReciveFragment;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 培训管理首页
 */
@Deprecated
public class TrainManagerActivity extends BaseActivity {

    private TrainManagerActivity mContext;
    private CacheViewPager mVp;
    private ViewPagerAdapter adapter;
    private HeadHelper headHelper;
    private TrainMenuPopupWindow mPopupWindow;
    private TrainReciveFragment mTrainReciveFragment;
    private TrainAppointFragment mTrainAppointFragment;
    private TrainPublishFragment mTrainPublishFragment;
    /**
     * The order of this list sets the pager index: 0 received, 1 booked, 2 published, matching the
     * radio switch below.
     */
    private List<Fragment> list = new ArrayList<>();
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_viewpager);
        mContext = this;
        initView();
    }

    private void initView() {

        // Clearing first keeps exactly three entries even if initView runs again on the same
        // instance.
        list.clear();
        if (mTrainReciveFragment == null) {
            mTrainReciveFragment = new TrainReciveFragment();
        }
        if (mTrainAppointFragment == null) {
            mTrainAppointFragment = new TrainAppointFragment();
        }
        if (mTrainPublishFragment == null) {
            mTrainPublishFragment = new TrainPublishFragment();
        }
        list.add(mTrainReciveFragment);
        list.add(mTrainAppointFragment);
        list.add(mTrainPublishFragment);

        // 设置标题
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.VISIBLE);
        // 设置内容
        headHelper.mRb_first_middle_head.setText("我收到的");
        headHelper.mRb_second_middle_head.setText("我预约的");
        headHelper.mRb_third_middle_head.setText("我发布的");
        // 设置默认选项
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        // 设置选择监听
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_first_middle_head:
                        mVp.setCurrentItem(0);
                        break;
                    case R.id.rb_second_middle_head:
                        mVp.setCurrentItem(1);
                        break;
                    case R.id.rb_third_middle_head:
                        mVp.setCurrentItem(2);
                        break;
                    default:
                        break;
                }

                // After the pager moves, the newly shown tab gets the current search text.
                refreshView();

            }
        });

        // 右侧点击监听
        headHelper.mIv_head_right.setImageResource(R.drawable.add);
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 右侧添加按钮监听
                mPopupWindow = new TrainMenuPopupWindow(mContext);
                mPopupWindow
                        .showPopupWindow(headHelper.mIv_head_right);
            }
        });

        // 准备viewPager
        mVp = (CacheViewPager) findViewById(R.id.vp_tabpager_viewpager);
        // The adapter receives the fragment list built above, so its order is the page order.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);

        // 设置搜索监听
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search re-filters only the tab that is checked, using the trimmed text.
                refreshView();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so every return to this screen re-applies the
        // current query.
        refreshView();
    }

    private void refreshView() {
        query = headHelper.mHead_search_et.getText().toString().trim();
        // A fragment whose adapter is still null is skipped, so a refresh before the fragment has
        // built its list does nothing for that tab.
        if (headHelper.mRb_first_middle_head.isChecked() && mTrainReciveFragment != null && mTrainReciveFragment.adapter != null) {
            mTrainReciveFragment.refreshView(query);
        }
        if (headHelper.mRb_second_middle_head.isChecked() && mTrainAppointFragment != null && mTrainAppointFragment.adapter != null) {
            mTrainAppointFragment.refreshView(query);
        }
        if (headHelper.mRb_third_middle_head.isChecked() && mTrainPublishFragment != null && mTrainPublishFragment.adapter != null) {
            mTrainPublishFragment.refreshView(query);
        }
    }

}
