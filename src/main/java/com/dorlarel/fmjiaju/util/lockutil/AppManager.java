/*
 * The stack is static and shared by the whole process. Every finish path takes the activity out of
 * the stack and skips finish for one that is already finishing, so an activity closed twice gets
 * finish called once.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 界面栈管理：每个 BaseActivity 创建时入栈、销毁时出栈，用于关闭指定界面和退出应用
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    // 入栈
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    // 栈顶(最后加入)的界面，栈空时为 null
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    // 出栈并关闭该界面
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // 关闭该类的所有界面
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from activityStack, and looping over
        // the stack itself would throw ConcurrentModificationException; classes must match
        // exactly, so a subclass of cls is not closed.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    // 关闭除该类以外的所有界面
    public void popAllActivityExceptOne(Class<?> cls) {
        // Works on a copy for the same reason; with an exact class match, every instance of cls is
        // kept, even if there are several.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    // 关闭所有界面
    private void finishAllActivity() {
        List<Activity> all = new ArrayList<Activity>(activityStack);
        // Cleared before the finish calls, so any later finishActivity for these activities finds
        // nothing left to remove.
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭所有界面(进程由系统回收，不强杀，以免连带结束宿主进程)
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }

}
