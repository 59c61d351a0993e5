/*
 * Posts an attendance reminder notification at computed sign-in and sign-out reminder minutes. On
 * creation the service registers a receiver for the system's per-minute time tick and removes it
 * in onDestroy. Each tick reads the rule and reminder times from shared preferences and derives
 * the two reminder times with getNoticeRemindTime. It compares them with the current time string,
 * and a match calls sendNotification. Binding returns a MyBinder that hands out the running
 * service instance.
 */
package com.dorlarel.fmjiaju.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.ui.SignMobileActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;

import java.text.ParseException;
import java.util.Date;

public class TimeTickService extends Service {
    private Binder binder = new MyBinder();
    private String noticeRemindInTime;
    private String noticeRemindOutTime;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is delivered only to receivers registered in code, so this registration
        // drives every reminder and must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver,filter);
        CommonUtils.LogPrint("开启提醒通知service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     *         描述：广播接收者来接收系统消息,系统分钟变化后会自动发送分钟变化广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                //获取当前时间
                String currentTime = LockDateUtils.getCurrentTime();

                // Preferences are reread on every tick, so edited rules take effect from the next
                // minute without restarting the service.
                final String signInRuleTime = MyApp.getSP(getApplicationContext(), "sign_in_rule_time", "");
                final String signOutRuleTime = MyApp.getSP(getApplicationContext(), "sign_out_rule_time", "");
                String signInRemindTime = MyApp.getSP(getApplicationContext(), "sign_in_remind_time", "");
                String signOutRemindTime = MyApp.getSP(getApplicationContext(), "sign_out_remind_time", "");
                noticeRemindInTime = getNoticeRemindTime(signInRuleTime, signInRemindTime, true);
                noticeRemindOutTime = getNoticeRemindTime(signOutRuleTime, signOutRemindTime, false);
                CommonUtils.LogPrint("当前时间为："+currentTime+";签到提醒时间为："+ noticeRemindInTime +";签退提醒时间为：" +
                        noticeRemindOutTime);
                // Exact string equality, so both sides must come out in the same format; if both
                // reminders fall on the same minute, only the sign-in one is sent.
                if(currentTime.equals(noticeRemindInTime)){
                    sendNotification("榴客上班签到提醒","榴客  在线","上班记得打卡哦",R.drawable.ic_launcher);
                }else if(currentTime.equals(noticeRemindOutTime)){
                    sendNotification("榴客下班签到提醒","榴客  在线","下班记得打卡哦",R.drawable.ic_launcher);
                }
            }
        }
    };

    /**
     *         描述：服务销毁时销毁广播接收者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 创建通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotification(CharSequence title, CharSequence contentTitle,CharSequence contentText,int icon) {

        CommonUtils.LogPrint("发送考勤提醒通知");
        NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        Intent notificationIntent = new Intent(this, SignMobileActivity.class);
        // Request code 0 with no flags; tapping the notification opens the sign screen.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(icon);

        // 设置通知发生时间
        builder.setWhen(System.currentTimeMillis());
        // 设置打开该通知，该通知自动消失
        builder.setAutoCancel(true);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setTicker("考勤打卡提醒");

        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Ongoing keeps it from being swiped away, while auto-cancel still removes it once tapped.
        builder.setOngoing(true);
        Notification notification = builder.build();

        // Fixed id 1, so a sign-out reminder replaces a still-shown sign-in one instead of
        // stacking.
        mNotificationManager.notify(1,notification);
    }

    /**
     * 根据当前规则，获取签到提醒时间
     */
    private String getNoticeRemindTime(String signTime, String signRemindtime,Boolean in){
        String noticeRemindtime = "";
        // If either value is empty, an empty string is returned without parsing.
        if(!TextUtils.isEmpty(signTime) && !TextUtils.isEmpty(signRemindtime)){
            try {
                // Both times are parsed with the same sdf5 pattern, so each carries the same base;
                // adding or removing timeZero once keeps a single base in the result before it is
                // formatted back with sdf5.
                long timeZero = LockDateUtils.sdf6.parse("1970").getTime();
                long signRuletime = LockDateUtils.sdf5.parse(signTime).getTime();
                long signRemindtime1 = LockDateUtils.sdf5.parse(signRemindtime).getTime();

                long time;
                Date date;
                if(in){
                    // If sdf5 holds hours and minutes, a 09:00 rule with a 00:10 reminder gives a
                    // sign-in reminder at 08:50.
                    time = signRuletime - signRemindtime1 + timeZero;//提醒时间毫秒数
                }else{
                    // Sign-out reminders fall after the rule: 18:00 with 00:10 gives 18:10.
                    time = signRuletime + signRemindtime1 - timeZero;
                }
                date = new Date(time);
                noticeRemindtime = LockDateUtils.sdf5.format(date).toString();
                CommonUtils.LogPrint("提醒时间为："+noticeRemindtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }finally {
                // Returning from finally yields the empty string when parsing failed, after the
                // stack trace is printed.
                return noticeRemindtime;
            }
        }
        return noticeRemindtime;
    }

    /**
     * Lets a bound client call getService to reach this service instance directly.
     */
    public class MyBinder extends Binder{
        public TimeTickService getService(){
            return TimeTickService.this;
        }
    }
}
