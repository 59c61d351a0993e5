/*
 * Shows a ranking list with a total amount and a customer total, for the logged-in post type over
 * a chosen date range and period. startTime, endTime and type are shared state: the
 * day/week/month/year clicks and DateSwitchUtils rewrite the range through setDate, the
 * current/previous-period toggles change type, and a result from MarketingMapSelectActivity
 * replaces the range with picked dates. Every change ends in intBranchDetail, which posts the
 * state and refills the shared list on the UI thread. The first request is sent from initView,
 * before initdata creates list and adapter. This works because the response handler is posted to
 * the UI thread and cannot run until onCreate returns.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MarketingDialogAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.DateSwitchUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MarketingMapListDailog extends BaseActivity {
    private MarketingMapListDailog mContext;
    private String startTime;
    private String endTime;
    private ImageView market_left_iv;
    private ImageView market_right_iv, market_select_iv;
    private ListView market_listview;
    private TextView market_tv31_total, market_tv41_total;
    /**
     * Created in initdata and refilled in place by each response.
     */
    private List<MapBean> list;
    /**
     * Used as both the request code and the expected result code for the date picker.
     */
    private final int SELECT_TIEME_CODE = 1;
    private MarketingDialogAdapter adapter;
    /**
     * Sent as "type"; 1 is the current period (left toggle) and 2 the previous one (right toggle).
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketingmaplist);
        mContext = this;
        initView();
        initdata();
    }

    private void initdata() {

        // The disabled icon marks the active period, so the left (current) icon starts disabled to
        // match type = 1.
        market_left_iv.setEnabled(false);
        market_right_iv.setEnabled(true);
        market_select_iv.setEnabled(true);
        list = new ArrayList<>();
        adapter = new MarketingDialogAdapter(this, list);
        market_listview.setAdapter(adapter);
    }

    private void initView() {
        market_left_iv = (ImageView) findViewById(R.id.market_left_iv);
        market_right_iv = (ImageView) findViewById(R.id.market_right_iv);
        market_select_iv = (ImageView) findViewById(R.id.market_select_iv);
        market_listview = (ListView) findViewById(R.id.market_listview);
        market_tv31_total = (TextView) findViewById(R.id.market_tv31_total);
        market_tv41_total = (TextView) findViewById(R.id.market_tv41_total);
        //初始化时间选择器
        new DateSwitchUtils(this, null, null, "0", new DateSwitchUtils.ClickType() {
            @Override
            public void onSearch(int selectType) {
                setDate(selectType);
                intBranchDetail();
            }
        });
        // type must be set before the first request, because intBranchDetail sends it.
        type = 1;
        setDate(1);
        intBranchDetail();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void marketDialogClick(View v) {
        switch (v.getId()) {
            case R.id.select_day_bt://今天
                setDate(1);
                intBranchDetail();
                break;
            case R.id.select_week_bt://本周
                setDate(2);
                intBranchDetail();
                break;
            case R.id.select_month_bt://本月
                setDate(3);
                intBranchDetail();
                break;
            case R.id.select_year_bt://本年
                setDate(4);
                intBranchDetail();
                break;
            case R.id.market_back_rl://返回
                finish();
                break;
            case R.id.market_left_rl://点击本期
                market_left_iv.setEnabled(false);
                market_right_iv.setEnabled(true);
                type = 1;
                intBranchDetail();

                break;
            case R.id.market_right_rl://点击上期
                market_left_iv.setEnabled(true);
                market_right_iv.setEnabled(false);
                type = 2;
                intBranchDetail();

                break;
            case R.id.market_select_rl://点击选择日期
                // The current range is handed to the picker, and the reply is handled in
                // onActivityResult.
                Intent intent = new Intent(this, MarketingMapSelectActivity.class);
                intent.putExtra("sDate", startTime);
                intent.putExtra("eDate", endTime);
                startActivityForResult(intent, SELECT_TIEME_CODE);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                break;

        }
    }

    /**
     * Chooses the id by MyApp.getPostType(). An unlisted post type sends an empty id, and a
     * non-numeric one makes parseInt throw NumberFormatException.
     */
    private void intBranchDetail() {
        showWait();
        String id = "";
        switch (Integer.parseInt(MyApp.getPostType())) {
            case 1://公司
                id = MyApp.getLockBelongDeptId();
                break;
            case 2://部门
                id = MyApp.getBranchId();
                break;
            case 3://个人
                id = MyApp.getUserId_2();
                break;
        }
        RequestBody formBody = new FormBody.Builder()
                .add("startDate", startTime)
                .add("endDate", endTime)
                .add("postType", MyApp.getPostType())
                .add("id", id)
                .add("type", type + "")
                .build();

        CommonUtils.LogPrint("startTime==" + startTime + ";endDate==" + endTime + ";postType==2;id==" + id + ";type==" + type);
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
                CommonUtils.LogPrint("营销地图右上角排行榜:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsed on the UI thread, then copied into the shared list so its
                                // reference stays the one held by the field.
                                List<MapBean> li = JSON.parseArray(body, MapBean.class);
                                list.clear();
                                list.addAll(li);
                                // A fresh adapter is built and set on every reply rather than
                                // notifying the old one.
                                adapter = new MarketingDialogAdapter(MarketingMapListDailog.this, list);
                                // allAmount is read from the top level of the raw response, not
                                // from the string returned by handleJson.
                                String allAmount = (String) JSONObject.parseObject(bodycontent).get("allAmount");
                                market_tv31_total.setText(allAmount);
                                // The customer total is computed by the adapter from the list just
                                // loaded.
                                market_tv41_total.setText(adapter.getTotalCustomer() + "");
                                market_listview.setAdapter(adapter);
                            }
                        });
                    }
                }
                cancelUiWait();
            }
        });
    }

    /**
     * 回调接收值
     *
     * @param requestCode
     * @param resultCode
     * @param date
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        // Only accepts the picker's reply when both the request and result codes are 1 and an
        // Intent came back.
        super.onActivityResult(requestCode, resultCode, date);
        if (requestCode == SELECT_TIEME_CODE && resultCode == SELECT_TIEME_CODE && date != null) {
            startTime = date.getStringExtra("starttime");
            endTime = date.getStringExtra("endtime");
            // Missing or empty dates become "", so FormBody always gets non-null values.
            if (TextUtils.isEmpty(startTime)) startTime = "";
            if (TextUtils.isEmpty(endTime)) endTime = "";
            CommonUtils.LogPrint("MarketingMapListDailog:" + startTime + "===" + endTime);
            // Reloads with the picked range and the current type unchanged.
            intBranchDetail();
        }
    }

    /**
     * Codes 1 to 4 mean today, this week, this month and this year, each ending today. Other codes
     * leave the range untouched.
     */
    private void setDate(int i) {
        switch (i) {
            case 1:
                startTime = LockDateUtils.getCurrentDate();
                endTime = LockDateUtils.getCurrentDate();
                break;
            case 2:
                // 周一为一周的开始，周日回退到本周一
                int dayOfWeek = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK);
                // Wednesday (4) gives -4+2 = -2, Monday (2) gives 0, and Sunday, the value 1, is
                // special-cased to -6.
                startTime = LockDateUtils.getSpecificDate(dayOfWeek == Calendar.SUNDAY ? -6 : -dayOfWeek + 2);
                endTime = LockDateUtils.getCurrentDate();
                break;
            case 3:
                // Day of month 15 gives -14, the distance back to the 1st.
                startTime = LockDateUtils.getSpecificDate(-Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
                endTime = LockDateUtils.getCurrentDate();
                break;
            case 4:
                // Day of year 40 gives -39, the distance back to the first day of the year.
                startTime = LockDateUtils.getSpecificDate(-Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 1);
                endTime = LockDateUtils.getCurrentDate();
                break;
        }
    }
}
