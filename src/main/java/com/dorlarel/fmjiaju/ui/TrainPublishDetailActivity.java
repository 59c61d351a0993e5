/*
 * Shows one published training as three pages (details, QR code and name list) in a pager that a
 * radio group in the header switches, and lets the user edit or cancel it. onCreate reads the list
 * item from the intent and gives it to all three fragments. It then posts a detail request whose
 * parsed result refreshes the detail page on the UI thread. The header menu either opens
 * CreateTrainActivity with request code 0 and the last fetched detail, or confirms and posts a
 * cancellation that finishes the activity on status "1". A RESULT_OK return for code 0 fetches the
 * detail again and goes back to the first page.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.bean.TrainDetailBean;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.TrainDetailMenuPopupWindow;
import com.dorlarel.fmjiaju.fragment.TrainPublishDetailFragment;
import com.dorlarel.fmjiaju.fragment.TrainPublishListFragment;
import com.dorlarel.fmjiaju.fragment.TrainPublishQrcodeFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 类描述: 发布的培训
 */
@Deprecated
public class TrainPublishDetailActivity extends BaseActivity {

    /**
     * Count label beside the third header tab; being public and static it can be reached without a
     * reference to this activity, and initHead reassigns it on every creation.
     */
    public static TextView mHeadThirdNum;

    private TrainPublishDetailActivity mContext;
    private HeadHelper headHelper;
    /**
     * The insertion order fixes the pager indices (0 details, 1 QR code, 2 name list), which the
     * radio listener and onActivityResult rely on.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    private ViewPagerAdapter adapter;
    private TrainPublishDetailFragment mTrainPublishDetailFragment;
    private TrainPublishQrcodeFragment mTrainPublishQrcodeFragment;
    private TrainPublishListFragment mTrainPublishListFragment;
    private NoSlipViewPager mVp;
    private int type;
    /**
     * Item handed in by the caller; its id keys both the detail and the cancel request, so it must
     * be present in the intent extras.
     */
    private TrainManaListBean bean;
    /**
     * Null until the first detail response is parsed; the edit action passes whatever value it
     * holds at that moment.
     */
    private TrainDetailBean trainDetailBean;
    protected TrainDetailMenuPopupWindow mPopupWindow;
    private CustomPopWindow cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_publish_detail);
        mContext = this;

        // Falls back to -1 when the caller put no "type" extra.
        type = getIntent().getIntExtra("type", -1);
        bean = (TrainManaListBean) getIntent().getSerializableExtra("bean");

        initView();
    }

    private void initView() {
        initHead();  //标题栏

        // Clearing first and reusing any existing fragment instances keeps a repeated call from
        // adding duplicate pages.
        list.clear();

        if (mTrainPublishDetailFragment == null) {
            mTrainPublishDetailFragment = new TrainPublishDetailFragment();
        }
        if (mTrainPublishQrcodeFragment == null) {
            mTrainPublishQrcodeFragment = new TrainPublishQrcodeFragment();
        }
        if (mTrainPublishListFragment == null) {
            mTrainPublishListFragment = new TrainPublishListFragment();
        }

        list.add(mTrainPublishDetailFragment);
        list.add(mTrainPublishQrcodeFragment);
        list.add(mTrainPublishListFragment);

        mVp = (NoSlipViewPager) findViewById(R.id.vp_train_publish_detail);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);

        // All three fragments receive the same list item instance.
        mTrainPublishDetailFragment.setTrainListBean(bean);
        mTrainPublishQrcodeFragment.setTrainListBean(bean);
        mTrainPublishListFragment.setTrainListBean(bean);

        //获取培训详情
        getTrainDetailInfo();
    }

    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.VISIBLE);
        headHelper.mRb_first_middle_head.setText("详情");
        headHelper.mRb_second_middle_head.setText("二维码");
        headHelper.mRb_third_middle_head.setText("名单");
        // The first button is checked before the listener is attached, so this call does not move
        // the pager, which already starts at index 0.
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        mHeadThirdNum = headHelper.mTv_third_num_head;

        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each header button to its page index; any other id leaves the page
                // unchanged.
                switch (checkedId) {
                    // 当点击第一个的时候
                    case R.id.rb_first_middle_head:
                        mVp.setCurrentItem(0);
                        break;
                    // 当点击第二个radiobutton的时候
                    case R.id.rb_second_middle_head:
                        mVp.setCurrentItem(1);
                        break;
                    case R.id.rb_third_middle_head:
                        mVp.setCurrentItem(2);
                        break;
                }
            }
        });

        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setImageResource(R.drawable.edit);
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new menu is built on each tap, and its listener dismisses it before acting on
                // the chosen row.
                mPopupWindow = new TrainDetailMenuPopupWindow(mContext, new DataGetListener() {
                    @Override
                    public void onClick(View v, Map<String, Object> map) {
                        mPopupWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.ll_edit_train_menu:  // 编辑
                                // Request code 0 is the one onActivityResult handles to reload the
                                // detail.
                                Intent intent = new Intent(mContext, CreateTrainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", trainDetailBean);
                                intent.putExtras(bundle);
                                mContext.startActivityForResult(intent, 0);

                                //编辑清除上一次信息
                                MyApp.clearColleagueSelectList();
                                // These preference keys, together with CreateTrainActivity's
                                // static image list and uri, hold state from an earlier create or
                                // edit session. startActivityForResult only queues the launch, so
                                // clearing them right after it still runs before the editor reads
                                // them.
                                MyApp.removeSP(mContext, "create_train_subject");
                                MyApp.removeSP(mContext, "create_train_start_time");
                                MyApp.removeSP(mContext, "create_train_end_time");
                                MyApp.removeSP(mContext, "create_train_address");
                                MyApp.removeSP(mContext, "create_notice_consignee");
                                MyApp.removeSP(mContext, "create_train_approve");
                                MyApp.removeSP(mContext, "create_train_content");
                                ImageUtil imageUtil = new ImageUtil(mContext);
                                imageUtil.removeTrainTempFromPref();
                                if (CreateTrainActivity.mImageList != null) {
                                    CreateTrainActivity.mImageList.clear();
                                }
                                if (CreateTrainActivity.imageUri != null) {
                                    CreateTrainActivity.imageUri = null;
                                }
                                break;

                            case R.id.ll_cancel_train_menu:  //取消培训
                                // Confirming dismisses the dialog and sends the cancellation with
                                // the fixed remark "取消培训".
                                cancelDialog = new CustomPopWindow(mContext, "", "确认取消培训吗？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelDialog.dismiss();
                                        cancelTrain("取消培训");
                                    }
                                });
                                cancelDialog.show();
                                break;
                        }
                    }
                });
                mPopupWindow.showPopupWindow(headHelper.mIv_head_right);
            }
        });
    }

    //获取培训详情
    private void getTrainDetailInfo() {
        // The wait indicator is turned off only in onResponse, after either branch.
        mContext.showUiWait();
        // Type "3" is sent as a fixed value together with the user id and the training id.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", MyApp.getUserId_2())
                .add("type", "3")
                .add("id", bean.id)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/traininginfo.do")
                .post(formBody)
                .build();

        // enqueue calls back on an OkHttp worker thread, which is why view and field updates are
        // posted with runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("我发布的培训详情：" + response);
                    // The body can be read only once. When handleJson returns an empty result,
                    // nothing is refreshed and the page keeps its previous content.
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing and assigning on the UI thread keeps trainDetailBean on
                                // the same thread as the edit click that reads it.
                                trainDetailBean = MyApp.getGson().fromJson(body, TrainDetailBean.class);
                                mTrainPublishDetailFragment.refreshView(trainDetailBean);
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });

    }

    //取消培训
    private void cancelTrain(String exitRemarks) {
        mContext.showUiWait();
        // Only the training id and the remark are posted; no user id is sent with this request.
        RequestBody formBody = new FormBody.Builder()
                .add("id", bean.id)
                .add("exitRemarks", exitRemarks)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/auditxittrainingappointment.do")
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("取消培训:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // The reply is parsed on the worker thread. Only status "1" counts as
                        // success: a toast is shown and the activity finishes, and any other
                        // status shows the server's message.
                        final SpecialMessageBean gsonInfo = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("1".equals(gsonInfo.status)) {
                                    mContext.showUiToast("培训取消成功");
                                    mContext.finish();
                                } else {
                                    mContext.showUiToast(gsonInfo.message);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns that are not RESULT_OK, and request codes other than 0, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // RadioGroup.check does nothing when the button is already checked, so the
                    // explicit setCurrentItem below still moves the pager back to the details page
                    // in that case.
                    headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
                    getTrainDetailInfo();
                    mVp.setCurrentItem(0);
                    break;
            }
        }
    }
}
