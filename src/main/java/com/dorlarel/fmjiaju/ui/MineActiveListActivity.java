/*
 * Shows a customer activity ranking that reloads whenever the date range or the ranking tab
 * changes. refreshList reads the date-range choice saved in shared preferences and turns it into
 * start and end timestamps. It then maps the checked radio button to a type code and calls
 * getListData. getListData clears the list and posts the branch, department, dates and type as a
 * form. On success it parses the returned JSON array into CustomerBean items on the UI thread. A
 * request counter makes the screen drop responses from requests that a newer one has replaced.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.ScreenUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ActiveListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.DateSwitchUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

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

public class MineActiveListActivity extends BaseActivity{
	private MineActiveListActivity mContext;
	/**
	 * Shared by the indicator for its whole life: initIndicate sets the width, and each tab change
	 * only moves leftMargin before the params are reapplied.
	 */
	private FrameLayout.LayoutParams params;
	private ListView mLv;
	private ImageView mIv_indicate;
	private  int indicateWidth;
	private HeadHelper headHelper;
	private List<CustomerBean> list;
	private ActiveListAdapter adapter;
	private DateSwitchUtils dateSwitchUtils;
	
	private RadioGroup mRadio_group;
	private RadioButton mRb_first;
	private RadioButton mRb_second;
	private RadioButton mRb_third;
	private RadioButton mRb_fourth;
	private RadioButton mRb_fifth;
	private RadioButton mRb_sixth;
	
	private String type;
	private String startTime;
	private String endTime;
	/**
	 * Appended to a date string to cover the whole day, for example "<date> 00:00:00" through
	 * "<date> 23:59:59".
	 */
	private String startTimeRemark = " 00:00:00";
	private String endTimeRemark = " 23:59:59";
	
	/**
	 * Labels handed to DateSwitchUtils. A tap there leads back here through refreshList.
	 */
	private String[] dateTabs = {"日","周","月","年","自定义"};
	/**
	 * Divides the screen width for the indicator's width and offsets; a 1080 px screen gives 270
	 * px segments.
	 */
	private int tabNum = 4;
	/**
	 * Incremented by every getListData call; a response is applied only if the value it captured
	 * still matches.
	 */
	private int requestSeq;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_active);

		mContext = this;
		initData();
		initView();
	}

	private void initData() {
		list = new ArrayList<CustomerBean>();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("客户活跃榜");
		
		dateSwitchUtils = new DateSwitchUtils(mContext, null, null, R.id.ll_active_area, new DataGetListener() {
			
			@Override
			public void onClick(View view, Map<String, Object> resultMap) {
				refreshList();
			}
		});
		dateSwitchUtils.setDateTabs(dateTabs);
		
		// Starting bounds of today; refreshList overwrites them at the end of initView.
		startTime = LockDateUtils.getCurrentDate()+startTimeRemark;
		endTime = LockDateUtils.getCurrentDate()+endTimeRemark;
		
		mIv_indicate = (ImageView) findViewById(R.id.iv_indicate_mine_active);
		mRadio_group = (RadioGroup) findViewById(R.id.radio_group_mine_active);
		mRb_first = (RadioButton) findViewById(R.id.rb_first_mine_active);
		mRb_second = (RadioButton) findViewById(R.id.rb_second_mine_active);
		mRb_third = (RadioButton) findViewById(R.id.rb_third_mine_active);
		mRb_fourth = (RadioButton) findViewById(R.id.rb_fourth_mine_active);
		mRb_fifth = (RadioButton) findViewById(R.id.rb_fifth_mine_active);
		mRb_sixth = (RadioButton) findViewById(R.id.rb_sixth_mine_active);

		initIndicate();
		// Checked before the listener is attached, so this does not start a request; refreshList
		// at the end of initView does the first load.
		mRadio_group.check(R.id.rb_first_mine_active);
		mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Moves the indicator and reloads with the current bounds. For a 1080 px screen,
				// the fourth button gives 1080*2/4 = 540. The first and sixth buttons have no case
				// here, so they only reapply the unchanged params and send no request.
				switch (checkedId) {				
				
				case R.id.rb_second_mine_active:
					params.leftMargin = 0;
					getListData(startTime,endTime,"1");
					break;
				case R.id.rb_third_mine_active:
					params.leftMargin = ScreenUtils.getScreenWidth(mContext)/tabNum;
					getListData(startTime,endTime,"2");
					break;
				case R.id.rb_fourth_mine_active:
					params.leftMargin = ScreenUtils.getScreenWidth(mContext)*2/tabNum;
					getListData(startTime,endTime,"3");
					break;
				case R.id.rb_fifth_mine_active:
					params.leftMargin = ScreenUtils.getScreenWidth(mContext)*3/tabNum;
					getListData(startTime,endTime,"4");
					break;	
				
				}
				mIv_indicate.setLayoutParams(params);
			}

		});

		mLv = (ListView) findViewById(R.id.lv_list_mine_active);
		adapter = new ActiveListAdapter(mContext, list);
		mLv.setAdapter(adapter);
		refreshList();
	}
	
	protected void refreshList(){
		// The flag defaults to "1" (today). A stored value that is not a number would make the
		// parseInt below throw.
		String dateFlag = MyApp.getSP(mContext, "selectDateFlag", "1");
		String selectStartTime = MyApp.getSP(mContext, "Date_startTime", "");
		String selectEndTime = MyApp.getSP(mContext, "Date_endTime", "");
				
		switch (Integer.parseInt(dateFlag)) {
		case 1:
			startTime = LockDateUtils.getCurrentDate()+startTimeRemark;
			endTime =LockDateUtils.getCurrentDate()+endTimeRemark;
			
			break;
		case 2:
			startTime = LockDateUtils.getMondayOfThisWeek()+startTimeRemark;
			endTime = LockDateUtils.getCurrentDate()+endTimeRemark;
			
			break;
		case 3:
			startTime = LockDateUtils.getFirstOfThisMonth()+startTimeRemark;
			endTime = LockDateUtils.getCurrentDate()+endTimeRemark;
			
			break;
		case 4:
			startTime = LockDateUtils.getFirstOfThisYear()+startTimeRemark;
			endTime = LockDateUtils.getCurrentDate()+endTimeRemark;
			
			break;
		case 5:
			// If either stored custom date is empty, the previous startTime and endTime stay in
			// use.
			if(!TextUtils.isEmpty(selectStartTime) && !TextUtils.isEmpty(selectEndTime)){
				startTime = selectStartTime+startTimeRemark;
				endTime = selectEndTime+endTimeRemark;
			}
			break;
		default:
			break;
		}
		
		// Maps the checked button to the type code sent to the server; the first and second
		// buttons both send "1".
		switch (mRadio_group.getCheckedRadioButtonId()) {
		case R.id.rb_first_mine_active:
			getListData(startTime,endTime,"1");
			break;
		case R.id.rb_second_mine_active:
			getListData(startTime,endTime,"1");
			break;
		case R.id.rb_third_mine_active:
			getListData(startTime,endTime,"2");
			break;
		case R.id.rb_fourth_mine_active:
			getListData(startTime,endTime,"3");
			break;
		case R.id.rb_fifth_mine_active:
			getListData(startTime,endTime,"4");
			break;
		case R.id.rb_sixth_mine_active:
			getListData(startTime,endTime,"5");
			break;

		}
		
	}

	/**
	 * 获取记录列表
	 */
	private void getListData(String startTime,String endTime,String type) {
		// Taken before the early return, so even a skipped call invalidates any response still in
		// flight.
		final int seq = ++requestSeq;
		// Cleared and pushed to the adapter before the empty-bounds check, so the list shows empty
		// when no range is available.
		list.clear();
		adapter.refreshData(list);
		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
			return;
		}
		mContext.showUiWait();
		RequestBody formBody = new FormBody.Builder().add("lockBranchID", MyApp.getBranchId())
				.add("lockBelongDeptId", MyApp.getLockBelongDeptId())
				.add("startDate",startTime) // 开始时间
				.add("endDate",endTime) // 结束时间
				.add("type",type)
				.build();
		CommonUtils.LogPrint("lockBranchID=="+MyApp.getBranchId()+"lockBelongDeptId=="+MyApp.getLockBelongDeptId()
				+";startTime=="+startTime+";endTime=="+endTime+";type ==="+type );
		Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/orguseractlist.do")
				.post(formBody).build();

		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				CommonUtils.LogPrint("活跃榜:" + arg1);
				if (arg1.isSuccessful()) {
					// Reads the whole body into a string, which can be consumed only once.
					String bodycontent = arg1.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					// Only a body that NetUtils reports as a non-empty array is parsed; other
					// bodies leave the list cleared and just end the wait.
					if (!NetUtils.isArrayEmpty(body)) {
						// Parsed on the callback thread; only the changes to the adapter-backed
						// list run on the UI thread.
						final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A newer getListData call has already cleared the list, so this
								// older result is discarded.
								if (seq != requestSeq) {
									return;
								}
								for (JsonElement obj : Jarray) {
									CustomerBean gsonInfo = MyApp.getGson().fromJson(obj, CustomerBean.class);
									list.add(gsonInfo);
								}
								if (adapter != null) {
									adapter.refreshData(list);
								}
							}
						});

					}
				}
				// Runs for successful, unsuccessful and empty responses alike; for a parsed array
				// it runs before the posted UI update.
				mContext.cancelUiWait();

			}
		});
	}

	private void initIndicate() {
		// One segment of screen width, with a height of 1.5 dp. The first tab's text is coloured
		// to match because it is the initially checked tab.
		indicateWidth = ScreenUtils.getScreenWidth(mContext) / tabNum;
		params = new FrameLayout.LayoutParams(indicateWidth,
				EaseCommonUtils.dp2px(mContext, 1.5f));
		mIv_indicate.setLayoutParams(params);
		mIv_indicate.setBackgroundColor(UIUtils.getColor(R.color.app_red));
		mRb_first.setTextColor(UIUtils.getColor(R.color.app_red));
	}

}
