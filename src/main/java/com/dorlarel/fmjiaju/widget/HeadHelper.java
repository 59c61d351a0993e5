/*
 * Gives a screen typed handles on every view of the shared title bar in one call. with(activity)
 * looks all of them up at once, and the screen then shows, hides and restyles parts through the
 * public fields. The activity must already have set a layout that includes the head, because the
 * lookups run in the constructor and a listener is set on one of the found views.
 */
package com.dorlarel.fmjiaju.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;

/**
 * Title bar of the screens: finds the views of the shared head layout (include_head) in the
 * activity's own layout. The back area calls the activity's back(View) (android:onClick in the
 * layout) unless a screen sets its own click, and the search delete icon clears the search text.
 */
public class HeadHelper {
    public View mHead_area;
    public View mHead_back_area;
    public RadioGroup mHead_middle_area;
    public View mHead_search_area;
    public View mHead_search_delete_icon;
    public EditText mHead_search_et;
    public TextView mHead_search_icon;
    public TextView mHead_title;
    public ImageView mIv_head_right;
    public ImageView mIv_online_status;
    public View mLl_head_left;
    public RadioButton mRb_first_middle_head;
    public RadioButton mRb_second_middle_head;
    public RadioButton mRb_third_middle_head;
    public TextView mTv_first_num_head;
    public TextView mTv_head_left;
    public TextView mTv_head_right;
    public TextView mTv_head_right_second;
    public TextView mTv_search_search;
    public TextView mTv_third_num_head;

    /**
     * Held so the lookups in initView go through the screen that created this helper.
     * setTitleBackgroundWhite reads its colours from its own argument instead.
     */
    private BaseActivity mContext;

    /**
     * Private so every instance comes from with(), which looks the views up immediately.
     */
    private HeadHelper(BaseActivity activity) {
        mContext = activity;
        initView();
    }

    public static HeadHelper with(BaseActivity activity) {
        return new HeadHelper(activity);
    }

    /**
     * findViewById gives null for an id missing from the current layout, and the cast lines then
     * store null. The delete icon's setOnClickListener call needs that view to exist, so the
     * layout must contain head_search_delete_icon before with() is called.
     */
    private void initView() {
        mHead_area = mContext.findViewById(R.id.head_area);
        mHead_back_area = mContext.findViewById(R.id.head_back_area);
        mHead_middle_area = (RadioGroup) mContext.findViewById(R.id.head_middle_area);
        mHead_search_area = mContext.findViewById(R.id.head_search_area);
        mHead_search_delete_icon = mContext.findViewById(R.id.head_search_delete_icon);
        mHead_search_et = (EditText) mContext.findViewById(R.id.head_search_et);
        mHead_search_icon = (TextView) mContext.findViewById(R.id.head_search_icon);
        mHead_title = (TextView) mContext.findViewById(R.id.head_title);
        mIv_head_right = (ImageView) mContext.findViewById(R.id.iv_head_right);
        mIv_online_status = (ImageView) mContext.findViewById(R.id.iv_online_status);
        mLl_head_left = mContext.findViewById(R.id.ll_head_left);
        mRb_first_middle_head = (RadioButton) mContext.findViewById(R.id.rb_first_middle_head);
        mRb_second_middle_head = (RadioButton) mContext.findViewById(R.id.rb_second_middle_head);
        mRb_third_middle_head = (RadioButton) mContext.findViewById(R.id.rb_third_middle_head);
        mTv_first_num_head = (TextView) mContext.findViewById(R.id.tv_first_num_head);
        mTv_head_left = (TextView) mContext.findViewById(R.id.tv_head_left);
        mTv_head_right = (TextView) mContext.findViewById(R.id.tv_head_right);
        mTv_head_right_second = (TextView) mContext.findViewById(R.id.tv_head_right_second);
        mTv_search_search = (TextView) mContext.findViewById(R.id.tv_search_search);
        mTv_third_num_head = (TextView) mContext.findViewById(R.id.tv_third_num_head);

        // 清空搜索框
        mHead_search_delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText also reaches any TextWatcher a screen has added to the
                // field, so a search-as-you-type screen sees the empty query.
                mHead_search_et.setText("");
            }
        });
    }

    /**
     * 白色标题栏，深色文字
     */
    public void setTitleBackgroundWhite(BaseActivity activity) {
        // Colours come from the activity passed in, not from the one held since construction.
        int white = activity.getResources().getColor(R.color.white);
        int black = activity.getResources().getColor(R.color.app_black53);
        mHead_area.setBackgroundColor(white);
        mHead_title.setTextColor(black);
        mTv_head_left.setTextColor(black);
        mTv_head_right.setTextColor(black);
        mTv_head_right_second.setTextColor(black);
    }

    /**
     * 恢复原样：隐藏标题栏上的所有可选部分，只留标题栏本身
     */
    public void setHeadAllGone() {
        // mHead_area and the back area are left untouched, so the bar and its back action stay.
        // Nothing here turns a part back on, so a screen shows the parts it needs afterwards.
        mHead_title.setVisibility(View.GONE);
        mHead_middle_area.setVisibility(View.GONE);
        mHead_search_area.setVisibility(View.GONE);
        mLl_head_left.setVisibility(View.GONE);
        mIv_head_right.setVisibility(View.GONE);
        mTv_head_right.setVisibility(View.GONE);
        mTv_head_right_second.setVisibility(View.GONE);
    }
}
