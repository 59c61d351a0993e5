/*
 * Hosts two refund-approval fragments in a pager and wires two radio groups to them. The header
 * group picks the page, online refunds at index 0 and offline refunds at 1, and the lower group
 * picks pending or handled items. Only the offline fragment is refreshed from the lower group,
 * with 0 for pending and 1 for handled; while the online header button is selected those clicks do
 * nothing. initView also stores "fundwd_nohandle" under "fundwd_type" in shared preferences for
 * the refund edit page. The class is marked deprecated.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.fragment.OfflineFundWDApprFragment;
import com.dorlarel.fmjiaju.fragment.OnlineFundWDApprFragment;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

@Deprecated// 不要使用该类
public class FundWithDrawApprovalActivity extends BaseActivity {

    private FundWithDrawApprovalActivity mContext;
    private HeadHelper headHelper;
    private RadioGroup mRadio_group;
    private NoSlipViewPager mVp;
    private ViewPagerAdapter adapter;
    private OfflineFundWDApprFragment mOfflineFundWDApprFragment;
    private OnlineFundWDApprFragment mOnlineFundWDApprFragment;

    private List<Fragment> list = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundwdappr);
        mContext = this;
        initView();
    }

    private void initView() {
        //导航
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.GONE);
        headHelper.mRb_first_middle_head.setText("电商退款");
        headHelper.mRb_second_middle_head.setText("线下退款");

        //导航切换
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_first_middle_head: {
                        mVp.setCurrentItem(0);
                        break;
                    }
                    case R.id.rb_second_middle_head: {
                        mVp.setCurrentItem(1);
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }
        });

        //内容初始化
        list.clear();
        if (mOnlineFundWDApprFragment == null) {
            mOnlineFundWDApprFragment = new OnlineFundWDApprFragment();
        }
        if (mOfflineFundWDApprFragment == null) {
            mOfflineFundWDApprFragment = new OfflineFundWDApprFragment();
        }
        // Insertion order must match the header buttons: index 0 (online) for the first button,
        // index 1 (offline) for the second.
        list.add(mOnlineFundWDApprFragment);
        list.add(mOfflineFundWDApprFragment);

        mRadio_group = (RadioGroup) findViewById(R.id.radio_group_fundsdappr);
        mVp = (NoSlipViewPager) findViewById(R.id.vp_fundsdappr);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);
        // Also checked before this group's listener is attached, so no refresh happens on startup.
        mRadio_group.check(R.id.rb_first_fundsdappr);

        //存储退款操作类型sp，用于更新id和类型在修改退款数据页面
        MyApp.setSP(mContext, "fundwd_type", "fundwd_nohandle"); //存储sp：操作状态identify

        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first_fundsdappr: { //点击待审批
                        // The header button that is checked decides which fragment the pending or
                        // handled choice applies to.
                        if (headHelper.mRb_first_middle_head.isChecked()) { //如果是电商退款选中

                        } else if (headHelper.mRb_second_middle_head.isChecked()) { //如果是线下退款选中
                            mOfflineFundWDApprFragment.refresh(0); //分别刷新列表
                        }
                        break;
                    }
                    case R.id.rb_second_fundsdappr: { //点击已经处理
                        if (headHelper.mRb_first_middle_head.isChecked()) {

                        } else if (headHelper.mRb_second_middle_head.isChecked()) {
                            mOfflineFundWDApprFragment.refresh(1); //分别刷新列表
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }
        });
    }
}
