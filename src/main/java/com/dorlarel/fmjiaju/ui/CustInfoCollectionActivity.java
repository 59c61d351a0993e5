/*
 * Runs a customer-information collection screen. It reads the CustomerBean passed under "bean" and
 * loads the customer's stored record through CustomerUtils. When that callback fires, it fetches
 * the list of field definitions from the server. Each definition with status 1 becomes a row in
 * mLl_content, and the row's value view is kept in mHashMap under the field name, pre-filled from
 * cuBelongBean. Tapping a row opens a wheel popup (year/month/day for birthday, year/month for
 * room date, otherwise the field's comma-split options) that writes the choice back into that
 * view. "完成" turns every mapped view into a SubmitCustInfoSetBean, posts them as JSON, and on
 * success updates the local customer record and finishes with RESULT_OK.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustInfoSetBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.SubmitCustInfoSetBean;
import com.dorlarel.fmjiaju.chat.CustomerSettingActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 客户信息采集
 *
 */
public class CustInfoCollectionActivity extends BaseActivity {

	/**
	 * This activity, captured so the OkHttp callbacks and the anonymous listeners can reach it.
	 */
	private CustInfoCollectionActivity mContext;
	private HeadHelper headHelper;
	/**
	 * Local customer store, written only after the server confirms a submission.
	 */
	private LockCustomerDao customerDao;

	private CustomerBean customerBean;

	private LinearLayout mLl_content;
	private TextView mTv_name;
	private TextView mTv_des;

	private WheelSelectPopupWindow mPopupWindow;
	private WheelSelectPopupWindow birthdayPopupWindow;
	private WheelSelectPopupWindow roomDatePopupWindow;
	/**
	 * Column data for whichever wheel popup is opening next; each tap clears it first so columns
	 * from an earlier popup do not pile up.
	 */
	private List<List<String>> list;
	/**
	 * Options of the most recently built or tapped row; the single-column wheel listener indexes
	 * into this field when the wheel moves.
	 */
	private List<String> strList;
	private List<String> listYear;
	private List<String> listMonth;
	private List<String> listDay;
	private List<String> list_afteryear;
	/**
	 * Day labels computed for year "1" and month "01"; the birthday listener turns the third
	 * wheel's position into a label through this list.
	 */
	private List<String> dayOfMonthFull;

	private List<CuBelongBean> cuList;
	private CuBelongBean cuBelongBean;
	/**
	 * Maps a field name to the view holding its value: an EditText for feedback and a TextView
	 * otherwise. getView fills it, and submit and the popups read it. A repeated field name
	 * replaces the earlier view.
	 */
	private HashMap<String, View> mHashMap;

	/**
	 * Field keys as they appear in CustInfoSetBean.name; the same strings are sent back as keys on
	 * submit.
	 */
	private String SEX = "sex";
	private String AGE = "age";
	private String BIRTHDAY = "birthday";
	private String STATURE = "stature";
	private String POSTURE = "posture";
	private String ROLE = "role";
	private String TEMPER = "temper";
	private String JOB = "job";
	private String EDUCATION = "education";
	private String ROOMDATE = "roomDate";
	private String FEEDBACK = "feedback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cust_info_collection);
		mContext = this;
		customerDao = LockCustomerDao.getInstance(mContext);
		// The intent must carry a serializable CustomerBean under "bean", because its userId is
		// read on the next statements.
		customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
		initView();
		// The callback reads the cuList field and takes its first element as the stored record.
		// Field rows are requested only after this, so getView can pre-fill them from
		// cuBelongBean.
		cuList = CustomerUtils.getCustInfo(mContext, MyApp.getBranchId(), customerBean.userId,new DataGetListener() {
			@Override
			public void onClick(View v, Map<String, Object> map) {
				cuBelongBean = cuList.get(0);
				getCustInfoSetList();
			}
		});
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("客户信息采集");
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("完成");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		mLl_content = (LinearLayout) findViewById(R.id.ll_content_cust_info_collection);
		list = new ArrayList<>();
		listYear = LockDateUtils.getBirthYear();
		listMonth = LockDateUtils.getBirthMonth();
		// Arrays.asList gives a fixed-size view of the array.
		dayOfMonthFull = Arrays.asList(LockDateUtils.getCountDayOfMonth("1","01"));
		listDay = LockDateUtils.getBirthDay();
		list_afteryear = LockDateUtils.getAfterYear();
		mHashMap = new HashMap<>();
	}

	/**
	 * Builds one SubmitCustInfoSetBean per mapped field. HashMap iteration order is unspecified,
	 * so the JSON array order may differ from the on-screen order.
	 */
	private void submit() {
		List<SubmitCustInfoSetBean> infoList = new ArrayList<>();

		Iterator<Map.Entry<String, View>> iter = mHashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, View> entry = iter.next();
			String key = entry.getKey();

			SubmitCustInfoSetBean bean = new SubmitCustInfoSetBean();
			// The feedback entry holds an EditText; every other entry holds the TextView stored by
			// getView.
			if (FEEDBACK.equals(key)) {
				EditText mEt_feedback = (EditText) entry.getValue();
				String feedback = mEt_feedback.getText().toString().trim();
				bean.toSubmitInfoBean(key, feedback);
			} else {
				TextView mTv_des = (TextView) entry.getValue();
				String content = mTv_des.getText().toString().trim();
				// Non-empty text other than "女" or "男" is sent unchanged.
				if (SEX.equals(key)) {
					if (TextUtils.isEmpty(content)) {//为空传-1
						content = "-1";
					} else if ("女".equals(content)) {//为女传0
						content = "0";
					} else if ("男".equals(content)) {//为男传1
						content = "1";
					}
				}
				bean.toSubmitInfoBean(key, content);
			}
			infoList.add(bean);
		}


		String setjson = MyApp.getGson().toJson(infoList);
		CommonUtils.LogPrint("belongId==" + customerBean.belongId + ";setjson==" + setjson);
		// The request is sent only when belongId is non-empty; otherwise submit ends after
		// logging.
		if (customerBean != null && !TextUtils.isEmpty(customerBean.belongId))
			submitInfoSet(setjson);


	}


	private void submitInfoSet(String setjson) {
		// The wait indicator is cleared at the end of onResponse.
		showUiWait();
		//2:建立RequestBody，传递请求体
		RequestBody formBody = new FormBody.Builder()
				.add("belongId", customerBean.belongId)
				.add("setjson", setjson)
				.build();

		//3：建立请求
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/custinfoset.do")
				.post(formBody)
				.build();

		//4：发送请求获取结果
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			// OkHttp runs enqueue callbacks on a background thread, not the UI thread.
			@Override
			public void onFailure(Call call, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("提交客户信息采集接口:" + response);
				if (response.isSuccessful()) {//请求成功
					// The response body can be read only once, so it is kept in bodycontent.
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isEmpty(body)) {
						CuBelongBean gsonInfo = MyApp.getGson().fromJson(body, CuBelongBean.class);
						// Success is judged by a non-empty userId in the response. Only sex,
						// birthday, stature and posture are copied back before the local record is
						// saved.
						if (!TextUtils.isEmpty(gsonInfo.userId)) {
							mContext.showUiToast("信息采集成功");
							customerBean.sex = gsonInfo.sex;
							customerBean.birthday = gsonInfo.birthday;
							customerBean.stature = gsonInfo.stature;
							customerBean.posture = gsonInfo.posture;
							customerDao.updateCustomer(customerBean.userId, customerBean);
							Intent intent = new Intent(mContext, CustomerSettingActivity.class);
							// Returns RESULT_OK to the caller and closes the screen.
							mContext.setResult(RESULT_OK, intent);
							mContext.finish();
						} else {
							mContext.showUiToast("信息采集失败");
						}
					}
				}
				cancelUiWait();
			}
		});
	}


	/**
	 * Posts an empty form and builds one row for each returned field whose status is 1.
	 */
	private void getCustInfoSetList() {
		//2:建立RequestBody，传递请求体
		RequestBody formBody = new FormBody.Builder()
				.build();

		//3：建立请求
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/custinfosetlist.do")
				.post(formBody)
				.build();

		//4：发送请求获取结果
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("客户信息采集列表接口:" + response);
				if (response.isSuccessful()) {//请求成功
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isArrayEmpty(body)) {//返回数据不为空
						// Parsing happens on the network thread, and only the view additions are
						// posted to the UI thread, because views must be changed on the main
						// thread.
						final JsonArray jsonArray = MyApp.getJsonParser() // Gson库中的JsonParser类
								.parse(body)
								.getAsJsonArray();
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								for (JsonElement element : jsonArray) {//遍历JSONArray
									CustInfoSetBean bean = MyApp.getGson().fromJson(element, CustInfoSetBean.class);
									// status is a boxed value, so it is checked for null before
									// the comparison unboxes it.
									if (bean.status != null && bean.status == 1) {
										mLl_content.addView(getView(bean));
									}
								}
							}
						});
					}
				}
			}
		});
	}


	/**
	 * Inflates one row for a field definition, registers its value view in mHashMap, pre-fills it
	 * from cuBelongBean and, for non-feedback rows, attaches the wheel popup.
	 */
	private View getView(final CustInfoSetBean bean) {
		View view;
		if (FEEDBACK.equals(bean.name)) {
			view = UIUtils.inflate(R.layout.view_edittext_custinfocoll);
			final EditText mEt_feedback = (EditText) view.findViewById(R.id.et_feedback_custinfocoll);
			if (cuBelongBean != null)
				mEt_feedback.setText(cuBelongBean.feedback);
			mHashMap.put(bean.name, mEt_feedback);
		} else {
			view = UIUtils.inflate(R.layout.view_text_custinfocoll);
			final LinearLayout mLl_textarea = (LinearLayout) view.findViewById(R.id.ll_textarea_custinfocoll);
			// mTv_name and mTv_des are reassigned for every row; each row's own value view stays
			// reachable through mHashMap.
			mTv_name = (TextView) view.findViewById(R.id.tv_name_custinfocoll);
			mTv_des = (TextView) view.findViewById(R.id.tv_des_custinfocoll);

			mTv_name.setText(bean.zhName);

			mHashMap.put(bean.name, mTv_des);//记录每个textview

			if (cuBelongBean != null) {
				// This is the mTv_des just stored for this field.
				TextView des = (TextView) mHashMap.get(bean.name);
				if (SEX.equals(bean.name)) {
					// Only 0 and 1 produce text; any other value leaves the view empty, which
					// submit sends as "-1".
					if (cuBelongBean.sex == 0) {
						des.setText("女");
					} else if (cuBelongBean.sex == 1) {
						des.setText("男");
					}
				} else if (AGE.equals(bean.name)) {
					des.setText(cuBelongBean.age);
				} else if (BIRTHDAY.equals(bean.name)) {
					des.setText(cuBelongBean.birthday);
				} else if (STATURE.equals(bean.name)) {
					des.setText(cuBelongBean.stature);
				} else if (POSTURE.equals(bean.name)) {
					des.setText(cuBelongBean.posture);
				} else if (JOB.equals(bean.name)) {
					des.setText(cuBelongBean.job);
				} else if (EDUCATION.equals(bean.name)) {
					des.setText(cuBelongBean.education);
				} else if (ROOMDATE.equals(bean.name)) {
					des.setText(cuBelongBean.roomDate);
				} else {
					// Other fields show their first option. For example, info "A，B" shows "A".
					strList = getStringList(bean.info);
					if (!strList.isEmpty())
						des.setText(strList.get(0));
				}
			}

			mLl_textarea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!FEEDBACK.equals(bean.name)) {
						CommonUtils.hideSoftKeyboard(mContext);
						// list is shared by all three popup kinds, so it is emptied before new
						// columns are added.
						list.clear();
						if (BIRTHDAY.equals(bean.name)) {
							list.add(listYear);
							list.add(listMonth);
							list.add(listDay);

							birthdayPopupWindow = new WheelSelectPopupWindow(mContext, list,
									new WheelSelectPopupWindow.WheelChangedListener() {
										@Override
										public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
											// When the year wheel (1) or the month wheel (2)
											// actually changes, the day column is rebuilt from
											// getCountDayOfMonth for the selected year and month,
											// so the day count follows the chosen month.
											if (which == 1) {
												if (oldValue != newValue)
													birthdayPopupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(newValue), listMonth.get(map.get("second"))));
											} else if (which == 2) {
												if (oldValue != newValue)
													birthdayPopupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(map.get("first")), listMonth.get(newValue)));
											}

											TextView des = (TextView) mHashMap.get(bean.name);
											// Writes "year-month-day" from the current positions
											// of the three wheels on every change.
											des.setText(listYear.get(map.get("first")) + "-" + listMonth.get(map.get("second")) + "-" + dayOfMonthFull.get(map.get("third")));
										}
									});
							birthdayPopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_cust_info_collection));
							birthdayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									TextView des = (TextView) mHashMap.get(bean.name);
									birthdayPopupWindow.getCurrent(3);
									// On dismiss, the popup's combined three-column value replaces
									// the text when it is non-empty.
									if (!TextUtils.isEmpty(birthdayPopupWindow.getCurrent(3)))
										des.setText(birthdayPopupWindow.getCurrent(3));
								}
							});
						} else if (ROOMDATE.equals(bean.name)) {
							list.add(list_afteryear);
							list.add(listMonth);

							roomDatePopupWindow = new WheelSelectPopupWindow(mContext, list,
									new WheelSelectPopupWindow.WheelChangedListener() {
										@Override
										public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
											TextView des = (TextView) mHashMap.get(bean.name);
											// Writes "year-month" on every wheel change.
											des.setText(list_afteryear.get(map.get("first")) + "-" + listMonth.get(map.get("second")));
										}
									});

							roomDatePopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_cust_info_collection));
							roomDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									TextView des = (TextView) mHashMap.get(bean.name);
									if (!TextUtils.isEmpty(roomDatePopupWindow.getCurrent(2)))
										des.setText(roomDatePopupWindow.getCurrent(2));
								}
							});
							//入住时间显示选中当前的值
							TextView des = (TextView) mHashMap.get(bean.name);
							String defaultTime = des.getText().toString().trim();
							// Text without '-' (empty, or never chosen) is replaced by today's
							// date formatted as yyyy-MM, so the wheels start at the current month.
							if (!defaultTime.contains("-")) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
								defaultTime = sdf.format(Calendar.getInstance().getTimeInMillis());
							}
							// Positions are applied after the popup is shown, using the indices
							// from getdefaultDates.
							roomDatePopupWindow.setDefaultDates(getdefaultDates(defaultTime));
						} else if (!FEEDBACK.equals(bean.name)) {
							// strList is reassigned here so the listener below reads this row's
							// options rather than those of the last row built.
							strList = getStringList(bean.info);
							list.add(strList);

							mPopupWindow = new WheelSelectPopupWindow(mContext, list,
									new WheelSelectPopupWindow.WheelChangedListener() {
										@Override
										public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
											TextView des = (TextView) mHashMap.get(bean.name);

											des.setText(strList.get(map.get("first")));
										}
									});

							mPopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_cust_info_collection));
							mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									TextView des = (TextView) mHashMap.get(bean.name);

									if (!TextUtils.isEmpty(mPopupWindow.getCurrent(1)))
										des.setText(mPopupWindow.getCurrent(1));
								}
							});

						}
					} else {
						EditText et = (EditText) mHashMap.get(bean.name);
						CommonUtils.showSoftKeyboard(mContext, et);
					}
				}
			});
		}
		return view;
	}

	/**
	 * Splits on the full-width comma "，". Text without that comma, including a single option, and
	 * null both give an empty list. For example, "A，B" gives [A, B] and "A" gives [].
	 */
	private List<String> getStringList(String info) {
		List<String> strList = new ArrayList<>();

		if (info != null && info.contains("，")) {
			String[] split = info.split("，");
			strList = Arrays.asList(split);
		}
		return strList;
	}

	/**
	 * 获取编辑入住时间时的默认值
	 */
	private int[] getdefaultDates(String dates) {
		// The result is {0, 0} unless the text splits into exactly two parts. A part missing from
		// list_afteryear or listMonth yields -1. For example, "Y-M" gives the index of Y in
		// list_afteryear and the index of M in listMonth.
		int[] indexs = new int[2];
		if (dates.contains("-")) {
			String[] datesArray = dates.split("-");
			if (datesArray.length == 2) {
				indexs[0] = list_afteryear.indexOf(datesArray[0]);
				indexs[1] = listMonth.indexOf(datesArray[1]);
			}
		}
		return indexs;
	}
}
