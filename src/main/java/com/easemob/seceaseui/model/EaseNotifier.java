/*
 * Holds the notification manager and the counters a new-message notification needs. init() must
 * run before a notification can be removed, because reset() only cancels when a manager is
 * present.
 */
package com.easemob.seceaseui.model;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

/**
 * Keeps the state of the new-message notification: the system notification manager, how many
 * messages it announces and from whom. reset() takes the notification away and starts counting
 * again; subclasses post the notification itself under notifyID.
 */
public class EaseNotifier {

    /**
     * reset() cancels under this same id, so a notification can only be removed this way if it was
     * posted with it.
     */
    protected static final int notifyID = 0x0173;

    protected Context appContext;
    protected NotificationManager notificationManager;
    protected String packageName;
    protected int notificationNum = 0;
    /**
     * A set, so several messages from one sender count that sender once.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();

    /**
     * Must be called before use; returns this notifier so it can be created and kept in one line.
     */
    public EaseNotifier init(Context context) {
        // Keeps the application context when there is one, so the notifier does not hold on to an
        // activity that passed itself in.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getPackageName();
        return this;
    }

    /**
     * Clears the counters and removes the notification from the status bar.
     */
    public void reset() {
        notificationNum = 0;
        fromUsers.clear();
        if (notificationManager != null) {
            notificationManager.cancel(notifyID);
        }
    }
}
