/*
 * Sends the launcher activity's package and class names along with the count, so the receiving
 * launcher can tell which icon the number belongs to.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Unread count on the app's launcher icon, sent as the badge broadcast that launchers with icon
 * badges listen for (launchers without badges ignore it).
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package without a launcher activity has no icon to badge, so nothing is sent.
        if (launchIntent == null) {
            return;
        }
        ComponentName launcher = launchIntent.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are sent as 0; for example -3 becomes 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
