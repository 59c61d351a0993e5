/*
 * Drives a mobile attendance screen: it binds the activity's sign-in and sign-out views, locates
 * the device with the Baidu location client, and talks to three form-POST endpoints for the sign
 * rule, the sign history and the sign action. getSignRule fills signRuleBean and the list of
 * allowed sign points, and getMapLocation fills the current position; checkSign needs both before
 * it lets a click reach signAct. getSignInfo and signAct feed server results into updateSignView
 * and originalSignView, which set the status labels. The click handlers then read those labels to
 * decide between signing and opening an appeal. Network callbacks run off the UI thread, so every
 * view change is posted through runOnUiThread.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SignInfoBean;
import com.dorlarel.fmjiaju.bean.SignResultBean;
import com.dorlarel.fmjiaju.bean.SignRuleBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.SignExplainActivity;
import com.dorlarel.fmjiaju.ui.SignMobileActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.TextViewUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignUtils {
    /**
     * Latest fix from the location listener; checkSign treats null or a zero longitude as
     * "location failed".
     */
    private BDLocation bdLocation;
    /**
     * Radius in meters around a rule point within which signing is allowed;
     * DistanceUtil.getDistance returns meters, so a fix 320 m away passes and one 740 m away does
     * not.
     */
    private static final double DISTANCE = 500;
    /**
     * Result of comparing the viewed date with today, set by initSignClickEvent and read by both
     * click handlers.
     */
    private int flag;
    private LatLng mylocation;
    /**
     * Allowed sign points built from the rule's lat/lon; each successful getSignRule appends one
     * entry, so repeated calls grow the list.
     */
    private List<LatLng> latLngs;
    private Date date,currentDate;

    public LocationClient mLocClient;
    public SignRuleBean signRuleBean;
    private String SIGNDAY_YES = "yes";
    private String SIGNDAY_NO = "no";
    /**
     * The last result of each kind that was still open for appeal, kept by updateSignView so the
     * appeal click can pass it to SignExplainActivity.
     */
    private SignResultBean signInResultBean, signOutResultBean;
    private BaseActivity mContext;
    //时间
    private TextView mTv_start_time,mTv_end_time;
    //签到
    private TextView mTv_time_signin, mTv_des_signin;
    public TextView mTv_status_signin;
    //签退
    private LinearLayout mLl_signout_area;
    private TextView mTv_time_signout, mTv_des_signout;
    public TextView mTv_status_signout;

    /**
     * Views are looked up at once, so the activity's layout must already be set when this is
     * constructed.
     */
    public SignUtils(BaseActivity context) {
        this.mContext = context;
        latLngs = new ArrayList<>();
        initSignView();
    }

    /**
     * Caches the sign-in and sign-out widgets from the activity layout; the status TextViews
     * double as buttons whose text decides the click action.
     */
    private void initSignView() {
        mTv_start_time = (TextView) mContext.findViewById(R.id.tv_start_time_mobile_sign);
        mTv_time_signin = (TextView) mContext.findViewById(R.id.tv_time_signin_mobile_sign);
        mTv_des_signin = (TextView) mContext.findViewById(R.id.tv_des_signin_mobile_sign);
        mTv_status_signin = (TextView) mContext.findViewById(R.id.tv_status_signin_mobile_sign);

        mTv_end_time = (TextView) mContext.findViewById(R.id.tv_end_time_mobile_sign);
        mLl_signout_area = (LinearLayout) mContext.findViewById(R.id.ll_signout_area_mobile_sign);
        mTv_time_signout = (TextView) mContext.findViewById(R.id.tv_time_signout_mobile_sign);
        mTv_des_signout = (TextView) mContext.findViewById(R.id.tv_des_signout_mobile_sign);
        mTv_status_signout = (TextView) mContext.findViewById(R.id.tv_status_signout_mobile_sign);
    }

    /**
     * Stores the date comparison once, so the handlers act on the date given here and not on the
     * date at click time. A negative flag shows a "not yet" toast, zero starts checkSign, and a
     * positive flag makes the sign click do nothing.
     */
    public void initSignClickEvent(Date date) {
        flag = LockDateUtils.compareTwoDate(date, new Date());
        mTv_status_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action comes from the label text set by updateSignView or originalSignView:
                // "签到" starts a sign-in, "申述" opens the appeal screen.
                String strin = mTv_status_signin.getText().toString().trim();
                if ("签到".equals(strin)) {
                    if (flag < 0) mContext.showUiToast("尚未到当前日期，无法打卡");
                    else if (flag == 0) {
                        CommonUtils.LogPrint("开始签到");
                        checkSign("0");
                    }
                }
                if ("申述".equals(strin)) {
                    Intent intent = new Intent(mContext, SignExplainActivity.class);
                    intent.putExtra("activity", SignMobileActivity.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", signInResultBean);
                    intent.putExtras(bundle);
                    // Request code 0 marks a sign-in appeal so the activity's result handling can
                    // tell it from the sign-out appeal with code 1.
                    mContext.startActivityForResult(intent, Integer.parseInt("0"));
                }
            }
        });

        mTv_status_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the sign-in handler for the sign-out label "签退", passing "1" as the sign
                // type.
                String strout = mTv_status_signout.getText().toString().trim();
                if ("签退".equals(strout)) {
                    if (flag < 0) mContext.showUiToast("尚未到当前日期，无法打卡");
                    else if (flag == 0) {
                        CommonUtils.LogPrint("开始签退");
                        checkSign("1");
                    }
                }
                if ("申述".equals(strout)) {
                    Intent intent = new Intent(mContext, SignExplainActivity.class);
                    intent.putExtra("activity", SignMobileActivity.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", signOutResultBean);
                    intent.putExtras(bundle);
                    mContext.startActivityForResult(intent, Integer.parseInt("1"));
                }
            }
        });
    }

    /**
     * Any earlier client is stopped first, so only one listener keeps writing bdLocation and
     * mylocation.
     */
    public void getMapLocation(final TextView tv,final ImageView iv) {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Both fields are read later by checkSign; until this callback runs, bdLocation
                // stays null and signing reports a location failure.
                bdLocation=location;
                mylocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // When a label is given, the resolved address is shown and the image's animation
                // is cleared; iv is used without its own null check.
                if(null!=tv){
                    tv.setText(location.getAddrStr());
                    iv.clearAnimation();
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // bd09ll coordinates match the Baidu LatLng values compared in checkSign.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix rather than periodic updates, so calling this
        // method again is the way to refresh the position.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    //获取签到规则
    public void getSignRule() {
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/usersignrule.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("移动标准:" + response);
                    String bodycontent = response.body().string();
                    // The raw body is passed through NetUtils.handleJson, and an empty result
                    // skips parsing, leaving signRuleBean as it was.
                    String body = NetUtils.handleJson(mContext,bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        signRuleBean = MyApp.getGson().fromJson(body, SignRuleBean.class);
                        //获取签到规则后更新page视图
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTv_start_time.setText(signRuleBean.signintime);
                                mTv_end_time.setText(signRuleBean.signouttime);
                                // The rule times are also saved in shared preferences under fixed
                                // keys, so other code can read them without a request.
                                MyApp.setSP(mContext, "sign_in_rule_time", signRuleBean.signintime);
                                MyApp.setSP(mContext, "sign_out_rule_time", signRuleBean.signouttime);
                                // Only a rule with both coordinates adds a sign point; a value
                                // that fails to parse as a double is logged and skipped, leaving
                                // checkSign with no point to compare against.
                                if (!TextUtils.isEmpty(signRuleBean.lat) && !TextUtils.isEmpty(signRuleBean.lon)) {
                                    try {
                                        LatLng latLng = new LatLng(Double.valueOf(signRuleBean.lat), Double.valueOf(signRuleBean.lon));
                                        latLngs.add(latLng);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response=" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }

    //查询签到信息
    public List<SignInfoBean> getSignInfo(final String startdate, final String enddate, final DataGetListener listener) {
        final List<SignInfoBean> signInfoBeanList = new ArrayList<>();
        RequestBody formBody;
        formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("startdate", startdate)
                .add("enddate", enddate)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/usersigninfo.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    CommonUtils.LogPrint("签到信息："+response.code()+":"+body);
                    // An empty array skips both the listener and the view update, so the screen
                    // keeps its previous state.
                    if (!NetUtils.isArrayEmpty(body)) {
                        JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        // The list is cleared before filling so the shared returned instance holds
                        // only this response's items.
                        signInfoBeanList.clear();
                        for (JsonElement obj : Jarray) {
                            SignInfoBean gsonInfo = MyApp.getGson().fromJson(obj, SignInfoBean.class);
                            signInfoBeanList.add(gsonInfo);
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is called with nulls purely as a "data arrived"
                                // signal.
                                if(listener!=null) listener.onClick(null,null);
                                // Only a single-day query updates the sign detail views; a range
                                // such as startdate 2 days before enddate only refreshes through
                                // the listener.
                                if (startdate.equals(enddate)) {//选择的返回日期不是一个不显示详情
                                    showSignleDayView(startdate, signInfoBeanList);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response=" + response);
                }
                mContext.cancelUiWait();
            }
        });
        return signInfoBeanList;
    }

    //单独加载某天签到数据
    private void showSignleDayView(String date, List<SignInfoBean> signInfoBeanList) {
        if (signRuleBean != null) {
            int week = LockDateUtils.getWeek(date);
            // On a working day each item's record count chooses the view: none resets both sides,
            // one fills its side and resets the other, two fill both.
            Boolean isSginDataFlag = getIsSginData(signRuleBean, week);
            if (isSginDataFlag) {//工作日
                if (signInfoBeanList.size() == 0) {//服务器返回无数据
                    originalSignView("0",true);
                    originalSignView("1",true);
                } else {
                    for (SignInfoBean signInfoBean : signInfoBeanList) {
                        switch (signInfoBean.list.size()) {
                            case 0://无签到信息
                                originalSignView("0",true);
                                originalSignView("1",true);
                                break;
                            case 1://只有一条数据
                                SignResultBean signResultBean=signInfoBean.list.get(0);
                                updateSignView(signResultBean);
                                // A lone sign-in record ("0") leaves sign-out as an active button,
                                // and a lone sign-out record ("1") does the same for sign-in.
                                if("0".equals(signResultBean.singact)){
                                    originalSignView("1",true);
                                }else if("1".equals(signResultBean.singact)){
                                    originalSignView("0",true);
                                }
                                break;
                            case 2://有两条数据
                                for(SignResultBean bean:signInfoBean.list){
                                    updateSignView(bean);
                                }
                                break;
                        }
                    }
                }
            }else {//非工作日 不显示状态
                // A non-working day replaces both status labels with a plain non-working-day
                // label, which matches neither click action.
                originalSignView(null,false);
            }
        }
    }

    /**
     * Posts the sign action ("0" sign-in, "1" sign-out) and shows the server's result with
     * updateSignView; the wait indicator shown here is cancelled after a successful or
     * unsuccessful HTTP response.
     */
    private void signAct(String signType) {
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("singact", signType)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/usersignact.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("移动签到退:" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext,bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        SignResultBean signResultBean = MyApp.getGson().fromJson(body, SignResultBean.class);
                        updateSignView(signResultBean);
                    }
                } else {
                    CommonUtils.LogPrint("response=" + response);
                }
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Maps one server record to its side: singact "0" is sign-in, "1" is sign-out. errortype "0"
     * is normal, "1" late on sign-in, "2" abnormal on sign-out, "3" missing. Other values leave
     * the time shown but the status label unchanged.
     */
    private void updateSignView(final SignResultBean signResultBean){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String signTime = LockDateUtils.getHMTime(signResultBean.singtime);
                if ("0".equals(signResultBean.singact)) {//签到
                    mTv_time_signin.setVisibility(View.VISIBLE);
                    mTv_time_signin.setText(signTime);
                    if ("0".equals(signResultBean.errortype)) {//签到正常
                        mTv_des_signin.setVisibility(View.INVISIBLE);
                        mTv_time_signin.setTextColor(UIUtils.getColor(R.color.app_black53));
                        TextViewUtils.nullBgTextView(mTv_status_signin, "已签到");
                    } else if ("1".equals(signResultBean.errortype)) {//签到异常
                        mTv_des_signin.setVisibility(View.VISIBLE);
                        mTv_des_signin.setText("迟到");
                        mTv_time_signin.setTextColor(UIUtils.getColor(R.color.red_57));
                        // isappeal "0" turns the label into an appeal button and keeps the record
                        // for the appeal click; isappeal "1" shows a pending label while appeal is
                        // "-1" and a handled label otherwise.
                        if ("0".equals(signResultBean.isappeal)) {//未申述
                            TextViewUtils.blueBgTextView(mTv_status_signin, "申述");
                            signInResultBean = signResultBean;
                        } else if ("1".equals(signResultBean.isappeal)) {//已申请
                            if("-1".equals(signResultBean.appeal)){//未审核
                                TextViewUtils.nullBgTextView(mTv_status_signin, "未处理");
                            }else {
                                TextViewUtils.nullBgTextView(mTv_status_signin, "已处理");
                            }
                        }
                    } else if ("3".equals(signResultBean.errortype)) {//签到缺卡
                        mTv_des_signin.setVisibility(View.VISIBLE);
                        mTv_des_signin.setText("缺卡");
                    }
                } else if ("1".equals(signResultBean.singact)) {//签退
                    mTv_time_signout.setVisibility(View.VISIBLE);
                    mTv_time_signout.setText(signTime);
                    if ("0".equals(signResultBean.errortype)) {//签退正常
                        mTv_des_signout.setVisibility(View.INVISIBLE);
                        mTv_time_signout.setTextColor(UIUtils.getColor(R.color.app_black53));
                        TextViewUtils.nullBgTextView(mTv_status_signout, "已签退");
                    } else if ("2".equals(signResultBean.errortype)) {//签退异常
                        // Unlike the late sign-in case, no text is set here, so the description
                        // keeps whatever text it had before.
                        mTv_des_signout.setVisibility(View.VISIBLE);
                        mTv_time_signout.setTextColor(UIUtils.getColor(R.color.red_57));
                        if ("0".equals(signResultBean.isappeal)) {//未申述
                            TextViewUtils.blueBgTextView(mTv_status_signout, "申述");
                            signOutResultBean = signResultBean;
                        } else if ("1".equals(signResultBean.isappeal)) {//已申请
                            if("-1".equals(signResultBean.appeal)){//未审核
                                TextViewUtils.nullBgTextView(mTv_status_signout, "未处理");
                            }else {
                                TextViewUtils.nullBgTextView(mTv_status_signout, "已处理");
                            }
                        }
                    } else if ("3".equals(signResultBean.errortype)) {//签退缺卡
                        mTv_des_signout.setVisibility(View.VISIBLE);
                        mTv_des_signout.setText("缺卡");
                    }
                }
            }
        });
    }

    //最初显示状态
    private void originalSignView(final String type,final Boolean flag) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(flag){
                    if ("0".equals(type)) {//签到
                        mTv_time_signin.setVisibility(View.INVISIBLE);
                        mTv_des_signin.setVisibility(View.INVISIBLE);
                        TextViewUtils.redBgTextView(mTv_status_signin, "签到");
                    } else if ("1".equals(type)) {//签退
                        mTv_time_signout.setVisibility(View.INVISIBLE);
                        mTv_des_signout.setVisibility(View.INVISIBLE);
                        TextViewUtils.redBgTextView(mTv_status_signout, "签退");
                    }
                }else {
                    mTv_time_signin.setVisibility(View.INVISIBLE);
                    mTv_des_signin.setVisibility(View.INVISIBLE);
                    TextViewUtils.nullBgTextView(mTv_status_signin, "非工作日");
                    mTv_time_signout.setVisibility(View.INVISIBLE);
                    mTv_des_signout.setVisibility(View.INVISIBLE);
                    TextViewUtils.nullBgTextView(mTv_status_signout, "非工作日");
                }
            }
        });
    }

    /* 签到开始*/
    private void checkSign(String signType) {
        int meterFlag = 2;
        if(bdLocation!=null&&bdLocation.getLongitude()!=0.0000){
            double distance = 0;
            // A fix at exactly 0,0 is treated as a denied location permission and shows a dialog
            // instead of a toast.
            if (mylocation.latitude == 0 && mylocation.longitude == 0) {
                showSign("10","请确定已在设置中打开定位权限","确定");
                return;
            } else {
                // With no rule point loaded the method returns after logging only, so the user
                // sees no message.
                if(latLngs==null||latLngs.size()==0){
                    CommonUtils.LogPrint("缺少签到地址信息");
                    return;
                }
                // Keeps the nearest rule point, using 0 as the "not yet set" marker; for points at
                // 900 m and 300 m the result is 300, which is within 500, so meterFlag becomes 0.
                for (LatLng la : latLngs) {
                    double d = DistanceUtil.getDistance(mylocation, la);
                    CommonUtils.LogPrint(mylocation.latitude + "=" + la.latitude + "    " + mylocation.longitude + "=" + la.longitude
                            + "====距离d========>" + d);
                    if (distance == 0) {
                        distance = d;
                    } else if (d < distance) distance = d;

                }
                if (distance <= DISTANCE) {
                    meterFlag = 0;
                } else {
                    meterFlag = 1;
                }
                CommonUtils.LogPrint(meterFlag+"=======签到距离========>" + distance);
            }
        }
        switch (meterFlag) {
            case 0://可签到
                // Only the types "0" and "1" reach signAct; any other signType within range does
                // nothing.
                if ("0".equals(signType)) {
                    signAct("0");
                } else if ("1".equals(signType)) {
                    signAct("1");
                }
                break;
            case 1://不可签到
                mContext.centerToast("超出签到范围！");
                break;
            case 2://定位失败
                mContext.centerToast("定位未成功，稍后重试打卡！");
                break;
        }
    }

    /**
     * Shows a plain message dialog whose button only dismisses it; the code argument plays no part
     * in the dialog.
     */
    private void showSign(String code, String des,String confirm) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(des);
        builder.setPositiveButton(confirm, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    //返回当天时间是否是工作日
    private Boolean getIsSginData(SignRuleBean signRuleBean, int week) {
        Boolean signFlag=true;
        switch (week){
            case 1:
                if (SIGNDAY_YES.equals(signRuleBean.day0)) {
                    signFlag = true;
                }else if (SIGNDAY_NO.equals(signRuleBean.day0)) signFlag = false;
                break;
            case 2:
                if (SIGNDAY_YES.equals(signRuleBean.day1)) {
                    signFlag = true;
                }else if (SIGNDAY_NO.equals(signRuleBean.day1)) signFlag = false;
                break;
            case 3:
                if (SIGNDAY_YES.equals(signRuleBean.day2)) {
                    signFlag = true;
                }else if (SIGNDAY_NO.equals(signRuleBean.day2)) signFlag = false;
                break;
            case 4:
                if (SIGNDAY_YES.equals(signRuleBean.day3)) {
                    signFlag = true;
                }else if (SIGNDAY_NO.equals(signRuleBean.day3)) signFlag = false;
                break;
            case 5:
                if (SIGNDAY_YES.equals(signRuleBean.day4)){
                    signFlag = true;
                }else if (SIGNDAY_NO.equals(signRuleBean.day4)) signFlag = false;
                break;
            case 6:
                if (SIGNDAY_YES.equals(signRuleBean.day5)){
                    signFlag = true;
                }else if (SIGNDAY_NO.equals(signRuleBean.day5)) signFlag = false;
                break;
            case 7:
                if (SIGNDAY_YES.equals(signRuleBean.day6)) {
                    signFlag = true;
                }else if (SIGNDAY_NO.equals(signRuleBean.day6)) signFlag = false;
                break;
        }
        return signFlag;
    }
}
