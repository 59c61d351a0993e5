/*
 * Lets the user pick which kind of application to create. Each of the two areas opens
 * CreateApplyActivity with a different "type" extra and then finishes this screen, so going back
 * from the form skips the chooser.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.widget.HeadHelper;

/**
 * 审批模块——新增审批时选择类型界面
 * @deprecated
 */
@Deprecated
public class ApprovalSelectActivity extends BaseActivity{
    private ApprovalSelectActivity mContext;
    private HeadHelper headHelper;
    private LinearLayout mLl_leave_area,mLl_dimission_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_select);
        mContext=this;
        initView();
    }

    private void initView() {
        headHelper=HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("选择类型");
        mLl_leave_area=(LinearLayout) findViewById(R.id.ll_leave_area_apselect);
        mLl_dimission_area=(LinearLayout) findViewById(R.id.ll_dimission_area_apselect);
        mLl_leave_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The "type" extra tells CreateApplyActivity which form to build; the leave area
                // sends "oavacation".
                Intent intent=new Intent(mContext,CreateApplyActivity.class);
                intent.putExtra("type","oavacation");
                mContext.startActivity(intent);
                // Finishing after the launch removes the chooser from the back stack.
                mContext.finish();
            }
        });
        mLl_dimission_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext,CreateApplyActivity.class);
                // The dimission area follows the same flow but sends "oaresignation".
                intent.putExtra("type","oaresignation");
                mContext.startActivity(intent);
                mContext.finish();
            }
        });
    }


}
