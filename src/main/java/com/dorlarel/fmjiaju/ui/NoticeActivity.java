/*
 * Hosts two notice lists, received and published, as pages of a NoSlipViewPager that the header's
 * radio buttons switch between. The header's right image is hidden, though it still carries a
 * handler that clears the notice draft and opens CreateNoticeActivity. The draft is the selected
 * colleague list, three SharedPreferences keys, the image picker's temp files and
 * CreateNoticeActivity's static image list. clearPublishNoticeCache wipes all of it both before
 * the create screen opens and when this activity is destroyed.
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
import com.dorlarel.fmjiaju.fragment.NoticeListPublishFragment;
import com.dorlarel.fmjiaju.fragment.NoticeListReceiveFragment;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收到的和我发布的通知fragment容器
 */
public class NoticeActivity extends BaseActivity {

    private NoticeActivity mContext;

    private HeadHelper headHelper;

    private NoSlipViewPager mVp;
    private ViewPagerAdapter adapter;//viewpager适配器

    private List<Fragment> list = new ArrayList<>();
    private NoticeListReceiveFragment mNoticeListReceiveFragment;
    private NoticeListPublishFragment mNoticeListPublishFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nocache_viewpager);
        mContext = this;

        initView();
    }

    private void initView() {
        // The list is emptied and each fragment is created only when its field is null, so a
        // repeated initView does not add duplicate pages.
        list.clear();
        if (mNoticeListReceiveFragment == null) {
            mNoticeListReceiveFragment = new NoticeListReceiveFragment();
        }
        if (mNoticeListPublishFragment == null) {
            mNoticeListPublishFragment = new NoticeListPublishFragment();
        }
        // Insertion order fixes the page indices: 0 is received and 1 is published, matching the
        // radio handler below.
        list.add(mNoticeListReceiveFragment);
        list.add(mNoticeListPublishFragment);

        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setVisibility(View.GONE);
        headHelper.mRb_third_middle_head.setVisibility(View.GONE);
        headHelper.mRb_first_middle_head.setText("我收到的");
        headHelper.mRb_second_middle_head.setText("我发布的");
        headHelper.mTv_first_num_head.setVisibility(View.GONE);

        // The first tab is checked before the listener is attached, so no callback fires while mVp
        // is still unassigned; it is set further down.
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Other ids are ignored; the third radio button is hidden above.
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
        headHelper.mIv_head_right.setImageResource(R.drawable.add);
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is cleared first so the create screen opens empty.
                clearPublishNoticeCache();
                mContext.openActivity(CreateNoticeActivity.class);
            }
        });

        mVp = (NoSlipViewPager) findViewById(R.id.vp_tabpager_viewpager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing again on destroy keeps draft text, selections and images from lasting past this
        // screen.
        clearPublishNoticeCache();
    }

    private void clearPublishNoticeCache() {
        //清除对应选中的通讯录
        MyApp.clearColleagueSelectList();
        //清除输入的SharePreference的值
        MyApp.removeSP(mContext, "create_notice_subject");
        MyApp.removeSP(mContext, "create_notice_consignee");
        MyApp.removeSP(mContext, "create_notice_content");
        //清除图片选择器的文件缓存
        ImageUtil imageUtil = new ImageUtil(mContext);
        imageUtil.removeNoticeTempFromPref();
        // The static list is cleared only when it exists, since it may be null if the create
        // screen was never opened.
        if (CreateNoticeActivity.mImageList != null) {
            CreateNoticeActivity.mImageList.clear();
        }
    }

}
