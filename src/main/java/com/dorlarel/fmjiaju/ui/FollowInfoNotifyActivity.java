/*
 * Shows a single customer follow-up record. initData parses the "content" extra into a
 * CustomFollowBean, and initView uses its id to request the full record from the server. The
 * content area stays hidden until data arrives. The response is parsed on the network callback
 * thread and then bound to the views on the UI thread, including a grid of image paths fed to
 * FollowNotifyImageAdapter.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowNotifyImageAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomFollowBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FollowInfoNotifyActivity extends BaseActivity {


    /**
     * Kept so the network callback and the posted Runnable can reach the activity and its helpers.
     */
    private FollowInfoNotifyActivity mContext;
    private CustomFollowBean customerFollowBean;
    private HeadHelper headHelper;
    private LinearLayout mLl_follow;
    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_time;
    private TextView mTv_des;
    private TextView mTv_clock;
    private ExpandGridView mGv;
    private TextView mTv_cust;
    private FollowNotifyImageAdapter imgAdapter;
    /**
     * Starts empty. The adapter is built on this list, and downloaded paths later reach the
     * adapter through refreshData.
     */
    private List<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_info_notify);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        String json = getIntent().getStringExtra("content");
        // Gson fills the bean from the JSON string in the "content" extra. Only its id and
        // userName are used later.
        customerFollowBean = MyApp.getGson().fromJson(json, CustomFollowBean.class);
        imageList = new ArrayList<>();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("跟进记录");
        mLl_follow = (LinearLayout) findViewById(R.id.ll_content_follow_notify);
        mIv_head = (ImageView) findViewById(R.id.iv_head_follow_notify);
        mTv_name = (TextView) findViewById(R.id.tv_name_follow_notify);
        mTv_time = (TextView) findViewById(R.id.tv_time_follow_notify);
        mTv_des = (TextView) findViewById(R.id.tv_des_follow_notify);
        mTv_clock = (TextView) findViewById(R.id.tv_clock_follow_notify);
        mGv = (ExpandGridView) findViewById(R.id.gv_imgs_follow_notify);
        mTv_cust = (TextView) findViewById(R.id.tv_cust_follow_notify);
        imgAdapter = new FollowNotifyImageAdapter(mContext, imageList);
        mGv.setAdapter(imgAdapter);

        // Hidden until getFollowData binds real data, so the empty layout is never shown while
        // loading, after a failure or after an empty reply.
        mLl_follow.setVisibility(View.GONE);
        // Without a parsed bean no request is made and the screen keeps only its header.
        if (customerFollowBean != null) {
            getFollowData(customerFollowBean.id);
        }
    }

    private void getFollowData(String id) {
        // Shows the wait indicator that onResponse dismisses.
        showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("followId", id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/findfollowinfo.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("客户的单条跟进记录提醒：" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    // handleJson returns the payload to parse. An empty result skips binding and
                    // leaves the content hidden.
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // Parsing happens here on the callback thread; only the view updates are
                        // posted to the UI thread.
                        FollowListBean followBean = MyApp.getGson().fromJson(body, FollowListBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLl_follow.setVisibility(View.VISIBLE);
                                BitmapHelp.setCircleImage(mContext ,followBean.guideHead, mIv_head);
                                // Name line is the guide name followed by the store in
                                // parentheses: guideName "A" and storeName "B" give "A(B)".
                                mTv_name.setText(followBean.guideName + "(" + followBean.storeName + ")");
                                mTv_time.setText(followBean.createDate);
                                // Empty text hides the description line instead of leaving a blank
                                // gap.
                                if (TextUtils.isEmpty(followBean.content)) {
                                    mTv_des.setVisibility(View.GONE);
                                } else {
                                    mTv_des.setVisibility(View.VISIBLE);
                                    mTv_des.setText(followBean.content);
                                }
                                // The grid is shown only when at least one picture exists. Each
                                // picture's path is copied into a new list that is handed to the
                                // adapter.
                                if (followBean.pics != null && followBean.pics.size() > 0) {
                                    mGv.setVisibility(View.VISIBLE);
                                    if (imgAdapter != null) {
                                        List<String> imgs = new ArrayList<>();
                                        for (FollowListBean.FollowPicBean picBean : followBean.pics) {
                                            imgs.add(picBean.path);
                                        }
                                        imgAdapter.refreshData(imgs);
                                    }
                                } else {
                                    mGv.setVisibility(View.GONE);
                                }
                                mTv_clock.setText(followBean.hintDate);
                                // The customer name comes from the intent bean, not from the
                                // server reply.
                                mTv_cust.setText("客户：" + customerFollowBean.userName);
                            }
                        });
                    }
                }
                // Dismisses the wait indicator after any response, successful or not.
                mContext.cancelUiWait();
            }
        });
    }
}
