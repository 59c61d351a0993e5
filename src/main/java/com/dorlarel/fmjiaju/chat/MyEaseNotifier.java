/*
 * Keeps one status-bar notification for all incoming chat messages. Each onNewMsg call bumps the
 * inherited notificationNum counter, adds the sender to fromUsers, builds the "n contacts sent m
 * messages" text from both, and posts it under the fixed notifyID, so it replaces the previous
 * one. Tapping the notification opens MainActivity.
 */
package com.dorlarel.fmjiaju.chat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.model.EaseNotifier;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

/**
 * 新消息通知：每来一条新消息更新状态栏通知（"n个联系人发来m条消息"），点开进入主界面；
 * reset() 在消息界面显示时清掉通知并重新计数。
 */
public class MyEaseNotifier extends EaseNotifier {

    @Override
    public MyEaseNotifier init(Context context) {
        super.init(context);
        return this;
    }

    /**
     * Synchronized so concurrent messages do not interleave their updates to notificationNum and
     * fromUsers, which all calls share.
     */
    public synchronized void onNewMsg(EMMessage message) {
        notificationNum++;
        fromUsers.add(message.getFrom());
        String digest = EaseCommonUtils.getMessageDigest(message, appContext);
        String contentText = fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
        CommonUtils.LogPrint("新消息通知:" + contentText);

        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent keyed by notifyID. FLAG_IMMUTABLE exists
        // only from API 23, hence the version check.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, notifyID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));

        Notification.Builder builder = new Notification.Builder(appContext);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()));
        builder.setContentText(contentText);
        // The ticker carries the digest of the latest message, while the content text shows only
        // the counts.
        builder.setTicker(digest);
        builder.setContentIntent(contentIntent);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationManager.notify(notifyID, builder.build());
    }
}
