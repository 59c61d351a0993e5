/*
 * Activity screen that collects a new customer's name, mobile, three-level region, street address
 * and referral source, checks them when the header's right-hand action is tapped, and posts them
 * as a form to one of two server endpoints. On start it reads a prefilled name and the caller's
 * name from the Intent and fetches the customer-source list in the background. When the caller is
 * MineMarketUserActivity it also shows a store picker fed by StoreUtils. Wheel popups fill the
 * region, source and store text views, and onActivityResult fills the internal referrer from a
 * colleague picker. Submission reads region codes from the last region popup, so a region must be
 * picked on this screen before submitting.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CuUserSourceBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.CityWheelSelectPopupWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
import com.dorlarel.fmjiaju.wheel.view.WheelView;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Silences Android lint's CutPasteId check, which flags findViewById calls that look copy-pasted.
 */
@SuppressLint("CutPasteId")
public class CustomerFileActivity extends BaseActivity implements View.OnClickListener {

	private HeadHelper headHelper;
	private EditText mEt_name;
	private EditText mEt_phone;
	private LinearLayout mll_province;
	private TextView mTv_province;
	private EditText mEt_address;
	private LinearLayout mLl_sourcearea;
	private TextView mTv_source;
	private LinearLayout mLl_innersourcearea;
	private TextView mTv_innersource;
	private LinearLayout mLl_outsourcearea;
	/**
	 * Form values captured when the header action is tapped; the submit methods read them after
	 * validation has passed.
	 */
	protected String name;
	protected String phone;
	private  String province;
	protected String address;
	private EditText mEt_outsourcename;
	private EditText mEt_outsourcephone;
	private EditText mEt_outsourcecompany;
	/**
	 * Region codes taken from the region wheel at submit time; index 0, 1 and 2 are sent as
	 * divisionF, divisionS and divisionT.
	 */
	protected String[] code;
	/**
	 * Replaced by a new popup on each region-row tap and still null before the first tap; both
	 * submit methods read its wheelHelper for the codes.
	 */
	private CityWheelSelectPopupWindow popupWindow;
	private ColleagueUsersDao colleagueUsersDao;
	private WheelSelectPopupWindow sourcePop;
	/**
	 * Kept parallel to sourceStr: sourceStr[i] is the name of sourceList.get(i). sourceStr stays
	 * null until the source request answers, and the source row ignores taps until then.
	 */
	private List<CuUserSourceBean> sourceList;
	private String[] sourceStr;
	private String username;
	/**
	 * Colleague user ID returned by the colleague picker; a non-empty value is what lets an
	 * internal-referral source pass validation.
	 */
	private String collId;
	/**
	 * The four guide fields are set by the source branch in the header action and then passed
	 * unchanged to the chosen submit method.
	 */
	private String guideSourceId;
	private String guideSourceUserId;
	private String guideSourceName;
	private String guideSourceMobile;
	/**
	 * Wheel data with one inner list per wheel column; the source and store popups share it and
	 * clear it before each use.
	 */
	private List<List<String>> list;
	private List<String> strList;
	private WheelSelectPopupWindow mPopupWindow;
	/**
	 * Caller name from the "activity" extra; if it contains MineMarketUserActivity's simple name,
	 * the store picker is shown and the market-customer endpoint is used.
	 */
	private String transmitActivity;
	/**
	 * Store groups from StoreUtils, flattened into storeList; storeNamesList holds the names in
	 * the same order, so a name's index also finds its bean.
	 */
	private List<StoreDivisionBean> storeGroupList;
	private List<ColleagueStoresBean> storeList;
	private List<String> storeNamesList;
	private LinearLayout mLl_storearea;
	private TextView mTv_store;
	private View mLine_store;
	private CustomerFileActivity mContext;
	private LockCustomerDao customerDao;
	private Map<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.dorlarel.fmjiaju.R.layout.activity_customer_file);
		mContext = this;
		// The DAOs are fetched before initView so the later callbacks can use them.
		customerDao = LockCustomerDao.getInstance(mContext);
		colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
		// Must run before initView, which reads username and transmitActivity.
		getData();
		initView();
	}

	/**
	 * Reads the Intent extras and creates the empty lists that the network and popup callbacks
	 * later fill.
	 */
	private void getData() {
		username = getIntent().getStringExtra("username") ;
		transmitActivity = getIntent().getStringExtra("activity");
		sourceList = new ArrayList<CuUserSourceBean>();
		list = new ArrayList<List<String>>();
	}

	private void initView() {
		initHead();
		mEt_name = (EditText) findViewById(R.id.et_name_customer_file);
		mEt_phone = (EditText) findViewById(R.id.et_phone_customer_file);
		mll_province = (LinearLayout) findViewById(R.id.ll_province_customer_file);
		mTv_province = (TextView) findViewById(R.id.tv_province_customer_file);
		mEt_address = (EditText) findViewById(R.id.et_address_customer_file);
		mLl_sourcearea = (LinearLayout) findViewById(R.id.ll_sourcearea_customer_file);
		mTv_source = (TextView) findViewById(R.id.tv_source_customer_file);
		mLl_innersourcearea=(LinearLayout) findViewById(R.id.ll_innersourcearea_customer_file);
		mTv_innersource = (TextView) findViewById(R.id.tv_innersource_customer_file);
		mLl_outsourcearea=(LinearLayout) findViewById(R.id.ll_outsourcearea_customer_file);
		mEt_outsourcename = (EditText) findViewById(R.id.et_outsourcename_customer_file);
		mEt_outsourcephone = (EditText) findViewById(R.id.et_outsourcephone_customer_file);
		mEt_outsourcecompany = (EditText) findViewById(R.id.et_outsourcecompany_customer_file);
		mLl_storearea = (LinearLayout) findViewById(R.id.ll_storearea_customer_file);
		mTv_store = (TextView) findViewById(R.id.tv_store_customer_file);
		mLine_store = findViewById(R.id.line_store_customer_file);
		mll_province.setOnClickListener(this);
		mLl_sourcearea.setOnClickListener(this);
		mLl_innersourcearea.setOnClickListener(this);

		map = new HashMap<String, Object>();
		// A name passed by the caller is prefilled; an absent or empty extra leaves the field
		// blank.
		if(!TextUtils.isEmpty(username)){
			mEt_name.setText(username);
		}
		// Applies the name and address length limits from ConstParam to the two fields.
		EditTextUtils.initSearch(mContext, mEt_name, null, ConstParam.name_limit);
		EditTextUtils.initSearch(mContext, mEt_address, null, ConstParam.address_limit);
		// Runs asynchronously; until it answers, sourceStr is null and the source row does
		// nothing.
		getUserSourceList();

//从市场客户页进入时，显示门店选择并加载门店列表
		if (transmitActivity!=null&&transmitActivity.contains(MineMarketUserActivity.class.getSimpleName())) {
			// Store flow only: the store row is shown and made clickable, and its lists are
			// created empty so the popup has something to read before loading finishes.
			mLl_storearea.setVisibility(View.VISIBLE);
			mLl_storearea.setOnClickListener(this);
			storeList = new ArrayList<ColleagueStoresBean>();
			storeNamesList = new ArrayList<String>();
			// The listener reads storeGroupList, which is the value this same call returns, so it
			// depends on being invoked after getStoreList has returned.
			storeGroupList = StoreUtils.getStoreList(mContext, MyApp.getLockBelongDeptId(), new DataGetListener() {
				@Override
				public void onClick(View view, Map<String, Object> dataMap) {
				  // Flattens the groups in order; for example, groups with 2 and 3 stores give
				  // five names, the first group's two coming first.
				  for (StoreDivisionBean bean : storeGroupList) {
							storeList.addAll(bean.stores);
						}
						String[] storeNames=new String[storeList.size()];
						for(int i=0;i<storeList.size();i++){
							storeNames[i]=storeList.get(i).name;
						}
						storeNamesList = Arrays.asList(storeNames);
					}
			});
		}
	}

	/**
	 * Sets up the header with the title "新建客户" (new customer) and the "完成" (done) action, whose
	 * listener validates the form and calls submit.
	 */
	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("新建客户");
		headHelper.mTv_head_right.setText("完成");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard first so toasts and the next screen are not covered.
				CommonUtils.hideSoftKeyboard(mContext);
                name=mEt_name.getText().toString().trim();
                phone=mEt_phone.getText().toString().trim();
                province=mTv_province.getText().toString().trim();
                address=mEt_address.getText().toString().trim();

				if(TextUtils.isEmpty(address))
				{
					address="";
				}
				// Checks run in order, and the first one that fails shows a centered toast and
				// stops without sending anything.
				if(TextUtils.isEmpty(name))
				{
					centerToast("姓名不能为空");
					return;
				}
				if(TextUtils.isEmpty(phone))
				{
					centerToast("电话号码不能为空");
					return;
				}
				if(!CommonUtils.isMobilePhone(phone))
				{
					centerToast("请输入正确的电话号码");
					return;
				}
				// The region text holds a comma only after the region popup has written
				// "province,city,district", so this rejects a region that was never picked.
				if(!province.contains(","))
				{
					centerToast("地址选择不能为空");
					return;
				}
				if(TextUtils.isEmpty(address))
				{
					centerToast("详细地址不能为空");
					return;
				}

				// The source text picks the branch: text containing "内部推荐" (internal referral)
				// needs a picked colleague, text containing "外部推荐" (external referral) needs a
				// name and a valid mobile, and any other source needs only its id. Each branch
				// sets all four guide fields, which overwrites values left by an earlier tap.
				String source = mTv_source.getText().toString().trim();
				String outsourcename = mEt_outsourcename.getText().toString().trim();
				String outsourcephone = mEt_outsourcephone.getText().toString().trim();

				if(TextUtils.isEmpty(source))
				{
					centerToast("请选择客户来源");
					return;
				}
				else if (source.contains("内部推荐"))
				{
					if (!TextUtils.isEmpty(collId)) {
						// getSourceBean returns an empty bean when no name matches, so the id can
						// be null.
						CuUserSourceBean sourceBean = getSourceBean(source);
						guideSourceId = sourceBean.id;
						guideSourceUserId = collId;
						guideSourceName = mTv_innersource.getText().toString().trim();
						// Internal referrals send the colleague through guideSourceUserId and
						// leave the mobile empty.
						guideSourceMobile = "";
					} else {
						centerToast("内部推荐人不能为空");
						return;
					}
				}
				else if(source.contains("外部推荐"))
				{
					if (TextUtils.isEmpty(outsourcename)) {
						centerToast("外部推荐人姓名不能为空");
						return;
					} else if (TextUtils.isEmpty(outsourcephone)) {
						centerToast("外部推荐人电话不能为空");
						return;
					} else if (!CommonUtils.isMobilePhone(outsourcephone)) {
						centerToast("请输入外部推荐人正确的电话号码");
						return;
					} else {
						CuUserSourceBean sourceBean = getSourceBean(source);
						guideSourceId = sourceBean.id;
						// External referrals carry a typed name and mobile and no user ID.
						guideSourceUserId = "";
						guideSourceName = outsourcename;
						guideSourceMobile = outsourcephone;
					}
				}
				else
				{
					// Plain sources send only the source id and leave the three referrer fields
					// empty.
					CuUserSourceBean sourceBean = getSourceBean(source);
					guideSourceId = sourceBean.id;
					guideSourceUserId = "";
					guideSourceName ="";
					guideSourceMobile = "";
				}
				submit();
			}
		});

	}

	private void submit() {
		// The caller's name decides between the market-customer endpoint with a chosen store and
		// the sales endpoint that uses the user's own branch.
		if (transmitActivity!=null&&transmitActivity.contains(MineMarketUserActivity.class.getSimpleName())) {
			String storeName = mTv_store.getText().toString();
			// With no store picked, only a toast is shown and no request is made.
			if(TextUtils.isEmpty(storeName)){
				centerToast("请选择门店");
			}else {
				// storeNamesList and storeList share an order, so the name's index selects its
				// bean; for example, the name at index 2 maps to storeList.get(2).
				ColleagueStoresBean storesBean = storeList.get(storeNamesList.indexOf(storeName));
				//从市场客户页进入时，手动添加市场客户
				SubmitMarketCustFile(storesBean.id, guideSourceId, guideSourceUserId,
						guideSourceName, guideSourceMobile);
			}
		}else {
			//销售人员手动添加客户备案
			SubmitCustomerFile(guideSourceId, guideSourceUserId,
					guideSourceName, guideSourceMobile);
		}
	}

	//手动添加市场客户
	protected void SubmitMarketCustFile(String storeId, String guideSourceId, String guideSourceUserId, String guideSourceName, String guideSourceMobile) {
		// Shows the wait indicator; the response handler below cancels it.
		mContext.showUiWait();
		// Reads the codes of the region last picked in the wheel, one each for province, city and
		// district.
		code = popupWindow.wheelHelper.getCode();
		String url = "https://203.0.113.10:8080/mob/api/addMarkUser.do";
		FormBody.Builder builder = new FormBody.Builder();
		// Sends the current user's ID as markId and the picked store as the branch, along with the
		// same customer and referral fields as the sales request.
		builder.add("markId", MyApp.getUserId_2())
				.add("lockBranchID", storeId)
				.add("cuName", name)
				.add("mobile", phone)
				.add("divisionF", code[0])
				.add("divisionS", code[1])
				.add("divisionT", code[2])
				.add("address", address)
				.add("guideSourceId", guideSourceId)
				.add("guideSourceUserId", guideSourceUserId)
				.add("guideSourceName", guideSourceName)
				.add("guideSourceMobile", guideSourceMobile);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(formBody)
				.build();
		// OkHttp runs these callbacks on a background thread, not the UI thread.
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException arg1) {
						mContext.showFailureInfo(mContext, arg1);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						CommonUtils.LogPrint("手动添加市场客户:" + response);
						if (response.isSuccessful()) {
							// The body can be read only once, so it is kept as a string before
							// parsing.
							String bodycontent = response.body().string();
							JSONObject ret= JSONObject.parseObject(bodycontent);
							// Success is a status of "Success" in any letter case; the activity
							// then returns RESULT_OK to its caller and closes, and any other
							// status shows the server's error text.
							String status = (String) ret.get("status");
							String error = (String) ret.get("error");
							if ("Success".equalsIgnoreCase(status)) { // 添加成功后返回上一页
								setResult(RESULT_OK);
								CustomerFileActivity.this.finish();
							} else {
								CommonUtils.showDebugUiToast(mContext, error);
							}
						}
						mContext.cancelUiWait();
					}
				});
	}

	 // 销售人员手动添加客户
	protected void SubmitCustomerFile(String guideSourceId, String guideSourceUserId, String guideSourceName, String guideSourceMobile) {
		// Same form as the market request, but sent as the current user with MyApp's branch ID,
		// and the reply is read as a customer record.
		mContext.showUiWait();
		code = popupWindow.wheelHelper.getCode();
		CommonUtils.LogPrint("guideSourceId=="+guideSourceId+";guideSourceUserId=="+guideSourceUserId+";guideSourceName=="+guideSourceName+";guideSourceMobile=="+guideSourceMobile);
		String url = "https://203.0.113.10:8080/mob/api/addcust.do";
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("lockUserID", MyApp.getUserId_2())
				.add("lockBranchID", MyApp.getBranchId())
				.add("cuName", name)
				.add("mobile", phone)
				.add("divisionF", code[0])
				.add("divisionS", code[1])
				.add("divisionT", code[2])
				.add("address", address)
				.add("guideSourceId", guideSourceId)
				.add("guideSourceUserId", guideSourceUserId)
				.add("guideSourceName", guideSourceName)
				.add("guideSourceMobile", guideSourceMobile);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("手动添加客户:" + response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					// NetUtils.handleJson extracts the payload; an empty result skips everything
					// below except cancelling the wait.
					String body = NetUtils.handleJson(mContext,bodycontent);
					if (!NetUtils.isEmpty(body)) {
						CustomerBean gsonInfo = MyApp.getGson().fromJson(body, CustomerBean.class);
						// A reply without a customer userId is treated as failure and nothing is
						// stored locally.
						if(TextUtils.isEmpty(gsonInfo.userId))
						{
							mContext.showUiToast("添加新客户失败，客户id为空");
						}
						else
						{
							// Saves the new customer in the local database and records its add
							// time, then opens its ChatUserInfoActivity page with the bean under
							// "bean" and closes this screen.
							customerDao.insertCustomer("0",gsonInfo);
							customerDao.updateCustomerNewAddTime(gsonInfo.userId);

							mContext.showUiToast( "添加新客户成功" );
							Intent intent = new Intent(mContext, ChatUserInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean", gsonInfo);
							intent.putExtras(bundle);
							startActivity(intent);
							mContext.finish();
						}
					}
				}
				mContext.cancelUiWait();
			}
		});
	}

	/**
	 * Posts the department ID and turns the returned JSON array into sourceList beans plus the
	 * parallel sourceStr names used by the source wheel.
	 */
	private void getUserSourceList() {
		String url = "https://203.0.113.10:8080/mob/api/usersourcelist.do";
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("lockBelongDeptId", MyApp.getLockBelongDeptId());
		RequestBody formBody = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

					@Override
					public void onFailure(Call call, IOException arg1) {
						mContext.showFailureInfo(mContext, arg1);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						CommonUtils.LogPrint("客户来源列表接口:" + response);
						if (response.isSuccessful()) {
							String bodycontent = response.body().string();
							final String body = NetUtils.handleJson(mContext, bodycontent);
							if (!NetUtils.isArrayEmpty(body)) {
								// Clearing before refilling keeps one copy of each source if the
								// list is loaded again.
								sourceList.clear();
								JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
								// Sized to the array length here so the index-by-index fill on the
								// UI thread can write into it.
								sourceStr = new String[Jarray.size()];
								mContext.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// Converts and adds each element on the UI thread, where
										// the source popup and the header action read these lists.
										for (int i = 0; i < Jarray.size(); i++) {
											CuUserSourceBean gsonInfo = MyApp.getGson().fromJson(Jarray.get(i), CuUserSourceBean.class);
											sourceList.add(gsonInfo);
											sourceStr[i] = gsonInfo.name;
										}
									}
								});
								
							}
						}
						mContext.cancelUiWait();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each row tap hides the keyboard first, then the view ID selects the popup or screen to
		// open.
		CommonUtils.hideSoftKeyboard(mContext);
		switch (v.getId()) {
			case R.id.ll_province_customer_file:
				// The current region text is handed to setDefaultAddress below so the wheel opens
				// at the earlier choice.
				province = mTv_province.getText().toString().trim();
				popupWindow = new CityWheelSelectPopupWindow(mContext, new CityWheelSelectPopupWindow.WindowOnWheelChangedListener() {
					@Override
					public void WindowonChanged(WheelView wheel, int oldValue, int newValue) {
						// Each wheel movement rewrites the text as "province,city,district" from
						// the wheel helper's current names.
						mTv_province.setText(popupWindow.wheelHelper.mCurrentProviceName + "," + popupWindow.wheelHelper.mCurrentCityName + "," + popupWindow.wheelHelper.mCurrentDistrictName);
					}
				});
				popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_customer_file));
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// If the popup closes without any wheel movement, the text has no comma
						// and is set to the first entry of each list, but only when all three
						// lists are non-empty.
						if (!mTv_province.getText().toString().trim().contains(",")) {
							if (popupWindow.wheelHelper != null) {
								if (popupWindow.wheelHelper.provinceList.size() > 0 && popupWindow.wheelHelper.cityList.size() > 0 && popupWindow.wheelHelper.districtList.size() > 0) {
									mTv_province.setText(popupWindow.wheelHelper.provinceList.get(0).getName() + "," + popupWindow.wheelHelper.cityList.get(0).getName() + "," + popupWindow.wheelHelper.districtList.get(0).getName());
								}
							}
						}
					}
				});
				popupWindow.wheelHelper.setDefaultAddress(province);
				break;

			case R.id.ll_sourcearea_customer_file:
				// While the source request is pending, sourceStr is null and this tap does
				// nothing.
				if (sourceStr != null) {
					list.clear();
					strList = Arrays.asList(sourceStr);
					CommonUtils.LogPrint("strList.size=="+strList.size());
					list.add(strList);
					sourcePop = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
						@Override
						public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
							// The "first" key holds the index picked in the first wheel column.
							mTv_source.setText(strList.get(map.get("first")));
							if (strList.size() == 1) {
								mTv_source.setText(strList.get(0));
							}
						}
					});
					sourcePop.showPopupWindow(mContext.findViewById(R.id.ll_area_customer_file));
					sourcePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							String sourceorg = mTv_source.getText().toString().trim();
							// Closing with nothing picked selects the first source, when there is
							// one.
							if (TextUtils.isEmpty(sourceorg) && strList.size() > 0) {
								mTv_source.setText(strList.get(0));
							}
							String source=mTv_source.getText().toString().trim();
							// Only an exact match on "内部推荐人" (internal referrer) or "外部推荐人"
							// (external referrer) shows that referrer's input area and the store
							// divider line; any other source hides both areas and the line.
							if("内部推荐人".equals(source))
							{
								mLl_innersourcearea.setVisibility(View.VISIBLE);
								mLl_outsourcearea.setVisibility(View.GONE);
								mLine_store.setVisibility(View.VISIBLE);
							}
							else if("外部推荐人".equals(source))
							{
								mLl_innersourcearea.setVisibility(View.GONE);
								mLl_outsourcearea.setVisibility(View.VISIBLE);
								mLine_store.setVisibility(View.VISIBLE);
							}
							else{
								mLl_innersourcearea.setVisibility(View.GONE);
								mLl_outsourcearea.setVisibility(View.GONE);
								mLine_store.setVisibility(View.GONE);
							}
						}
					});
				}
				break;

			case R.id.ll_innersourcearea_customer_file:
				// Opens the colleague picker with request code 0, which onActivityResult handles;
				// this screen's class name and a "type" of false go as extras.
				Intent intent = new Intent(mContext, ColleageSinglePickActivity.class);
				intent.putExtra("activity", CustomerFileActivity.class.getName());
				intent.putExtra("type", false);
				mContext.startActivityForResult(intent, 0);
				break;
//门店选择
			case R.id.ll_storearea_customer_file:
				// Reuses the shared wheel list with the store names; the list is empty until the
				// StoreUtils listener has run.
				list.clear();
				list.add(storeNamesList);
				mPopupWindow = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
					@Override
					public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
						mTv_store.setText(storeNamesList.get(map.get("first")));
						if (storeNamesList.size() == 1) {
							mTv_store.setText(storeNamesList.get(0));
						}
					}
				});
				mPopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_customer_file));
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						String store = mTv_store.getText().toString().trim();
						// Closing with nothing picked selects the first store, when there is one.
						if (TextUtils.isEmpty(store) && storeNamesList.size() > 0) {
							mTv_store.setText(storeNamesList.get(0));
						}
					}
				});
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK replies are handled; request code 0 is the colleague picker.
		if (resultCode == RESULT_OK) {
		switch (requestCode) {

			case 0:
				  // The returned "userID" becomes collId and is looked up in the local colleague
				  // table to show the colleague's name.
				  collId = intent.getStringExtra("userID");
				  ColleagueUsersBean colleagueUsersBean = colleagueUsersDao.getColleagueByid(collId);
				  mTv_innersource.setText(colleagueUsersBean.name);
				break;
		}
	}
	// Passed to the superclass whatever the result code.
	super.onActivityResult(requestCode, resultCode, intent);
}

	/**
	 * Scans every source and keeps the last one whose name equals the text; for example, with
	 * sources named A and B, "B" returns the second bean. With no match it returns a new empty
	 * bean.
	 */
	private CuUserSourceBean getSourceBean(String source) {
		CuUserSourceBean bean = new CuUserSourceBean();
		for (int i = 0; i < sourceList.size(); i++) {
			if (sourceList.get(i).name.equals(source)) {
				bean = sourceList.get(i);
			}
		}
		return bean;
	}
}
