/*
 * Shows the sign-up list for one published training along with four head counts: pending, passed,
 * rejected and signed in. setTrainListBean has to supply the training before initView runs,
 * because initView only starts a fetch when a bean is present. getList posts the training id and
 * clears the shared list on the UI thread. It then parses the reply off that thread and recounts
 * the entries by audit and sign-in status. A second UI-thread step writes the counts, refills the
 * adapter and updates the pending badge on TrainPublishDetailActivity.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.TrainPublishLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.bean.TrainPubApprListBean;
import com.dorlarel.fmjiaju.bean.TrainPubApproveBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.TrainPublishDetailActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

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
 * 
 * @Description 发布的培训:报名
 */
@Deprecated
public class TrainPublishListFragment extends BaseFragment {
    /**
     * Set in initData from getActivity(). It is used to build the adapter, to post work to the UI
     * thread and to show or hide the wait dialog.
     */
    private BaseActivity mContext;
    private ListView mLv;
    /**
     * This same list instance is given to the adapter. It is cleared and refilled only inside
     * runOnUiThread blocks, so the adapter never sees it change off the main thread.
     */
    private List<TrainPubApprListBean> list;
    private TextView mTv_appointment;
    private TextView mTv_pass;
    private TextView mTv_reject;
    private TextView mTv_signin;
    private TrainPublishLvAdapter adapter;

    /**
     * Supplies the "id" form field for the request. If it is still null when initView runs, no
     * request is made and the list stays empty.
     */
    private TrainManaListBean trainListBean;
    /**
     * The counts are fields rather than locals because the UI-thread Runnable reads them after the
     * loop. They are reset to 0 before every recount.
     */
    private int numAppoint = 0;// 预约数
    private int numPass = 0;// 通过数
    private int numReject = 0;// 拒绝数
    private int numSignIn = 0;// 签到数

    @Override
    public void initData() {

        mContext = (BaseActivity) getActivity();
        list = new ArrayList<>();

    }

    @Override
    public View initView() {

        view = UIUtils.inflate(R.layout.fragment_train_publish_list);
        mTv_appointment = (TextView) view.findViewById(R.id.tv_appointment_publish_list);
        mTv_pass = (TextView) view.findViewById(R.id.tv_pass_publish_list);
        mTv_reject = (TextView) view.findViewById(R.id.tv_reject_publish_list);
        mTv_signin = (TextView) view.findViewById(R.id.tv_signin_publish_list);
        mLv = (ListView) view.findViewById(R.id.lv_publish_list);
        // The adapter calls this listener when an action on a row completes. The listener ignores
        // v and result and reloads the whole list, so the rows and all four counts are recomputed.
        adapter = new TrainPublishLvAdapter(mContext, list, new DataGetListener() {
            @Override
            public void onClick(View v, Map<String, Object> result) {
                CommonUtils.LogPrint("刷新界面");
                getList();
            }
        });
        mLv.setAdapter(adapter);

        if (trainListBean != null) {
            getList();
        }
        return view;
    }

    private void getList() {
        mContext.showUiWait();
        // Dereferences trainListBean without a check. It is only reached from initView's non-null
        // guard or from the adapter listener, which exists only after initView.
        RequestBody requestBody = new FormBody.Builder().add("id", trainListBean.id).build();
        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/gettrainingappointmentlist.do")
                .post(requestBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("培训审核列表:" + response);
                    // The body is read on OkHttp's callback thread. handleJson turns the raw text
                    // into the JSON to parse, and an empty result skips parsing.
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // The clear is queued before parsing starts. A failed or empty reply therefore
                    // still leaves the list empty while the old counts stay on screen.
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            list.clear();
                            if (adapter != null) {
                                adapter.refreshData(list);
                            }
                        }
                    });
                    if (!NetUtils.isEmpty(body)) {
                        final TrainPubApproveBean gsonInfo = MyApp.getGson().fromJson(body,
                                TrainPubApproveBean.class);

                        // The fields keep their values between reloads. Without this reset, a
                        // second load would add its tallies to the first.
                        numAppoint = 0;
                        numPass = 0;
                        numReject = 0;
                        numSignIn = 0;

                        // Each row is tallied on its own. For example, statuses "0", "2", "-1" and
                        // "1", with isSign "1" only on the last, give pending 1, passed 2,
                        // rejected 1 and signed in 1. Any other auditStatus value is not counted
                        // in the first three.
                        for (TrainPubApprListBean mBean : gsonInfo.data) {// 重新计数

                            if ("0".equals(mBean.auditStatus)) {
                                numAppoint++;
                            }

                            if ("1".equals(mBean.auditStatus) || "2".equals(mBean.auditStatus)) {
                                numPass++;
                            }

                            if ("-1".equals(mBean.auditStatus)) {
                                numReject++;
                            }

                            if ("1".equals(mBean.isSign)) {
                                numSignIn++;
                            }
                        }

                        mContext.runOnUiThread(new Runnable() {
                            public void run() {

                                mTv_appointment.setText(numAppoint + "人");
                                mTv_pass.setText(numPass + "人");
                                mTv_reject.setText(numReject + "人");
                                mTv_signin.setText(numSignIn + "人");

                                list.addAll(gsonInfo.data);
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }

                                // mHeadThirdNum is a static view on the detail activity and may be
                                // null when nothing is bound. A pending count of 3 shows the badge
                                // with "3"; a count of 0 hides it.
                                if (TrainPublishDetailActivity.mHeadThirdNum != null) {// 如果绑定了头部的符号,更新头部的符号
                                    if (numAppoint != 0) {

                                        TrainPublishDetailActivity.mHeadThirdNum.setVisibility(View.VISIBLE);
                                        TrainPublishDetailActivity.mHeadThirdNum.setText("" + numAppoint);

                                    } else {
                                        TrainPublishDetailActivity.mHeadThirdNum.setVisibility(View.GONE);
                                    }
                                }

                            }
                        });

                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs on every onResponse path, including non-2xx replies and empty bodies.
                // onFailure only passes the exception to showFailureInfo.
                mContext.cancelUiWait();

            }

            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }
        });

    }

    /**
     * Must be called before initView builds the view for the list to load on first display.
     */
    public void setTrainListBean(TrainManaListBean trainBean) {
        trainListBean = trainBean;
    }

}
