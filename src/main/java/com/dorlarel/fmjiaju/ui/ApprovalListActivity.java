/*
 * Shows two swipeable fragment pages, one for the user's own applications and one for approvals,
 * switched by the header radio group, with two popup filters above them. onCreate builds the
 * filter label lists before wiring views, because the popups created in initView are handed those
 * lists. Radio changes, popup picks and an OK result for request code 0 all end in refreshView,
 * which passes stylePosition and statusPosition to whichever page is checked. The status filter is
 * only shown while the second page is active.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ProjectTypeBean;
import com.dorlarel.fmjiaju.dialog.CaseTitleListPopupWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.fragment.MineApplyFragment;
import com.dorlarel.fmjiaju.fragment.MineApprovalFragment;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 审批列表
 * @deprecated
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ApprovalListActivity extends BaseActivity{
    private ApprovalListActivity mContext;
    private HeadHelper headHelper;
    private TextView mTv_first,mTv_second;
    private CacheViewPager mVp;
    /**
     * Page order matters: index 0 is the apply fragment and index 1 the approval fragment,
     * matching the setCurrentItem calls in the radio listener.
     */
    private List<Fragment> list=new ArrayList<Fragment>();
    /**
     * Labels for the type popup; a row's index in this array is the value stored in stylePosition
     * and sent to the fragments.
     */
    private String[] str_type={"请假","离职"};
    private String[] str_status={"待审核","已通过","已驳回"};
    private List<ProjectTypeBean> styleList,statusList;
    private CaseTitleListPopupWindow stylePop,statusPop;
    /**
     * Selected indexes into styleList and statusList; both start at 0 so they agree with the
     * initial label text set from index 0 of each array.
     */
    private int stylePosition=0,statusPosition=0;

    private MineApplyFragment mMineApplyFragment;
    private MineApprovalFragment mMineApprovalFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_list);
        mContext = this;
        initData();
        initView();
    }

    /**
     * Wraps each label string in a ProjectTypeBean so the popups can list them; must run before
     * initView, which passes these lists to the popups.
     */
    private void initData() {
        styleList=new ArrayList<>();
        statusList=new ArrayList<>();
        for (int i=0;i<str_type.length;i++){
            ProjectTypeBean bean=new ProjectTypeBean();
            bean.name=str_type[i];
            styleList.add(bean);
        }
        for (int i=0;i<str_status.length;i++){
            ProjectTypeBean bean=new ProjectTypeBean();
            bean.name=str_status[i];
            statusList.add(bean);
        }
    }


    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setImageResource(R.drawable.add);
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContext.openActivity(ApprovalSelectActivity.class);
            }
        });//进入新增审批页面
        // Clears any earlier pages so the adapter holds exactly the two fragments added below.
        list.clear();
        mTv_first=(TextView) findViewById(R.id.tv_first_category_approval);
        mTv_second=(TextView) findViewById(R.id.tv_second_category_approval);
        mVp=(CacheViewPager) findViewById(R.id.vp_approval);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_first_middle_head.setText("我的申请");
        headHelper.mRb_second_middle_head.setText("我的审批");
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        // The first page starts checked, and the status filter only applies to the second page, so
        // it starts hidden.
        mTv_second.setVisibility(View.GONE);
        mTv_first.setText(str_type[0]);
        mTv_second.setText(str_status[0]);
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_first_middle_head:
                        mVp.setCurrentItem(0);
                        mTv_second.setVisibility(View.GONE);
                        break;
                    case R.id.rb_second_middle_head:
                        mVp.setCurrentItem(1);
                        mTv_second.setVisibility(View.VISIBLE);
                        break;
                }
                // Runs after every tab switch so the newly shown page reloads with the current
                // filter indexes.
                refreshView();
            }
        });

        // Fragments are created once and kept in fields so refreshView can call them directly.
        if (mMineApplyFragment==null){
            mMineApplyFragment=new MineApplyFragment();
        }
        if (mMineApprovalFragment==null){
            mMineApprovalFragment=new MineApprovalFragment();
        }

        list.add(mMineApplyFragment);
        list.add(mMineApprovalFragment);
        mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),list));
        // Both fragments receive this same Bundle instance, with "type" and "content" both 0.
        Bundle bundle=new Bundle();
        bundle.putInt("type",0);
        bundle.putInt("content",0);
        mMineApplyFragment.setArguments(bundle);
        mMineApprovalFragment.setArguments(bundle);

        stylePop = new CaseTitleListPopupWindow(mContext, styleList, new DataGetListener() {
            public void onClick(View view, Map<String, Object> map) {
                // The popup reports the picked row under "position"; the value is unboxed to int
                // and used to index styleList for the label text.
                stylePosition = (int) map.get("position");
                mTv_first.setText(styleList.get(stylePosition).name);
                stylePop.dismiss();
                refreshView();
            }
        });

        statusPop=new CaseTitleListPopupWindow(mContext, statusList, new DataGetListener() {
            public void onClick(View view, Map<String, Object> map) {
                // Same flow as the type popup, but the index goes into statusPosition and
                // statusList.
                statusPosition=(int) map.get("position");
                mTv_second.setText(statusList.get(statusPosition).name);
                statusPop.dismiss();
                refreshView();
            }
        });

        mTv_first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stylePop.showPopupWindow(mTv_first);
            }
        });

        mTv_second.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                statusPop.showPopupWindow(mTv_first);
            }
        });

    }

    /**
     * Only the page whose radio button is checked is refreshed. For example, with the second tab
     * checked, stylePosition 1 and statusPosition 2 go to the approval fragment, while the apply
     * fragment would only ever get the type index.
     */
    private void refreshView() {
        if (headHelper.mRb_first_middle_head.isChecked() && mMineApplyFragment!=null){
            mMineApplyFragment.refresh(stylePosition);
        }else if (headHelper.mRb_second_middle_head.isChecked() && mMineApprovalFragment!=null){
            mMineApprovalFragment.refresh(stylePosition,statusPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 0 triggers a reload; any other code, or a cancelled
        // result, is ignored.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 0:
                    refreshView();
                    break;
            }
        }
    }
}
