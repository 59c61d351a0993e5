/*
 * Collects a shop-patrol plan (one executor, stores, start and end dates, optional repeat period)
 * and posts it as JSON to a server. The executor and period come back from child screens through
 * onActivityResult, and the dates come from wheel popups that write into the date text views. The
 * store selection is read from the global MyApp.selectList and the "select_store" preference,
 * which onResume displays and onDestroy resets. On save, submitPatrol checks the inputs in order,
 * getPeriodAndStores turns them into cycle fields and per-store results, and publish sends the
 * form asynchronously.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.MessageBean;
import com.dorlarel.fmjiaju.bean.PatrolBean;
import com.dorlarel.fmjiaju.bean.PatrolResultBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Screen for creating a patrol plan. Its fields are filled step by step by user actions and are
 * read together only when the save button is pressed.
 */
@Deprecated
public class CreateShopPatrolActivity extends BaseActivity implements View.OnClickListener{
    private CreateShopPatrolActivity mContext;
    private LinearLayout mLl_executor_area,mLl_store_area,mLl_setperoid_area;
    private TextView mTv_executor,mTv_store,mTv_start,mTv_end,mTv_period,mTv_period_type;
    private CheckBox mCb_period;
    private Button mBt_save;
    private HeadHelper headHelper;
    private WheelSelectPopupWindow startDatePopupWindow,endtDatePopupWindow;
    /**
     * Reused holder for the three wheel columns (year, month, day). Each date click clears it and
     * refills it before a popup is built.
     */
    private List<List<String>> list;
    private ColleagueUsersDao colleagueUsersDao;
    /**
     * Executor's user id from request code 2. Null until a colleague is picked, and save is
     * refused while it is empty.
     */
    private String exexCollId;
    private int cycleType = 0;//巡检周期类型 0:单次,1:每天,2:每周,3:每月
    private String cycleValue = "";//每月传日期：1-31
    //日期选择一级数据（年）
    private List<String> listYear;
    //日期选择二级数据（月）
    private List<String> listMonth;
    //日期选择三级数据（日）
    private List<String> listDay;
    //三级级联天数
    private List<String> dayOfMonthFull;
    /**
     * Rebuilt on every successful save with one entry per selected store, each carrying the same
     * executor id.
     */
    private List<PatrolResultBean> resultsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shoppatrol);
        mContext = this;
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        // initData must run before any date click, because the wheel listeners index into these
        // lists.
        initData();
        initView();
    }

    private void initData() {
        list = new ArrayList<>();
        listYear = LockDateUtils.getAfterYear();
        listMonth = LockDateUtils.getBirthMonth();
        // Fixed day labels for year "1", month "01". The listeners take the visible day text from
        // this list by wheel index, not from the list shown in the popup.
        dayOfMonthFull = Arrays.asList(LockDateUtils.getCountDayOfMonth("1", "01"));
        listDay = LockDateUtils.getBirthDay();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("新增巡店计划");
        mLl_executor_area = (LinearLayout) findViewById(R.id.ll_executor_area_create_patrol);
        mLl_store_area = (LinearLayout) findViewById(R.id.ll_store_area_create_patrol);
        mTv_executor = (TextView) findViewById(R.id.tv_executor_create_patrol);
        mTv_store = (TextView) findViewById(R.id.tv_store_create_patrol);
        mTv_start = (TextView) findViewById(R.id.tv_start_create_patrol);
        mTv_end = (TextView) findViewById(R.id.tv_end_create_patrol);
        mTv_period_type = (TextView) findViewById(R.id.tv_period_type_create_patrol);
        mCb_period = (CheckBox) findViewById(R.id.cb_create_patrol);
        mLl_setperoid_area = (LinearLayout) findViewById(R.id.ll_setperoid_area_create_patrol);
        mTv_period = (TextView) findViewById(R.id.tv_period_create_patrol);
        mBt_save = (Button) findViewById(R.id.bt_save_create_patrol);

        // Hidden until the repeat checkbox is ticked. getPeriodAndStores also reads the checkbox,
        // so cycle fields are sent only when it is checked.
        mLl_setperoid_area.setVisibility(View.GONE);
        mCb_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCb_period.isChecked()) {
                    mLl_setperoid_area.setVisibility(View.VISIBLE);
                    mTv_period_type.setText("重复");
                } else {
                    mLl_setperoid_area.setVisibility(View.GONE);
                    mTv_period_type.setText("不重复");
                }
            }
        });

        mLl_executor_area.setOnClickListener(this);
        mLl_store_area.setOnClickListener(this);
        mTv_start.setOnClickListener(this);
        mTv_end.setOnClickListener(this);
        mLl_setperoid_area.setOnClickListener(this);
        mBt_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_executor_area_create_patrol:
                Intent intent_exec = new Intent(mContext,ColleageSinglePickActivity.class);
                intent_exec.putExtra("activity",CreateShopPatrolActivity.class.getName());
                intent_exec.putExtra("type",true);
                // Request code 2 is handled in onActivityResult, which stores the returned
                // "userID" and shows the colleague's name.
                mContext.startActivityForResult(intent_exec,2);
                break;
            case R.id.ll_store_area_create_patrol:
                // Opened without a result code. The store choice comes back through global state
                // that onResume reads.
                mContext.openActivity(PatrolStoreListActivity.class);
                break;
            case R.id.tv_start_create_patrol:
                list.clear();
                list.add(listYear);
                list.add(listMonth);
                list.add(listDay);
                // A new popup is built on every start-date click. The end-date popup below is
                // built once and reused.
                startDatePopupWindow = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                        // When the year (1) or month (2) wheel moves, the day column is reloaded
                        // with that month's day count. The field text is then rebuilt from the
                        // current "first", "second" and "third" indices.
                        if (which == 1) {
                            if (oldValue != newValue) {
                                startDatePopupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(newValue), listMonth.get(map.get("second"))));
                            }
                        } else if (which == 2) {
                            if (oldValue != newValue) {
                                startDatePopupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(map.get("first")), listMonth.get(newValue)));
                            }
                        }
                        mTv_start.setText(listYear.get(map.get("first")) + "-" + listMonth.get(map.get("second")) + "-" + dayOfMonthFull.get(map.get("third")));
                    }
                });
                startDatePopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_create_shopinspect_plan_area));
                break;
            case R.id.tv_end_create_patrol:
                list.clear();
                list.add(listYear);
                list.add(listMonth);
                list.add(listDay);
                if (endtDatePopupWindow == null) {
                    endtDatePopupWindow = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
                        @Override
                        public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                            if (which == 1) {
                                if (oldValue != newValue) {
                                    endtDatePopupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(newValue), listMonth.get(map.get("second"))));
                                }
                            } else if (which == 2) {
                                if (oldValue != newValue) {
                                    endtDatePopupWindow.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(map.get("first")), listMonth.get(newValue)));
                                }
                            }
                            mTv_end.setText((listYear.get(map.get("first"))) + "-" + (listMonth.get(map.get("second"))) + "-" + (dayOfMonthFull.get(map.get("third"))));
                        }
                    });
                }
                endtDatePopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_create_shopinspect_plan_area));
                break;
            case R.id.ll_setperoid_area_create_patrol:
                String period = mTv_period.getText().toString().trim();
                Intent intent = new Intent(mContext,PeriodSettingActivity.class);
                intent.putExtra("select_period",period);
                // Request code 1 returns a "select_period" string that replaces the period text.
                // The current text is passed in so the period screen can show it.
                mContext.startActivityForResult(intent,1);
                break;
            case R.id.bt_save_create_patrol:
                submitPatrol();
                break;
        }
    }

    private void submitPatrol() {
        String startDate = mTv_start.getText().toString().trim();
        String endDate = mTv_end.getText().toString().trim();
        // Checks run in order and only the first failure is shown. A date field that does not yet
        // contain "-" counts as not chosen.
        if (TextUtils.isEmpty(exexCollId)) {
            mContext.centerToast("请选择执行人");
        } else if(MyApp.selectList.size() == 0){
            mContext.centerToast("请选择巡店店铺");
        } else if(!startDate.contains("-")){
            mContext.centerToast("请选择起始时间");
        } else if(java.sql.Date.valueOf(startDate).before(java.sql.Date.valueOf(new java.sql.Date(System.currentTimeMillis()).toString()))){
            mContext.centerToast("开始时间不能早于今天");
        } else if(!endDate.contains("-")){
            mContext.centerToast("请选择结束时间");
        } else if(java.sql.Date.valueOf(startDate).after(java.sql.Date.valueOf(endDate))){
            mContext.centerToast("起始日期不能晚于结束日期");
        } else {
            // Must run before the bean is built, since it sets cycleType, cycleValue and
            // resultsList, which are passed in next.
            getPeriodAndStores();
            PatrolBean patrolBean = new PatrolBean();
            // The 0 and 15 arguments are passed as they stand. The current user id comes from
            // MyApp.getUserId_2().
            patrolBean.toPatrolBean(exexCollId,startDate,endDate,0,cycleType,cycleValue,15,MyApp.getUserId_2(),resultsList);
            String patroljson = MyApp.getGson().toJson(patrolBean);
            CommonUtils.LogPrint("patroljson==" + patroljson);
            publish(patroljson);
        }
    }

    private void publish(String patroljson) {
        // Shown before the call is queued. onResponse hides it again after handling a response.
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("patroljson",patroljson)
                .build();
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/addpatrol.do").post(formBody).build();

        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("我创建巡店计划:" + response);
                    String bodycontent = response.body().string();
                    // The raw body goes through NetUtils.handleJson first. Parsing happens only if
                    // the result is not empty by NetUtils.isEmpty.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        MessageBean gsonInfo = MyApp.getGson().fromJson(body, MessageBean.class);

                        // Status 1 shows success and closes the screen, and status 0 shows a
                        // failure toast. Any other status leaves the screen open with no message.
                        if (gsonInfo.status == 1) {
                            mContext.showUiToast("巡店计划创建成功");
                            mContext.finish();
                        } else if (gsonInfo.status == 0) {
                            mContext.showUiToast("巡店计划创建失败");
                        }
                    }

                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Maps the period text to a cycle code and value by keyword. "天" is checked before "星期" and
     * "每月", so text containing several keywords takes the first match. cycleValue is left
     * unchanged for the one-time case and for text that matches none.
     */
    private void getPeriodAndStores() {
        String period = mTv_period.getText().toString().trim();
        if (!mCb_period.isChecked()) {
            cycleType = 0;
        } else {
            //重复，1:按天,2:按周,3:按月
            if (period.contains("天")) {
                cycleType = 1;
                // Drops the first and last characters of the text. For example, "每3天" becomes "3".
                cycleValue = period.substring(1,period.length()-1);
            } else if (period.contains("星期")) {
                cycleType = 2;
                //将星期date（分段日期选择中的文字）转化为int
                String week = period.charAt(period.length()-1)+"";
                cycleValue = LockDateUtils.getWeekInt(week)+"";
            } else if (period.contains("每月")) {
                cycleType = 3;
                // Drops the first two and the last character. For example, "每月15日" becomes "15".
                cycleValue = period.substring(2,period.length()-1);
            }
        }
        resultsList = new ArrayList<>();
        // Iterates the global selection filled outside this class. Duplicate ids in it would give
        // duplicate results.
        for (String storeId : MyApp.selectList) {
            PatrolResultBean resultBean = new PatrolResultBean();
            resultBean.userId = exexCollId;
            resultBean.storeId = storeId;
            resultsList.add(resultBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results leave the fields as they were. Request code 1 brings back the period
        // text and code 2 brings back the executor.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String period = intent.getStringExtra("select_period");
                    mTv_period.setText(period);
                    break;
                case 2:
                    exexCollId = intent.getStringExtra("userID");
                    // The returned id is looked up in the local colleague table to get a display
                    // name.
                    ColleagueUsersBean colleagueUsersBean = colleagueUsersDao.getColleagueByid(exexCollId);
                    mTv_executor.setText(colleagueUsersBean.name);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the store text shows the latest "select_store"
        // preference after the store list closes.
        String content = MyApp.getSP(mContext,"select_store","");
        mTv_store.setText(content);
        CommonUtils.LogPrint("选中店铺的数量："+MyApp.selectList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global store selection and the saved text so the next plan starts empty. This
        // runs when the screen is destroyed, whether or not the save succeeded.
        MyApp.selectList.clear();
        MyApp.setSP(mContext,"select_store","");
    }
}
