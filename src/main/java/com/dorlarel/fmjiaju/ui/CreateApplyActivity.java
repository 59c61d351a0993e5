/*
 * Builds a leave or resignation application form, chosen by the "type" intent extra, and posts the
 * filled form as JSON to a server. On start it fetches the next approver into dealBean and the
 * reason list into str_reason and list_reason; both callbacks store their results on the UI
 * thread. The picker popups in onClick write their choices straight into TextViews, and upload()
 * reads those TextViews back as its only form data. Submission stops with a toast until dealBean
 * holds a first next step with a first user. Resignation reasons come back from
 * ResignationReasonActivity as indexes into list_reason.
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
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ApprovalStepAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApplyResignationBean;
import com.dorlarel.fmjiaju.bean.ApplyVacationBean;
import com.dorlarel.fmjiaju.bean.DealBean;
import com.dorlarel.fmjiaju.bean.IdBean;
import com.dorlarel.fmjiaju.bean.QuesResultBean;
import com.dorlarel.fmjiaju.bean.ResignationInfoBean;
import com.dorlarel.fmjiaju.bean.VacationInfoBean;
import com.dorlarel.fmjiaju.bean.VacationReasonBean;
import com.dorlarel.fmjiaju.dialog.TimeSelectPopupWindow;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HorizontalListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class CreateApplyActivity extends BaseActivity implements View.OnClickListener {
    private HeadHelper headHelper;
    private CreateApplyActivity mContext;
    /**
     * Either "oavacation" or "oaresignation" picks the visible rows, the validation branch and the
     * endpoints; any other value leaves both branches unused.
     */
    private String type;
    private LinearLayout mLl_vacation_reason_area;
    private TextView mTv_vacation_reason;
    /**
     * Starts empty and is replaced on the UI thread by a fixed-size Arrays.asList view over
     * str_reason once the reason request succeeds.
     */
    private List<String> list_reason;
    /**
     * Stays null until getReasonList gets a non-empty array; it is also the array passed to the
     * resignation reason screen.
     */
    private String[] str_reason;
    private TimeSelectPopupWindow vacationStartDatePop;
    private TimeSelectPopupWindow vacationEndDatePop;
    private LinearLayout mLl_vacation_date_area;
    private TextView mTv_vacation_start;
    private TextView mTv_vacation_end;
    private WheelSelectPopupWindow vacationReasonPop;
    /**
     * Column data shared by every wheel popup; it is cleared and refilled before each popup is
     * built, holding one column for the reason and people pickers and three for the year/month/day
     * picker.
     */
    private List<List<String>> list;
    private LinearLayout mLl_vacation_duration_area;
    private EditText mEt_vacation_duration;
    private LinearLayout mLl_resignation_date_area;
    private TextView mTv_resignation_date;
    private List<String> listYear;
    private List<String> listMonth;
    /**
     * Day labels that are indexed by the third wheel position when the resignation date text is
     * formatted.
     */
    private List<String> dayOfMonthFull;
    private List<String> listDay;
    private WheelSelectPopupWindow resignationDatePop;
    private LinearLayout mLl_step_area;
    private HorizontalListView mHlv;
    private LinearLayout mLl_people_area;
    private TextView mTv_people;
    private List<String> list_people;
    /**
     * Fixed entries for the people wheel; the people row is hidden in initView, so that picker is
     * not reachable from the screen as laid out.
     */
    private String[] str_people = {"张三", "李四", "王五", "贾六", "李七"};
    private WheelSelectPopupWindow peoplePop;
    private LinearLayout mLl_resignation_reason_area;
    private TextView mTv_resignation_reason;
    private EditText mEt_remark;
    /**
     * Null until the approver response arrives; publish reads only next.get(0) and that step's
     * first user.
     */
    private DealBean dealBean;
    private String vacation_start;
    private String vacation_end;
    private ApprovalStepAdapter adapter;
    /**
     * Items for the approval step adapter, filled once in initData.
     */
    private List<String> list_cust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        mContext = this;
        // initData must run first: initView reads type and hands list_cust to the adapter.
        initData();
        initView();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        CommonUtils.LogPrint("type==" + type);
        list = new ArrayList<>();
        list_reason = new ArrayList<>();
        // Arrays.asList gives a fixed-size list backed by str_people.
        list_people = Arrays.asList(str_people);
        listYear = LockDateUtils.getAfterYear();
        listMonth = LockDateUtils.getBirthMonth();
        dayOfMonthFull = Arrays.asList(LockDateUtils.getCountDayOfMonth("1", "01"));
        listDay = LockDateUtils.getBirthDay();
        list_cust = new ArrayList<>();
        // list_reason is still empty at this point, so list_cust ends up with the five people
        // entries twice, ten items in all.
        list_cust.addAll(list_reason);
        list_cust.addAll(list_people);
        list_cust.addAll(list_reason);
        list_cust.addAll(list_people);
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("提交");
        // The keyboard is hidden first so that a pending edit in the duration or remark field is
        // not left with the keyboard open after a toast.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(mContext);
                upload();
            }
        });
        mLl_vacation_reason_area = (LinearLayout) findViewById(R.id.ll_vacation_reason_area_apply);
        mTv_vacation_reason = (TextView) findViewById(R.id.tv_vacation_reason_apply);
        mLl_vacation_date_area = (LinearLayout) findViewById(R.id.ll_vacation_date_area_apply);
        mTv_vacation_start = (TextView) findViewById(R.id.tv_vacation_start_date_apply);
        mTv_vacation_end = (TextView) findViewById(R.id.tv_vacation_end_date_apply);
        mLl_vacation_duration_area = (LinearLayout) findViewById(R.id.ll_vacation_duration_area_apply);
        mEt_vacation_duration = (EditText) findViewById(R.id.et_vacation_duration_apply);
        mLl_resignation_date_area = (LinearLayout) findViewById(R.id.ll_resignation_date_area_apply);
        mTv_resignation_date = (TextView) findViewById(R.id.tv_resignation_date_apply);
        mLl_step_area = (LinearLayout) findViewById(R.id.ll_step_area_apply);
        mHlv = (HorizontalListView) findViewById(R.id.hlv_step_apply);
        mLl_people_area = (LinearLayout) findViewById(R.id.ll_people_area_apply);
        mTv_people = (TextView) findViewById(R.id.tv_people_apply);
        mLl_resignation_reason_area = (LinearLayout) findViewById(R.id.ll_resignation_reason_area_apply);
        mTv_resignation_reason = (TextView) findViewById(R.id.tv_resignation_reason_apply);
        mEt_remark = (EditText) findViewById(R.id.et_remark_apply);
        // The step and people rows are hidden for both types; only the reason, date, duration and
        // remark rows change by type.
        mLl_step_area.setVisibility(View.GONE);
        mLl_people_area.setVisibility(View.GONE);
        // A type other than the two handled ones keeps whatever visibility the layout declares.
        if ("oavacation".equals(type)) {
            headHelper.mHead_title.setText("发起请假申请");
            mLl_vacation_reason_area.setVisibility(View.VISIBLE);
            mLl_vacation_date_area.setVisibility(View.VISIBLE);
            mLl_vacation_duration_area.setVisibility(View.VISIBLE);
            mLl_resignation_date_area.setVisibility(View.GONE);
            mLl_resignation_reason_area.setVisibility(View.GONE);
        } else if ("oaresignation".equals(type)) {
            headHelper.mHead_title.setText("发起离职申请");
            mLl_vacation_reason_area.setVisibility(View.GONE);
            mLl_vacation_date_area.setVisibility(View.GONE);
            mLl_vacation_duration_area.setVisibility(View.GONE);
            mLl_resignation_date_area.setVisibility(View.VISIBLE);
            mLl_resignation_reason_area.setVisibility(View.VISIBLE);
        }

        // The adapter gets list_cust as it stands now; later changes to list_reason do not reach
        // it.
        adapter = new ApprovalStepAdapter(mContext, list_cust);
        mHlv.setAdapter(adapter);

        mLl_vacation_reason_area.setOnClickListener(this);
        mTv_vacation_start.setOnClickListener(this);
        mTv_vacation_end.setOnClickListener(this);
        mLl_resignation_date_area.setOnClickListener(this);
        mLl_people_area.setOnClickListener(this);
        mLl_resignation_reason_area.setOnClickListener(this);
        // Both requests start at once; each shows the wait UI and cancels it in its own
        // onResponse.
        getDealList();
        getReasonList();
    }

    private void upload() {
        try {
            if ("oavacation".equals(type)) {
                String vaReason = mTv_vacation_reason.getText().toString().trim();
                String vaStart = mTv_vacation_start.getText().toString().trim();
                String vaEnd = mTv_vacation_end.getText().toString().trim();
                String vaHours = mEt_vacation_duration.getText().toString().trim();
                String remark = mEt_remark.getText().toString().trim();
                // Stays -1 unless both dates were picked, so the comparison check can only reject
                // after the two missing-date checks have passed.
                long flag = -1;
                // The date labels keep a placeholder containing "选择" until a picker writes a time
                // into them, so that word marks an unchosen date.
                if (!vaStart.contains("选择") && !vaEnd.contains("选择")) {
                    Date startDate = LockDateUtils.sdf2.parse(vaStart);
                    Date endDate = LockDateUtils.sdf2.parse(vaEnd);
                    // Any result at or below zero fails the check below, so an end time equal to
                    // the start time is rejected as well as an earlier one.
                    flag = LockDateUtils.compareTwoTime(endDate, startDate);
                }
                // Checks run in form order and only the first failing one shows a toast; nothing
                // is sent unless every field passes.
                if (TextUtils.isEmpty(vaReason)) {
                    mContext.centerToast("请选择请假事由");
                } else if (vaStart.contains("选择")) {
                    mContext.centerToast("请选择请假开始时间");
                } else if (vaEnd.contains("选择")) {
                    mContext.centerToast("请选择请假结束时间");
                } else if (flag <= 0) {
                    mContext.centerToast("结束时间不能早于开始时间");
                } else if (TextUtils.isEmpty(vaHours)) {
                    mContext.centerToast("请输入请假时长");
                } else if (TextUtils.isEmpty(remark)) {
                    mContext.centerToast("请输入备注意见");
                } else {
                    VacationInfoBean infoBean = new VacationInfoBean();
                    ApplyVacationBean vacationBean = new ApplyVacationBean();
                    // Applicant id, name, branch and post come from MyApp; the rest are the
                    // trimmed form values.
                    vacationBean.toApplyVacationBean(MyApp.getUserId_2(), MyApp.getUserName(), MyApp.getBranchName(), MyApp.getPostName(), vaReason, vaStart, vaEnd, vaHours, remark);
                    infoBean.bean = vacationBean;
                    // The form bean is wrapped in an info bean and serialized with the app's
                    // shared Gson, and that JSON string becomes the "infojson" form field.
                    String infojson = MyApp.getGson().toJson(infoBean);
                    publish(infojson);
                }
            } else if ("oaresignation".equals(type)) {
                String regDate = mTv_resignation_date.getText().toString().trim();
                String regReason = mTv_resignation_reason.getText().toString().trim();
                String remark = mEt_remark.getText().toString().trim();
                // Unlike the vacation dates, the resignation fields are only checked for being
                // empty, not for a placeholder word.
                if (TextUtils.isEmpty(regDate)) {
                    mContext.centerToast("请选择离职时间");
                } else if (TextUtils.isEmpty(regReason)) {
                    mContext.centerToast("请选择离职原因");
                } else if (TextUtils.isEmpty(remark)) {
                    mContext.centerToast("请输入备注意见");
                } else {
                    ResignationInfoBean infoBean = new ResignationInfoBean();
                    ApplyResignationBean resignationBean = new ApplyResignationBean();
                    resignationBean.toApplyResignationBean(MyApp.getUserId_2(), MyApp.getUserName(), MyApp.getBranchName(), MyApp.getPostName(), regDate, regReason, remark);
                    infoBean.bean = resignationBean;
                    String infojson = MyApp.getGson().toJson(infoBean);
                    publish(infojson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void publish(String infojson) {
        // The wait UI is shown before the check, so both branches below have to end it: the else
        // branch at once, the request branch in onResponse.
        mContext.showUiWait();
        // Only submit once the next handler has been loaded
        if (!(dealBean == null ||
                dealBean.next == null ||
                dealBean.next.size() == 0 ||
                dealBean.next.get(0) == null ||
                dealBean.next.get(0).users == null ||
                dealBean.next.get(0).users.size() == 0 ||
                dealBean.next.get(0).users.get(0) == null)) {
            CommonUtils.LogPrint("infojson==" + infojson);
            // The three "next" fields come from the first step in dealBean and that step's first
            // user, which the check above guarantees exist.
            RequestBody formBody = new FormBody.Builder()
                    .add("lockUserID", MyApp.getUserId_2())
                    .add("infojson", infojson)
                    .add("nextactivityid", dealBean.next.get(0).activityid)
                    .add("nexttemplateactid", dealBean.next.get(0).templateactid)
                    .add("nextid", dealBean.next.get(0).users.get(0).userid)
                    .build();
            Request request = null;
            // upload only calls publish for the two handled types, so one of these branches always
            // sets the request.
            if ("oavacation".equals(type)) {
                request = new Request.Builder()
                        .url("https://203.0.113.10:8080/mob/api/addvacation.do")
                        .post(formBody)
                        .build();
            } else if ("oaresignation".equals(type)) {
                request = new Request.Builder()
                        .url("https://203.0.113.10:8080/mob/api/addresignation.do")
                        .post(formBody)
                        .build();
            }

            // OkHttp runs these callbacks on a background thread, so UI work is posted with
            // runOnUiThread.
            MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mContext.showFailureInfo(mContext, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-successful HTTP status is only logged; the form stays open and the
                    // user gets no toast.
                    if (response.isSuccessful()) {
                        CommonUtils.LogPrint("提交:" + response);
                        // The response body can be read only once, so it is copied into a String
                        // here.
                        String bodycontent = response.body().string();
                        // handleJson turns the raw body into the payload string; an empty result
                        // skips parsing and leaves the form open.
                        final String body = NetUtils.handleJson(mContext, bodycontent);
                        if (!NetUtils.isEmpty(body)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IdBean gsonInfo = MyApp.getGson().fromJson(body, IdBean.class);
                                    // Success means the server returned a non-empty id; only then
                                    // is the form closed with finish().
                                    if (!TextUtils.isEmpty(gsonInfo.id)) {
                                        mContext.showUiToast("操作成功");
                                        mContext.finish();
                                    } else {
                                        mContext.showUiToast("操作失败，请重新尝试");
                                    }
                                }
                            });
                        }

                    } else {
                        CommonUtils.LogPrint("response:" + response);
                    }
                    // Runs for both success and non-success statuses; onFailure does not call
                    // cancelUiWait here.
                    mContext.cancelUiWait();
                }
            });
        } else {
            mContext.cancelUiWait();
            mContext.centerToast("未获取到处理人，请稍后重试");
        }

    }

    /**
     * Asks for the next handlers of the current user; its result gates every submission through
     * publish.
     */
    public void getDealList() {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/vacationdeal.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("处理人列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Assigned on the UI thread, the same thread that runs the submit
                                // click, so publish reads it without a race.
                                dealBean = MyApp.getGson().fromJson(body, DealBean.class);
                            }
                        });
                    }

                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }

    private void getReasonList() {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .build();
        // The reason endpoint depends on type; type is expected to be one of the two handled
        // values here.
        Request request = null;
        if ("oavacation".equals(type)) {
            request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/vacationreason.do")
                    .post(formBody)
                    .build();
        } else if ("oaresignation".equals(type)) {
            request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/resignationreason.do")
                    .post(formBody)
                    .build();
        }
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("原因列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // isArrayEmpty guards the parse below, which expects the payload to be a JSON
                    // array.
                    if (!NetUtils.isArrayEmpty(body)) {
                        list_reason.clear();
                        // The array is parsed on the background thread, while converting items and
                        // swapping the lists happens on the UI thread.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Sized to the response, so each array element gives one reason
                                // string at the same index.
                                str_reason = new String[Jarray.size()];
                                for (int i = 0; i < Jarray.size(); i++) {
                                    VacationReasonBean gsonInfo = MyApp.getGson().fromJson(Jarray.get(i), VacationReasonBean.class);
                                    str_reason[i] = gsonInfo.reason;
                                }
                                // Later index lookups, from the wheel and from the reason activity
                                // result, point into this list.
                                list_reason = Arrays.asList(str_reason);
                            }
                        });
                    }

                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard for every click so the popups are not covered by it.
        CommonUtils.hideSoftKeyboard(mContext);
        switch (v.getId()) {
            case R.id.ll_vacation_reason_area_apply:
                list.clear();
                // One column, so the listener below reads only the "first" key of the position
                // map.
                list.add(list_reason);
                vacationReasonPop = new WheelSelectPopupWindow(mContext, list,

                        new WheelSelectPopupWindow.WheelChangedListener() {
                            @Override
                            public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                                // Runs on every wheel movement, so the text follows the wheel
                                // while it scrolls.
                                mTv_vacation_reason.setText(list_reason.get(map.get("first")));
                            }
                        });
                vacationReasonPop.showPopupWindow(mContext.findViewById(R.id.ll_apply_area));
                // If the wheel was never moved, no change event fired, so on dismiss the current
                // item is read and written instead; Integer.valueOf turns it into the list index.
                vacationReasonPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!vacationReasonPop.isChanged()) {
                            mTv_vacation_reason.setText(list_reason.get(Integer.valueOf(vacationReasonPop.getCurrentItem(1))));
                        }
                    }
                });
                break;

            case R.id.tv_vacation_start_date_apply:
                // A new popup is built on each click, and the listener uses that instance's
                // getTime to format the picked wheels.
                vacationStartDatePop = new TimeSelectPopupWindow(mContext,
                        new TimeSelectPopupWindow.WheelChangedListener() {
                            @Override
                            public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                                mTv_vacation_start.setText(vacationStartDatePop.getTime(map));
                                // The text colour changes from the placeholder colour once a time
                                // has been picked.
                                mTv_vacation_start.setTextColor(UIUtils.getColor(R.color.app_black53));
                            }
                        });
                vacationStartDatePop.showPopupWindow(mContext.findViewById(R.id.ll_apply_area));
                break;

            case R.id.tv_vacation_end_date_apply:
                vacationEndDatePop = new TimeSelectPopupWindow(mContext,
                        new TimeSelectPopupWindow.WheelChangedListener() {
                            @Override
                            public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                                mTv_vacation_end.setText(vacationEndDatePop.getTime(map));
                                mTv_vacation_end.setTextColor(UIUtils.getColor(R.color.app_black53));
                            }
                        });
                vacationEndDatePop.showPopupWindow(mContext.findViewById(R.id.ll_apply_area));
                break;

            // Three columns, keyed "first", "second" and "third" in the position map.
            case R.id.ll_resignation_date_area_apply:
                list.clear();
                list.add(listYear);
                list.add(listMonth);
                list.add(listDay);
                resignationDatePop = new WheelSelectPopupWindow(mContext, list,
                        new WheelSelectPopupWindow.WheelChangedListener() {
                            @Override
                            public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                                // "which" names the changed column: 1 for year and 2 for month.
                                // Either change rebuilds the day column from the new year and
                                // month, taking the changed column from newValue and the other
                                // from the map.
                                if (which == 1) {
                                    if (oldValue != newValue) {
                                        resignationDatePop.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(newValue),
                                                listMonth.get(map.get("second"))));
                                    }
                                } else if (which == 2) {
                                    if (oldValue != newValue) {
                                        resignationDatePop.setListDayOfMonth(LockDateUtils.getCountDayOfMonth(listYear.get(map.get("first")),
                                                listMonth.get(newValue)));
                                    }
                                }
                                // The text is rebuilt as year-month-day after every wheel change,
                                // using the current position of each column.
                                mTv_resignation_date.setText(listYear.get(map.get("first")) + "-" +
                                        listMonth.get(map.get("second")) + "-" +
                                        dayOfMonthFull.get(map.get("third")));
                            }
                        });
                resignationDatePop.showPopupWindow(mContext.findViewById(R.id.ll_apply_area));
                break;
            // The same one-column pattern as the vacation reason picker, including reading the
            // current item on dismiss when the wheel was not moved.
            case R.id.ll_people_area_apply:
                list.clear();
                list.add(list_people);
                peoplePop = new WheelSelectPopupWindow(mContext, list,

                        new WheelSelectPopupWindow.WheelChangedListener() {
                            @Override
                            public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                                mTv_people.setText(list_people.get(map.get("first")));
                            }
                        });
                peoplePop.showPopupWindow(mContext.findViewById(R.id.ll_apply_area));
                peoplePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!peoplePop.isChanged()) {
                            mTv_people.setText(list_people.get(Integer.valueOf(peoplePop.getCurrentItem(1))));
                        }
                    }
                });
                break;

            case R.id.ll_resignation_reason_area_apply:
                Intent intent = new Intent(mContext, ResignationReasonActivity.class);
                // Request code 1 is the one matched in onActivityResult; the reason array goes to
                // the other screen as the "bean" extra.
                intent.putExtra("bean", str_reason);
                mContext.startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are ignored and leave the reason text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<QuesResultBean> list = (List<QuesResultBean>) intent.getSerializableExtra("bean");
                    String str = "";
                    CommonUtils.LogPrint("list.size()" + list.size());
                    for (int i = 0; i < list.size(); i++) {
                        QuesResultBean bean = list.get(i);
                        // A result of "1" marks a chosen reason, and questionId is parsed as its
                        // index in list_reason. For example, "0" and "2" both chosen give
                        // reason0，reason2， before trimming.
                        if ("1".equals(bean.result)) {
                            str = str + list_reason.get(Integer.parseInt(bean.questionId)) + "，";
                        }
                    }
                    // Drop the trailing separator
                    if (str.contains("，")) {
                        // The full-width comma is a single char, so removing one char drops
                        // exactly the last separator.
                        str = str.substring(0, str.length() - 1);
                    }
                    mTv_resignation_reason.setText(str);
                    break;
                default:
                    break;
            }
        }
        // super runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
