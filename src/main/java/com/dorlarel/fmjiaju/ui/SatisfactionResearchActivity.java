/*
 * Runs a customer satisfaction survey screen. On start it asks the server for this customer's
 * stored result. If the reply is "[]" it fetches the questions and lists them with a tappable
 * signature area; otherwise it shows the first stored result read-only, with its signature and
 * date. All requests go through OkHttp enqueue, so replies arrive on a background thread and are
 * handed to runOnUiThread before views change. Submitting needs a drawn signature, builds
 * submit_json from the question adapter's answers, posts it, and on success returns RESULT_OK and
 * finishes.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SatisQuestionAdapter;
import com.dorlarel.fmjiaju.adapter.SatisResultAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.QuesResultBean;
import com.dorlarel.fmjiaju.bean.ResearchQuesBean;
import com.dorlarel.fmjiaju.bean.ResearchResultBean;
import com.dorlarel.fmjiaju.bean.SubmitResearchBean;
import com.dorlarel.fmjiaju.chat.CustomerSettingActivity;
import com.dorlarel.fmjiaju.dialog.SignatureDrawPopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SatisfactionResearchActivity extends BaseActivity {

	/**
	 * Holds this activity so the anonymous callbacks and listeners can reach its views and
	 * helpers.
	 */
	private SatisfactionResearchActivity	mContext;
	private HeadHelper				headHelper;
	private List<ResearchQuesBean>	ques_List;
	private SatisQuestionAdapter	ques_Adapter;
	private SatisResultAdapter		result_Adapter;
	private CustomerBean			customerBean;
	/**
	 * Stays null until the signature popup returns a drawing, and the submit click refuses to send
	 * while it is null.
	 */
	private Bitmap					signBitmap	= null;
	/**
	 * Built in the header click handler just before sumbitResearch reads it, so it must be set
	 * before that call.
	 */
	protected String				submit_json;
	/**
	 * Taken from the first question only; if no questions arrive it stays empty and submission is
	 * skipped.
	 */
	private String					surveyId;
	protected SignatureDrawPopupWindow mpopupWindow;
	protected ImageView				mIv_select;
	private LinearLayout			mLl_signature;
	private ImageView				mIv_signature;
	private TextView				mTv_date;
	private ListView				mLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_satisfaction_research);
		mContext = SatisfactionResearchActivity.this;
		// initView must run first because getResult reads customerBean.userId.
		initView();
		getResult();// 首先去请求调查结果,如果调查结果是空的,在去拉问卷
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("满意度调查");
		ques_List = new ArrayList<>();

		// The customer passed in under the "bean" extra; its userId goes into both the result
		// request and the submission.
		customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
		mLl_signature = (LinearLayout) findViewById(R.id.ll_signature_satisfaction_research);
		mIv_signature = (ImageView) findViewById(R.id.iv_signature_satisfaction_research);
		mTv_date = (TextView) findViewById(R.id.tv_date_satisfaction_research);
		mLv = (ListView) findViewById(R.id.lv_satisfaction_research);
	}

	/**
	 * 获取调查问卷的结果
	 */
	private void getResult() {
		showUiWait();
		RequestBody formBody = new FormBody.Builder()
				.add("userId", customerBean.userId)
				.add("lockUserID", MyApp.getUserId_2())
				.build();

		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/getresult.do")
				.post(formBody)
				.build();
		// enqueue delivers onFailure and onResponse on an OkHttp worker thread, not the UI thread.
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("问卷结果:" + response);
				if (response.isSuccessful()) {
					// The body can be read only once, so it is kept in a local string.
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					// Only the exact text "[]" counts as no stored result and starts the question
					// fetch; any other body not flagged by NetUtils.isArrayEmpty is parsed as a
					// JSON array.
					if ("[]".equals(body)) {//空集合,拉取问卷
						getQuestion();
					} else if (!NetUtils.isArrayEmpty(body)) {
						JsonArray jsonArray = MyApp.getJsonParser().parse(body)
								.getAsJsonArray();
						// Only the first element is shown, even if the server returns several
						// results.
						if (jsonArray.size() > 0) {
							final ResearchResultBean bean = MyApp.getGson().fromJson(jsonArray.get(0),
									ResearchResultBean.class);
							// Views may only be changed on the UI thread, so the page switch is
							// posted there.
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showResultPage(bean);
								}
							});
						}
					}
				}
				cancelUiWait();
			}
		});

	}

	/*
	 * 请求调查问卷的数据
	 */
	private void getQuestion() {
		showUiWait();
		// The question endpoint is posted with an empty form, because it takes no parameters.
		RequestBody formBody = new FormBody.Builder()
				.build();
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/getquestion.do")
				.post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("问卷信息:" + response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isArrayEmpty(body)) {
						// Cleared so that each fetch replaces the earlier question list instead of
						// appending to it.
						ques_List.clear();
						final JsonArray jsonArray = MyApp.getJsonParser().parse(body)
								.getAsJsonArray();

						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Parsing and adding happen inside the UI runnable, so the list is
								// filled on the same thread the adapter reads it from.
								for (JsonElement element : jsonArray) {
									final ResearchQuesBean bean = MyApp.getGson().fromJson
											(element, ResearchQuesBean.class);//获取问题
									ques_List.add(bean);
								}
								showQuestionPage(ques_List);
							}
						});
					}
				}
				cancelUiWait();
			}
		});
	}

	/**
	 * 展示问卷的页面
	 */
	private void showQuestionPage(List<ResearchQuesBean> list) {
		initQuesHead();
		ques_Adapter = new SatisQuestionAdapter(list);
		mLv.setAdapter(ques_Adapter);
		// An empty or null list leaves surveyId unset, which later blocks submission.
		if (list != null && list.size() > 0) {
			surveyId = list.get(0).surveyId;
		}
		mLl_signature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出签名对话框
				mpopupWindow = new SignatureDrawPopupWindow(mContext, new SignatureDrawPopupWindow.OnGetDataListener() {
					@Override
					public void onGetDataClick(Bitmap bitmap) {
						// The drawn bitmap is kept for submission, shown in place, and stamped
						// with today's date.
						signBitmap = bitmap;
						mIv_signature.setImageBitmap(bitmap);
						mTv_date.setText(LockDateUtils.getCurrentDate());
					}
				});
				mpopupWindow.showPopupWindow(findViewById(R.id.ll_satisfaction_area));

			}
		});
	}

	/**
	 * 展示结果页面
	 */
	private void showResultPage(ResearchResultBean gsonInfo) {
		initResultHead();
		result_Adapter = new SatisResultAdapter(gsonInfo.questionResults);
		mLv.setAdapter(result_Adapter);
		// The stored signature arrives as a string and is turned back into a bitmap by BitmapHelp.
		Bitmap bitmap = BitmapHelp.stringtoBitmap(gsonInfo.signature);
		mIv_signature.setImageBitmap(bitmap);// 设置签名图片的显示
		// The date comes from the first answer's createDate; with no answers the date text is left
		// unchanged.
		if (gsonInfo.questionResults != null && gsonInfo.questionResults.size() > 0) {
			mTv_date.setText(gsonInfo.questionResults.get(0).createDate);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A result with request code 0 carries a bitmap under the "bitmap" extra; it only
			// updates the display and date and does not set signBitmap, so only a popup drawing is
			// submitted.
			case 0:
				Bundle extras = data.getExtras();
				Bitmap bitmap = extras.getParcelable("bitmap");
				mIv_signature.setImageBitmap(bitmap);
				mTv_date.setText(LockDateUtils.getCurrentDate());
				break;
			default:
				break;
		}
	}

	// 展示结果页面的头部
	private void initResultHead() {
		// Only the title changes here; the submit button is never shown on the result page.
		headHelper.mHead_title.setText("满意度调查(已完成)");
	}

	// 展示问卷页面的头部
	private void initQuesHead() {
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("完成");
		// The header's right-hand "完成" button becomes the submit trigger for the question page.
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 提交问卷调查

				if (signBitmap != null) {
					SubmitResearchBean bean = new SubmitResearchBean();
					List<QuesResultBean> quesResult = new ArrayList<QuesResultBean>();
					// The adapter's map uses question ids as keys and answers as values, each cast
					// to String. For example, {"q1":"满意"} becomes one QuesResultBean with
					// questionId "q1" and result "满意".
					Map<String, Object> map = ques_Adapter.getResult();
					Set<String> keys = map.keySet();// 首先获取key的值

					if (keys != null) {
						Iterator<String> iterator = keys.iterator();
						while (iterator.hasNext()) {
							String key = iterator.next();
							String value = (String) map.get(key);

							QuesResultBean quesResultBean = new QuesResultBean();
							quesResultBean.questionId = key;
							quesResultBean.result = value;
							quesResult.add(quesResultBean);
							CommonUtils.LogPrint("quesResultBean.questionId==" + quesResultBean.questionId +
									";quesResultBean.result==" + quesResultBean.result);
						}
					}
					// The signature bitmap is encoded to a string by BitmapHelp so it can travel
					// inside the JSON.
					bean.signature = BitmapHelp.bitmaptoString(signBitmap, 100);
					bean.questionResults = quesResult;
					// guideId is the logged-in user from MyApp, while userId is the surveyed
					// customer.
					bean.guideId = MyApp.getUserId_2();
					bean.surveyId = surveyId;
					bean.userId = customerBean.userId;
					submit_json = MyApp.getGson().toJson(bean);
					CommonUtils.LogPrint("json==" + submit_json);
					CommonUtils.LogPrint("满意度调查的结果是：====="
							+ MyApp.getGson().toJson(bean.questionResults)
							+ "bean.guideId==" + MyApp.getUserId_2() + ";bean.surveyId==" + bean.surveyId
							+ "bean.userId==" + bean.userId);
					
					// If surveyId is empty or customerBean is null, the click ends quietly with no
					// request and no message.
					if (!TextUtils.isEmpty(surveyId)
							&& customerBean != null && !"".equals(customerBean) && submit_json != null) {
						sumbitResearch();
					}
				} else {
					centerToast("签名不能为空");
				}
			}
		});
	}

	/**
	 * 提交满意度调查
	 */
	protected void sumbitResearch() {
		showUiWait();
		// The whole submission is sent as one Gson JSON string in the form field "json".
		RequestBody formBody = new FormBody.Builder()
				.add("json", submit_json)
				.build();

		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/subresult.do")
				.post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("提交调查问卷:" + response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isEmpty(body)) {
						// Success depends on the boolean "msg" field of the reply. When it is true
						// the activity sets RESULT_OK, with an intent naming
						// CustomerSettingActivity, and closes.
						Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
						if (msg) {
							mContext.showUiToast("提交成功");
							Intent intent = new Intent(mContext, CustomerSettingActivity.class);
							mContext.setResult(Activity.RESULT_OK, intent);
							mContext.finish();
						} else {
							mContext.showUiToast("提交失败");
						}
					}
				}
				cancelUiWait();
			}
		});
	}
}
