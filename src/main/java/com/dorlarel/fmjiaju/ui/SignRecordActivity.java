/*
 * Shows a month calendar of sign-in records, marks certain dates with a red border, and reloads
 * sign details whenever the user taps a day. onCreate prepares the shared Calendar and the
 * exception-date list, then initView sets up the header and SignUtils, attaches a
 * CaldroidFragment, and requests sign data for the full weeks shown around the current month. The
 * tap listener, the exception-date list and the SignUtils helper share state: each tap re-queries
 * SignUtils for that day and restyles the date if it is in the list. onDestroy stops the SignUtils
 * location client.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.SignUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.caldroid.CaldroidFragment;
import com.dorlarel.fmjiaju.widget.caldroid.CaldroidListener;
import com.dorlarel.fmjiaju.widget.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 考勤记录界面
 */
@Deprecated
public class SignRecordActivity extends BaseActivity {

    /**
     * Kept as a field so the anonymous calendar listener and the OkHttp callback can reach the
     * activity.
     */
    private SignRecordActivity mContext;
    private HeadHelper headHelper;

    private SignUtils signUtils;

    // CaldroidFragment
    private CaldroidFragment caldroidFragment;
    private Calendar cal;
    /**
     * Filled only by setCustomResourceForDates and scanned on every date tap to decide whether the
     * tapped day gets the exception background.
     */
    private ArrayList<Date> quesDateList;//异常日期记录
    private Date blueDate, greenDate;
    /**
     * Every day in the whole weeks covering the current month; only its first and last entries are
     * used, as the request range.
     */
    private ArrayList<DateTime> dateTimeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_record);
        mContext = this;

        // Both objects must exist before initView, which reads cal for month and year and lets
        // setCustomResourceForDates append to quesDateList.
        cal = Calendar.getInstance();
        quesDateList = new ArrayList<>();

        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("考勤记录");

        signUtils = new SignUtils(mContext);
        // Sign actions start bound to today; onSelectDate rebinds them to whichever day is tapped.
        signUtils.initSignClickEvent(new Date());
        signUtils.getMapLocation(null, null);
        signUtils.getSignRule();
        // Start and end are both today's date, so the first query covers a single day.
        signUtils.getSignInfo(LockDateUtils.getCurrentDate(), LockDateUtils.getCurrentDate(), null);

        // Setup caldroid fragment
        caldroidFragment = new CaldroidFragment();

        //Setup arguments
        // If Activity is created after rotation
        if (savedInstanceState != null) {
            // After recreation the fragment takes its saved state instead of the fresh arguments
            // below.
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            // If activity is created from fresh
            Bundle args = new Bundle();
            // Calendar.MONTH is zero-based, so January is read as 0 and passed as 1.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);//支持左右滑动月份
            args.putBoolean("sixWeeksInCalendar", false);//滑动月份时要不要显示上下月的日期
            caldroidFragment.setArguments(args);
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so a recreated activity does not stack a second calendar in
        // R.id.calendar1.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        //获取整周的时间范围，相当于求上个月的几天、和下个月的几天
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        // Pads the month to whole Sunday-first weeks, so a month starting on a Wednesday begins
        // with the Sunday before the 1st.
        dateTimeList = CalendarHelper.getFullWeeks(month, year, CaldroidFragment.SUNDAY, false);
        int size = dateTimeList.size();
        Date firstDate = CalendarHelper.convertDateTimeToDate(dateTimeList.get(0));
        Date lastDate = CalendarHelper.convertDateTimeToDate(dateTimeList.get(size - 1));
        String firstStr = LockDateUtils.df.format(firstDate);
        String lastStr = LockDateUtils.df.format(lastDate);
        getSignMonthInfo(firstStr, lastStr);

        //显示异常日期
        setCustomResourceForDates();
        // Today's date starts selected, matching the single-day query made above.
        caldroidFragment.setSelectedDate(new Date());
        // Setup Caldroid
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // The old selection is cleared first so only one date is highlighted at a time.
                caldroidFragment.clearSelectedDates();//清除背景选中状态
                caldroidFragment.setSelectedDate(date);//设置选中背景
                // 判断选中的日期是否在异常日期集合中
                for (int i = 0; i < quesDateList.size(); i++) {
                    // For a tapped exception date, the border is removed and setQuesDate applies
                    // its own background, so the selection does not hide the exception mark.
                    if (LockDateUtils.inSameDay(date, quesDateList.get(i))) {
                        caldroidFragment.clearBackgroundDrawableForDate(date);//清除该日期的background
                        caldroidFragment.setQuesDate(quesDateList.get(i));//设置异常日期背景
                    }
                }

                String dateStr = LockDateUtils.df.format(date);
                // The same date string is sent as both start and end, so only the tapped day is
                // queried.
                signUtils.getSignInfo(dateStr, dateStr, null);//获取所选日期的签到信息
                signUtils.initSignClickEvent(date);//按所选日期初始化签到点击事件
            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onLongClickDate(Date date, View view) {
                mContext.centerToast("Long click " + LockDateUtils.sdf.format(date));
            }

            @Override
            public void onCaldroidViewCreated() {
            }

        };

        caldroidFragment.setCaldroidListener(listener);
    }

    /**
     * 设置异常日期的背景
     */
    private void setCustomResourceForDates() {
        // Marks the dates exactly 7 days before and 7 days after today, and records both in
        // quesDateList for the tap check.
        Calendar cal = Calendar.getInstance();
        // 7 days ago
        cal.add(Calendar.DATE, -7);
        blueDate = cal.getTime();

        // 7 days later
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 7);
        greenDate = cal.getTime();
        //假数据
        quesDateList.add(blueDate);
        quesDateList.add(greenDate);

        if (caldroidFragment != null) {
            // blueDate gets the red border only when getMonth() does not return 2; greenDate
            // always gets it.
            if (blueDate.getMonth() != 2) {
                caldroidFragment.setBackgroundDrawableForDate(UIUtils.getDrawable(R.drawable.caldroid_red_border), blueDate);
            }
            caldroidFragment.setBackgroundDrawableForDate(UIUtils.getDrawable(R.drawable.caldroid_red_border), greenDate);
        }
    }
    /**
     * 获取签到数据源
     *
     * @param startdate    开始日期
     * @param enddate      结束日期
     *                     登录用户ID--lockUserID
     *                     签到开始日期--startdate
     *                     签到结束日期--enddate
     */
    public void getSignMonthInfo(String startdate, String enddate) {
        // Posts the user id and the date range as form fields; the call runs asynchronously, so
        // this method returns before any data arrives.
        RequestBody body = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("startdate", startdate)
                .add("enddate", enddate)
                .build();
        String url = "https://203.0.113.10:8080/mob/api/usersigninfo.do";
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("整月签到信息:" + response);
                    // string() consumes the body, so it is read once here and the result is handed
                    // to NetUtils.handleJson.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!TextUtils.isEmpty(body)) {
                    }
                } else {
                    CommonUtils.LogPrint("response=" + response);
                }
                // Runs for both successful and unsuccessful responses, but not in onFailure.
                mContext.cancelUiWait();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The location client is stopped only if SignUtils created one; super.onDestroy runs last.
        if (signUtils.mLocClient!=null)
            signUtils.mLocClient.stop();
        super.onDestroy();
    }
}
