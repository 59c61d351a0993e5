/*
 * Lets the user switch on a reminder before starting work and one after finishing work, and pick a
 * lead time of 1 to 60 minutes for each. The stored values are read once in initData and used to
 * set the checkboxes and labels. Tapping a reminder row opens a wheel popup. Closing the popup
 * converts the chosen "N分钟" label to "00:mm", saves it in shared preferences and starts
 * TimeTickService. Unchecking a box clears its stored value. On destroy the service is stopped
 * only when both boxes are unchecked.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.service.TimeTickService;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 考勤提醒界面
 */
@Deprecated
public class SignRemindActivity extends BaseActivity implements View.OnClickListener {

    private SignRemindActivity mContext;
    private HeadHelper headHelper;

    private CheckBox mCb_signin;
    private CheckBox mCb_signout;
    private TextView mTv_time_signin;
    private TextView mTv_time_signout;
    private LinearLayout mLl_signin_area;
    private LinearLayout mLl_signout_area;
    /**
     * Entry i holds "i+1分钟", so index 0 is "1分钟" and index 59 is "60分钟"; wheel positions index
     * straight into this array.
     */
    private String[] str_time = new String[60];
    /**
     * The data source for the wheel popup. Each click clears it and refills it with list_time as
     * its only column.
     */
    private ArrayList<List<String>> list;
    private List<String> list_time;
    /**
     * Holds the stored "00:mm" string, or an empty string when that reminder is off.
     */
    private String orignalRemindInTime;//原始存储，上班提醒
    private String orignalRemindOutTime;//原始存储，下班提醒

    private WheelSelectPopupWindow mSignInPop;
    private WheelSelectPopupWindow mSignOutPop;

    /**
     * The same intent is used to start the service after each save and to stop it in onDestroy.
     */
    private Intent serviceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_remind);
        mContext = this;

        initData();
        initView();
    }

    private void initData() {
        list = new ArrayList<>();
        //选择时间
        for (int i = 1; i <= 60; i++) {
            str_time[i - 1] = i + "分钟";
        }
        list_time = Arrays.asList(str_time);
        orignalRemindInTime = MyApp.getSP(mContext, "sign_in_remind_time", "");
        orignalRemindOutTime = MyApp.getSP(mContext, "sign_out_remind_time", "");


        //启动的TimeTickService
        serviceIntent = new Intent(this, TimeTickService.class);

    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("考勤提醒");

        mCb_signin = (CheckBox) findViewById(R.id.cb_signin_remind);
        mLl_signin_area = (LinearLayout) findViewById(R.id.ll_signin_area_remind);
        mTv_time_signin = (TextView) findViewById(R.id.tv_time_signin_remind);

        mCb_signout = (CheckBox) findViewById(R.id.cb_signout_remind);
        mLl_signout_area = (LinearLayout) findViewById(R.id.ll_signout_area_remind);
        mTv_time_signout = (TextView) findViewById(R.id.tv_time_signout_remind);
        //判断是否选中回填
        if (!TextUtils.isEmpty(orignalRemindInTime)) {
            mCb_signin.setChecked(true);
            mLl_signin_area.setVisibility(View.VISIBLE);
            String originalInTime = getOriginalTime(orignalRemindInTime);
            mTv_time_signin.setText("上班前" + originalInTime + "分钟");//回填
        } else {
            mCb_signin.setChecked(false);//回填
            // With nothing stored, the label shows 10 minutes but nothing is saved until a time is
            // picked.
            mTv_time_signin.setText("上班前" + "10" + "分钟");//默认显示
            mLl_signin_area.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orignalRemindOutTime)) {
            mCb_signout.setChecked(true);
            mLl_signout_area.setVisibility(View.VISIBLE);
            String originalOutTime = getOriginalTime(orignalRemindOutTime);
            mTv_time_signout.setText("下班后" + originalOutTime + "分钟");//回填
        } else {
            mCb_signout.setChecked(false);//回填
            mTv_time_signout.setText("下班后" + "10" + "分钟");//默认显示
            mLl_signout_area.setVisibility(View.GONE);
        }


        mLl_signin_area.setOnClickListener(this);
        mLl_signout_area.setOnClickListener(this);

        //存储
        mCb_signin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a box only reveals the row; nothing is stored until a time is picked in
                // the popup. If the user leaves before picking, the box shows as unchecked on the
                // next visit.
                if (mCb_signin.isChecked()) {
                    mLl_signin_area.setVisibility(View.VISIBLE);
                } else {
                    mLl_signin_area.setVisibility(View.GONE);
                    // Clearing the key is what makes initView treat this reminder as off next
                    // time.
                    MyApp.setSP(mContext, "sign_in_remind_time", "");
                }
            }
        });
        mCb_signout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCb_signout.isChecked()) {
                    mLl_signout_area.setVisibility(View.VISIBLE);
                } else {
                    mLl_signout_area.setVisibility(View.GONE);
                    MyApp.setSP(mContext, "sign_out_remind_time", "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_signin_area_remind://上班考勤提醒
                list.clear();
                list.add(list_time);
                mSignInPop = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int wheelID, int oldValue, int newValue, Map<String, Integer> map) {
                        // The "first" entry in the map is the wheel position, used to look up the
                        // minute label.
                        mTv_time_signin.setText("上班前" + list_time.get(map.get("first")));//上班
                    }
                });
                mSignInPop.showPopupWindow(mContext.findViewById(R.id.ll_sign_remind_area));
                mSignInPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The position read on dismiss indexes list_time, so position 4 gives
                        // "5分钟".
                        int id = Integer.valueOf(mSignInPop.getCurrentItem(1));//选中项目的position
                        String time = list_time.get(id);
                        // Without a scroll, WindowonChanged never fired, so the label is set here
                        // from the default position.
                        if (!mSignInPop.isChanged()) {//用户没有滑动批量选择框，自己手动赋值
                            //如果用户没有滑动批量选择框，选中TV首部就不显示了，所以要自己手动加上去
                            mTv_time_signin.setText("上班前" + time);
                        }
                        // Type "0" saves to the sign-in key; getRemindTime turns "5分钟" into
                        // "00:05".
                        getRemindTime("0", time);
                    }
                });
                break;
            case R.id.ll_signout_area_remind://下班考勤提醒
                list.clear();
                list.add(list_time);
                mSignOutPop = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int wheelID, int oldValue, int newValue, Map<String, Integer> map) {
                        mTv_time_signout.setText("下班后" + list_time.get(map.get("first")));//下班
                    }
                });
                mSignOutPop.showPopupWindow(mContext.findViewById(R.id.ll_sign_remind_area));
                mSignOutPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        int id = Integer.valueOf(mSignOutPop.getCurrentItem(1));//选中项目的position
                        String time = list_time.get(id);
                        if (!mSignOutPop.isChanged()) {
                            mTv_time_signout.setText("下班后" + time);
                        }
                        getRemindTime("1", time);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 获取要提醒的时间
     *
     * @param type       0表示上班，1表示下班
     * @param remindTime 获取要提醒的时间,单位分钟
     */
    private void getRemindTime(String type, String remindTime) {

        // One-digit minutes are zero-padded: "5分钟" becomes "00:05", while "15分钟" becomes "00:15"
        // and "60分钟" becomes "00:60".
        if (remindTime.contains("分钟")) {
            String str = remindTime.replace("分钟", "");
            if (str.length() == 1) str = "00:0" + str;//格式化为00:mm
            else str = "00:" + str;
            CommonUtils.LogPrint("str==" + str);
            remindTime = str;//格式化为一致格式
        }
        // Any type other than "0" or "1" saves nothing, but the service is still started.
        if ("0".equals(type)) {//上班
            CommonUtils.LogPrint("上班提醒时间为上班前：" + remindTime);
            MyApp.setSP(mContext, "sign_in_remind_time", remindTime);
        } else if ("1".equals(type)) {//下班
            CommonUtils.LogPrint("下班提醒时间为下班后：" + remindTime);
            MyApp.setSP(mContext, "sign_out_remind_time", remindTime);

        }
        // The service is started after every save, including when it may already be running.
        startService(serviceIntent);//开启服务
    }

    /**
     * 将原配置中的时间按格式转回正常时间
     *
     * @param time 存储的时间，格式为00:mm
     * @return 分钟数，格式不符时为空字符串
     */
    private String getOriginalTime(String time) {
        String oriTime = "";
        // Reverses getRemindTime: "00:05" becomes "05", then the leading zero is dropped to give
        // "5". "00:15" gives "15". Input without "00:" gives an empty string.
        if (!TextUtils.isEmpty(time) && time.contains("00:")) {
            oriTime = time.replace("00:", "");
            // replace removes every "0", not just the first; for one-digit values like "05" the
            // result is the same.
            if (oriTime.startsWith("0")) oriTime = oriTime.replace("0", "");
        }
        return oriTime;
    }

    @Override
    protected void onDestroy() {
        // The service keeps running after this screen closes while at least one reminder box is
        // checked.
        if (!mCb_signin.isChecked() && !mCb_signout.isChecked())
            stopService(serviceIntent);
        super.onDestroy();
    }
}
