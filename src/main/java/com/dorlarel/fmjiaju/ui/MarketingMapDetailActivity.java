/*
 * Shows one store's address, staff list and sales figures for a chosen date range. onCreate reads
 * the store name and id from the launching intent and binds the views. It then sends two
 * independent POST requests through the shared OkHttp client: loadInfo fetches the address and
 * staff list once, and loadData fetches the figures for the range held in startTime and endTime.
 * The four range buttons and the DateSwitchUtils callback both call setDate to rewrite that shared
 * range, then call loadData, so only the figures are fetched again. Responses arrive on an OkHttp
 * worker thread and are applied to the views through runOnUiThread.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MapInfoDetailAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.bean.MapInfoDetailBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.DateSwitchUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 营销地图店面详情
 */
public class MarketingMapDetailActivity extends BaseActivity implements View.OnClickListener {

    private MyListView userListView;
    private MarketingMapDetailActivity mContext;
    private HeadHelper headHelper;
    private String headTitle;
    private TextView tvSize, tvType, tvPosition;
    /**
     * The date range sent by loadData; setDate overwrites both fields, and setDate(1) in initdata
     * fills them before the first request.
     */
    private String startTime, endTime;
    private TextView sales_tv, orders_tv, income_tv, customs_tv, custom_flow_tv, back_amount;
    //今天，本周，本月，本年
    private Button select_day_bt, select_week_bt, select_month_bt, select_year_bt;
    /**
     * Read from the intent extra "id" and sent as "storeId" by loadInfo and as "id" by loadData.
     */
    private String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketingmapdetail);
        mContext = this;
        // initTitle must run first because it sets storeId and headTitle, which both requests and
        // showDetail read.
        initTitle();
        // Views are bound before initdata so that the button listeners exist and the response
        // handlers find non-null TextViews.
        initView();
        initdata();
        loadInfo();
    }

    //店面详情
    private void loadInfo() {
        showWait();
        RequestBody formBody = new FormBody.Builder()
                .add("storeId", storeId)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/getstoreuser.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("营销地图店面详情:" + response);
                if (response.isSuccessful()) {
                    // The body stream can be read only once, so it is kept as a string before
                    // NetUtils.handleJson processes it.
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        final List<MapInfoDetailBean> list = JSON.parseArray(body, MapInfoDetailBean.class);
                        // Callbacks from enqueue run off the main thread, so view updates are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null && list.size() > 0) {
                                    showDetail(list.get(0));
                                }
                            }
                        });
                    }
                }
                // Runs after every onResponse, whether the call succeeded or the array was empty;
                // onFailure relies on showFailureInfo instead.
                cancelUiWait();
            }
        });
    }

    /**
     * Fills the address line, falling back to the bare label when address is empty, and hands
     * childUsers to the list adapter.
     */
    private void showDetail(MapInfoDetailBean mapUserDetail) {
        if (!TextUtils.isEmpty(mapUserDetail.address)) {
            tvPosition.setText("店面地址:" + mapUserDetail.address);
        } else {
            tvPosition.setText("店面地址:");
        }
        // Shows headTitle from the intent, not a field of the response.
        tvSize.setText("店面名称：" + headTitle);
        MapInfoDetailAdapter adapter = new MapInfoDetailAdapter(mapUserDetail.childUsers, this);
        userListView.setAdapter(adapter);
    }

    //初始化时间
    private void initdata() {
        // Any range picked in DateSwitchUtils comes back as a selectType code and goes through the
        // same setDate and loadData path as the buttons.
        new DateSwitchUtils(this, null, null, "0", new DateSwitchUtils.ClickType() {
            @Override
            public void onSearch(int selectType) {
                setDate(selectType);
                loadData();
            }
        });
        // Starts on today's range (code 1) and loads the figures immediately.
        setDate(1);
        loadData();
    }

    private void initView() {
        sales_tv = (TextView) findViewById(R.id.ksum_tv);
        orders_tv = (TextView) findViewById(R.id.csum_tv);
        income_tv = (TextView) findViewById(R.id.real_amount);
        customs_tv = (TextView) findViewById(R.id.asum_tv);
        custom_flow_tv = (TextView) findViewById(R.id.zasum_tv);
        back_amount = (TextView) findViewById(R.id.back_amount);

        select_day_bt = (Button) findViewById(R.id.select_day_bt);
        select_week_bt = (Button) findViewById(R.id.select_week_bt);
        select_month_bt = (Button) findViewById(R.id.select_month_bt);
        select_year_bt = (Button) findViewById(R.id.select_year_bt);

        tvSize = (TextView) findViewById(R.id.map_branch_size);
        tvType = (TextView) findViewById(R.id.map_branch_type);
        tvPosition = (TextView) findViewById(R.id.map_branch_position);
        userListView = (MyListView) findViewById(R.id.map_worker_list);

        select_day_bt.setOnClickListener(this);
        select_week_bt.setOnClickListener(this);
        select_month_bt.setOnClickListener(this);
        select_year_bt.setOnClickListener(this);
    }

    private void initTitle() {
        // Concatenation in the title means a missing "type" extra is shown as the text null.
        headTitle = getIntent().getStringExtra("type");
        // The launching intent must carry extras, otherwise getExtras() returns null and this line
        // throws.
        storeId = getIntent().getExtras().getString("id");
        headHelper = HeadHelper.with(this);
        headHelper.setTitleBackgroundWhite(this);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("" + headTitle);
    }

    /**
     * Posts the current range with fixed postType 2 and type 1 for this store, then writes the
     * first MapBean of the reply into the summary TextViews.
     */
    private void loadData() {
        showWait();
        RequestBody formBody = new FormBody.Builder()
                .add("startDate", "" + startTime)
                .add("endDate", "" + endTime)
                .add("postType", "2")
                .add("id", "" + storeId)
                .add("type", "1")
                .build();
        CommonUtils.LogPrint("startTime==" + startTime + ";endDate==" + endTime + ";postType==2;id==" + storeId);
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/getmaprankinfo.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("营销地图详情:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing happens on the UI thread here, unlike loadInfo, which
                                // parses before posting.
                                List<MapBean> mapBeanList = JSON.parseArray(body, MapBean.class);

                                if (mapBeanList != null && mapBeanList.size() > 0) {
                                    MapBean bean = mapBeanList.get(0);
                                    sales_tv.setText(CommonUtils.showText(bean.contractcount));
                                    customs_tv.setText(CommonUtils.showText(bean.addcustomercount));
                                    custom_flow_tv.setText(CommonUtils.showText(bean.contractcount));
                                    orders_tv.setText(CommonUtils.showText(bean.orderCount));
                                    // The amount fields are set as given, without
                                    // CommonUtils.showText.
                                    income_tv.setText(bean.furlprice);
                                    back_amount.setText(bean.refurlprice);
                                }
                            }
                        });
                    }
                }
                cancelUiWait();
            }
        });
    }

    /**
     * The button for the active range is disabled and the other three are enabled, so the current
     * choice cannot be clicked again; each case then resets the range and reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_day_bt:
                select_day_bt.setEnabled(false);
                select_week_bt.setEnabled(true);
                select_month_bt.setEnabled(true);
                select_year_bt.setEnabled(true);
                setDate(1);
                loadData();
                break;
            case R.id.select_week_bt:
                select_day_bt.setEnabled(true);
                select_week_bt.setEnabled(false);
                select_month_bt.setEnabled(true);
                select_year_bt.setEnabled(true);
                setDate(2);
                loadData();
                break;
            case R.id.select_month_bt:
                select_day_bt.setEnabled(true);
                select_week_bt.setEnabled(true);
                select_month_bt.setEnabled(false);
                select_year_bt.setEnabled(true);
                setDate(3);
                loadData();
                break;
            case R.id.select_year_bt:
                select_day_bt.setEnabled(true);
                select_week_bt.setEnabled(true);
                select_month_bt.setEnabled(true);
                select_year_bt.setEnabled(false);
                setDate(4);
                loadData();

                break;
        }
    }

    /**
     * Maps 1 to 4 to today, this week, this month and this year, each ending today. Any other code
     * leaves startTime and endTime unchanged.
     */
    private void setDate(int i) {
        switch (i) {
            case 1:
                startTime = LockDateUtils.getCurrentDate();
                endTime = LockDateUtils.getCurrentDate();
                break;
            case 2:
                // The offset reaches back to Monday: Wednesday gives (4+5)%7 = 2 days back, Monday
                // gives 0, and Sunday gives (1+5)%7 = 6.
                startTime = LockDateUtils.getSpecificDate(-((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7));
                endTime = LockDateUtils.getCurrentDate();
                break;
            case 3:
                // Day of month 15 gives an offset of -14, which is the distance back to the 1st of
                // the month.
                startTime = LockDateUtils.getSpecificDate(-Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
                endTime = LockDateUtils.getCurrentDate();
                break;
            case 4:
                // Day of year 40 gives -39, which reaches back to the first day of the year.
                startTime = LockDateUtils.getSpecificDate(-Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 1);
                endTime = LockDateUtils.getCurrentDate();
                break;
        }
    }
}
