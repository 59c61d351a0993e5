/*
 * Shows the details of one patrol plan passed as the "bean" extra, and lets the user end the plan.
 * initView fills in the executor, the dates, the stores of the plan's first cycle, a repeat
 * description built from cycleType and cycleValue, and the status text via PatrolUtils. The left
 * button appears only for status 0 or 1. Tapping it calls edit, which posts the plan id with
 * status 2; a true "msg" in the reply closes the screen.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolBean;
import com.dorlarel.fmjiaju.bean.PatrolResultBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.PatrolUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class PatrolPlanDetailActivity extends BaseActivity {
    private PatrolPlanDetailActivity mContext;
    private TextView mTv_executor, mTv_start, mTv_end, mTv_store, mTv_period, mTv_status;
    private Button mBt_left, mBt_right;
    private HeadHelper headHelper;
    private PatrolBean patrolBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopinspect_plan_detail);
        mContext = this;
        patrolBean = (PatrolBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("巡店计划详情");

        mTv_executor = (TextView) findViewById(R.id.tv_executor_inspectplan_detail);
        mTv_start = (TextView) findViewById(R.id.tv_start_date_inspectplan_detail);
        mTv_end = (TextView) findViewById(R.id.tv_end_date_inspectplan_detail);
        mTv_store = (TextView) findViewById(R.id.tv_store_inspectplan_detail);
        mTv_period = (TextView) findViewById(R.id.tv_period_inspectplan_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_inspectplan_detail);
        mBt_left = (Button) findViewById(R.id.bt_left_inspectplan_detail);
        mBt_right = (Button) findViewById(R.id.bt_right_inspectplan_detail);

        // The right button is hidden at all times; only the left button takes actions here.
        mBt_right.setVisibility(View.GONE);

        if (patrolBean != null) {
            mTv_executor.setText(patrolBean.user.name);
            mTv_start.setText(patrolBean.startDate);
            mTv_end.setText(patrolBean.endDate);

            // Builds names as "A,B," from the first cycle's results only, skipping results with no
            // store, then passes them through CommonUtils.deleteFirstEndComma.
            String stores = "";
            if (patrolBean.cycles != null && patrolBean.cycles.size() > 0 &&
                    patrolBean.cycles.get(0).results != null && patrolBean.cycles.get(0).results.size() > 0) {
                for (PatrolResultBean resultBean : patrolBean.cycles.get(0).results) {
                    if (resultBean.store != null) {
                        stores += resultBean.store.name + ",";
                    }
                }
            }

            mTv_store.setText(CommonUtils.deleteFirstEndComma(stores));
            // The period is filled only when cycleValue is non-empty, even for cycleType 0.
            // Examples: type 1 with "3" gives 每3天, type 3 with "15" gives 每月15号, and type 2 parses
            // the value as an int for getWeekChinese. Any other type leaves the field unchanged.
            if (!TextUtils.isEmpty(patrolBean.cycleValue)) {
                switch (patrolBean.cycleType) {
                    case 0://不重复
                        mTv_period.setText("不重复");
                        break;
                    case 1://每隔若干天
                        mTv_period.setText("每" + patrolBean.cycleValue + "天");
                        break;
                    case 2://每周某天
                        mTv_period.setText("每周星期" + LockDateUtils.getWeekChinese(Integer.parseInt(patrolBean.cycleValue)));
                        break;
                    case 3://每月某号
                        mTv_period.setText("每月" + patrolBean.cycleValue + "号");
                        break;
                }
            }
            PatrolUtils.getPatrolStatus(patrolBean.status, mTv_status);
        }

        // Only plans with status 0 or 1 can be ended; for any other status, or with no bean, the
        // button is hidden.
        if (patrolBean != null && (patrolBean.status == 0 || patrolBean.status == 1)) {
            mBt_left.setText("结束");
            mBt_left.setVisibility(View.VISIBLE);
        } else {
            mBt_left.setVisibility(View.GONE);
        }

        mBt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束巡店计划
                edit(patrolBean.id, 2);
            }
        });
    }

    /**
     * Sends the status as a decimal string; the end button always passes 2.
     */
    private void edit(String patrolId, int status) {
        mContext.showUiWait();

        CommonUtils.LogPrint("patrolId==" + patrolId + ";" + "status==" + status);

        RequestBody formBody = new FormBody.Builder()
                .add("patrolId", patrolId)
                .add("status", "" + status)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/patrolstatus.do")
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("改变巡店状态:" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // The boolean "msg" field in the reply decides the outcome: true shows a
                        // toast and finishes the screen, false shows a failure toast and keeps it
                        // open.
                        Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                        if (msg) {
                            mContext.showUiToast("巡店计划结束成功");
                            mContext.finish();
                        } else {
                            mContext.showUiToast("巡店计划结束失败");
                        }
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Dismisses the wait indicator after any HTTP response, including an empty body
                // that shows no toast.
                mContext.cancelUiWait();
            }
        });
    }
}
