/*
 * Shows one sign record passed in the starting intent and lets the user submit appeal text for it.
 * initView reads the record, splits its time into a date string and an hour-minute string, chooses
 * labels from its action and error codes, and wires the submit button. submitExplain posts the
 * text with the current user id and the record id. When the reply's "msg" is true, it returns
 * RESULT_OK to the caller and closes the screen; otherwise it shows a toast.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SignResultBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 申述页面
 */
@Deprecated
public class SignExplainActivity extends BaseActivity {
	private SignExplainActivity mContext;
	private HeadHelper headHelper;
	private LinearLayout mLl_date_area;
	private TextView mTv_date;
	private TextView mTv_type;
	private TextView mTv_des;
	private TextView mTv_time;
	private EditText mEt_des;
	private Button mBt_submit;
	/**
	 * Read from the intent extra "bean"; initView uses its fields directly, so the starting intent
	 * must supply it.
	 */
	private SignResultBean signResultBean;
	/**
	 * Only logged; nothing else reads it.
	 */
	private String transmit_activity;
	private String ymdTime;
	private String hmTime;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_explain);
		mContext = this;
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("申述");
		mLl_date_area = (LinearLayout) findViewById(R.id.ll_date_area_sign_explain);
		mTv_date = (TextView) findViewById(R.id.tv_date_sign_explain);
		mTv_type = (TextView) findViewById(R.id.tv_type_sign_explain);
		mTv_des = (TextView) findViewById(R.id.tv_des_sign_explain);
		mTv_time = (TextView) findViewById(R.id.tv_time_sign_explain);
		mEt_des = (EditText) findViewById(R.id.et_des_sign_explain);
		mBt_submit = (Button) findViewById(R.id.bt_submit_sign_explain);

		signResultBean = (SignResultBean) getIntent().getSerializableExtra("bean");
		transmit_activity = getIntent().getStringExtra("activity");
		CommonUtils.LogPrint("transmit_activity===" + transmit_activity);
		// Both strings come from the same singtime; ymdTime is also compared with the current date
		// below.
		ymdTime = LockDateUtils.getYMDTime(signResultBean.singtime);
		hmTime = LockDateUtils.getHMTime(signResultBean.singtime);
		// 日期
		if (LockDateUtils.getCurrentDate().equals(ymdTime)) {
			mLl_date_area.setVisibility(View.GONE);
		} else {
			mLl_date_area.setVisibility(View.VISIBLE);
			mTv_date.setText(ymdTime);
		}
		// 签到 签退
		if ("0".equals(signResultBean.singact)) {
			mTv_type.setText("签到");
			if ("1".equals(signResultBean.errortype)) {
				mTv_des.setText("迟到");
			} else if ("3".equals(signResultBean.errortype)) {
				mTv_des.setText("缺卡");
			}
		} else {
			mTv_type.setText("签退");
			if ("1".equals(signResultBean.errortype)) {
				mTv_des.setText("早退");
			} else if ("3".equals(signResultBean.errortype)) {
				mTv_des.setText("缺卡");
			}
		}
		// 时间
		mTv_time.setText(hmTime);

		mBt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so it gets the toast
				// instead of a request.
				content = mEt_des.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					mContext.centerToast("请输入申述内容");
				} else {
					// The record's id is sent as signuserid.
					submitExplain(signResultBean.id, content);
				}
			}
		});

	}

	public void submitExplain(String signuserid, String content) {
		mContext.showUiWait();
		RequestBody formBody = new FormBody.Builder().add("lockUserID", MyApp.getUserId_2()).add("signuserid", signuserid).add("content", content).build();
		Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/usersignappeal.do").post(formBody).build();
		// enqueue returns at once, and OkHttp runs the callbacks on a background thread, so the
		// wait indicator stays up until a callback handles it.
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					CommonUtils.LogPrint("申述:" + response);
					String bodycontent = response.body().string();
					// If handleJson yields an empty body, neither the result branch nor the
					// failure toast runs.
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isEmpty(body)) {
						Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
						if (msg) {
							Intent intent = new Intent();
							// The result is set before finish so the caller's onActivityResult
							// sees RESULT_OK; the intent carries no extras.
							mContext.setResult(RESULT_OK, intent);
							mContext.finish();
						} else {
							mContext.showUiToast("申述失败");
						}
					}
				} else {
					CommonUtils.LogPrint("response==" + response);
				}
				// Runs after every HTTP response, successful or not.
				mContext.cancelUiWait();
			}
		});

	}
}
