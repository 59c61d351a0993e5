/*
 * Keeps one shared EaseUI for the whole app, reached through getInstance(). init() stores the app
 * context and builds the notifier, the app registers a profile provider that EaseUserUtils asks
 * for nicks and avatars, and chat screens report themselves with pushActivity and popActivity.
 */
package com.easemob.seceaseui.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.seceaseui.domain.EaseUser;
import com.easemob.seceaseui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the chat UI kit: holds the app context, the provider that names users, the
 * notifier and the chat screens now in front.
 */
public class EaseUI {

    /**
     * Created lazily by the synchronized getInstance, so two threads asking at the same moment get
     * the same object.
     */
    private static EaseUI instance;

    private Context appContext;
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;
    private List<Activity> activityList = new ArrayList<Activity>();

    private EaseUI() {
    }

    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Calling init again replaces both the context and the notifier, and the counters of the
        // old notifier go with it.
        appContext = context;
        notifier = new EaseNotifier().init(context);
    }

    /**
     * The notifier made by init(); before init a notifier without a context, whose reset() only
     * clears its counters.
     */
    public EaseNotifier getNotifier() {
        if (notifier == null) {
            notifier = new EaseNotifier();
        }
        return notifier;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** A chat screen came to the front. */
    public void pushActivity(Activity activity) {
        // The newest screen goes to index 0, and a screen already listed is not added twice:
        // pushing A then B gives [B, A], and pushing A again leaves [B, A].
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /** A chat screen left the front. */
    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Gives the app's user data (nick and avatar) for a chat id.
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
