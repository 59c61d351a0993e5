/*
 * Static helpers used across the app. They cover logging gated by ConstParam.LOG, keyboard and
 * window-alpha control, dialing, small view builders, version and process lookups, string joining
 * and cleanup, phone-number and Chinese-character checks, and status-bar icon tweaks done through
 * reflection. The only shared state is lastClickTime and lastClickActivity. isFastDoubleClick
 * compares them with the top activity from AppManager.
 */
package com.dorlarel.fmjiaju.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.util.lockutil.AppManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具类：日志、键盘、弹窗背景、电话、版本、字符串拼接等
 */
public class CommonUtils {

    private static final String TAG = "fmjiaju";

    /**
     * 两次点击的最小间隔(毫秒)
     */
    private static final long DOUBLE_CLICK_SPAN = 800;
    /**
     * Uptime in milliseconds of the last accepted click; updated only when a click is not
     * rejected.
     */
    private static long lastClickTime = 0;
    /**
     * Held weakly so this static field does not keep a finished activity alive; a cleared
     * reference counts as a different screen.
     */
    private static WeakReference<Activity> lastClickActivity;

    /**
     * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. Ten digits or a
     * second digit of 2 fails.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Matches a single character in the basic CJK Unified Ideographs block.
     */
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");

    // 普通日志，ConstParam.LOG 关闭时不输出
    public static void LogPrint(String msg) {
        if (ConstParam.LOG) {
            // String.valueOf logs a null message as the text "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }

    // 错误日志
    public static void LogErrorPrint(String msg) {
        if (ConstParam.LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * 调试提示：ConstParam.LOG 打开时在主线程弹出服务器返回的错误信息
     */
    public static void showDebugUiToast(final Activity activity, final String msg) {
        // Does nothing when ConstParam.LOG is false, so these toasts appear only with logging on.
        if (!ConstParam.LOG || activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // runOnUiThread lets network callbacks call this directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 按类名创建该类的实例，调用方用 getClass() 取得要打开的界面。类名无效时返回 null
     */
    public static Object getclass(String className) {
        try {
            // The class needs a public no-argument constructor; any failure, including an unknown
            // name, is logged and yields null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            LogErrorPrint("getclass failed: " + className + " " + e);
            return null;
        }
    }

    /**
     * 设置窗口背景透明度，弹出框显示时变暗(0.7)，关闭时恢复(1.0)
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The alpha applies to the whole activity window, not just one view.
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    // 隐藏软键盘
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // A focused view is needed for its window token; with nothing focused, the keyboard is
        // left alone.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 弹出软键盘并让输入框获得焦点
    public static void showSoftKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // Focus is forced first because showSoftInput acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // 打开拨号界面
    public static void callPhone(Activity activity, String phoneNum) {
        if (activity == null || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }

    /**
     * 箭头图标每点一次旋转180度，返回新的点击次数(调用方用奇偶判断升降序/展开收起)
     */
    public static int rotateImage(View view, int clickTime) {
        if (view != null) {
            // Starts from the current rotation, so repeated calls go 0, 180, 360 and the arrow
            // flips each time. clickTime 0 returns 1, which is odd.
            float from = view.getRotation();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, from + 180f);
            animator.setDuration(200);
            animator.start();
        }
        // The counter advances even when view is null.
        return clickTime + 1;
    }

    // 设置图片控件的宽高(像素)
    public static void setImageParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet given layout params gets a new plain ViewGroup.LayoutParams.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * 单选组前 count 个子控件中的 RadioButton 文字恢复为黑色，调用方随后把选中项设为红色
     */
    public static void blackRadioGroupColor(RadioGroup group, int count) {
        // Clamped to the real child count, so a larger count is harmless; children that are not
        // RadioButtons are skipped.
        int size = Math.min(count, group.getChildCount());
        for (int i = 0; i < size; i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setTextColor(UIUtils.getColor(R.color.app_black53));
            }
        }
    }

    /**
     * 规格选择用的标签文字控件(未选中样式：红框红字)
     */
    public static TextView getTextView(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp horizontal and 5dp vertical padding, plus a 10dp right margin between tags, all
        // converted to pixels.
        int padH = dip2px(activity, 12);
        int padV = dip2px(activity, 5);
        textView.setPadding(padH, padV, padH, padV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dip2px(activity, 10);
        textView.setLayoutParams(params);
        textView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.border_red_border));
        textView.setTextColor(UIUtils.getColor(R.color.red_57));
        return textView;
    }

    private static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 数字显示用字体
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    // 当前应用版本名
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogErrorPrint("getVersionName: " + e);
            return "";
        }
    }

    /**
     * 根据进程号取进程名，用于判断是否在主进程
     */
    public static String getAppName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null or a list without this process, hence the
        // fallback below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // 系统不列出运行中进程时，本进程的名字从 Application(API 28+)或应用信息中取
        if (pid == Process.myPid()) {
            // Application.getProcessName exists from API 28; older versions read the manifest
            // processName.
            String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
            return name != null ? name : context.getApplicationInfo().processName;
        }
        // A pid other than this process's that is absent from the running list yields null.
        return null;
    }

    // 是否安装了指定包名的应用
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 防止按钮连续点击：同一界面上距上次点击不足 DOUBLE_CLICK_SPAN 毫秒为连击。
     * 界面由 AppManager 的栈顶界面判断，换了界面(或新开的界面)的第一次点击不算连击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        Activity current = AppManager.getAppManager().currentActivity();
        Activity last = lastClickActivity == null ? null : lastClickActivity.get();
        // Only a repeat on the same top activity can count as a double click.
        if (last != null && last == current) {
            long span = time - lastClickTime;
            // A negative span is not treated as a double click. Clicks at 1000 and 1500 ms on one
            // screen give 500 < 800, so the second is rejected and lastClickTime stays 1000.
            if (span >= 0 && span < DOUBLE_CLICK_SPAN) {
                return true;
            }
        }
        // Only accepted clicks restart the window: taps at 0, 500 and 900 ms accept 0 and 900 and
        // reject 500.
        lastClickTime = time;
        lastClickActivity = new WeakReference<Activity>(current);
        return false;
    }

    // 手机号码校验(11位，1开头)
    public static boolean isMobilePhone(String phone) {
        // Leading and trailing whitespace is trimmed before matching.
        return !TextUtils.isEmpty(phone) && MOBILE_PATTERN.matcher(phone.trim()).matches();
    }

    // 是否包含汉字
    public static boolean isContainChinese(String str) {
        return !TextUtils.isEmpty(str) && CHINESE_PATTERN.matcher(str).find();
    }

    /**
     * 拼音首字母(大写)，非字母开头为 "#"，空拼音为 ""
     */
    public static String getFirstLetter(String pinyin) {
        // Whitespace-only input is treated as empty.
        if (TextUtils.isEmpty(pinyin) || TextUtils.isEmpty(pinyin.trim())) {
            return "";
        }
        // Only the first non-space character matters: "zhang" gives "Z", and "3d" gives "#".
        char c = Character.toUpperCase(pinyin.trim().charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return "#";
    }

    /**
     * 数组用逗号拼接，如 {"a","b"} 得 "a,b"
     */
    public static String getStr(String[] array) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (String s : array) {
                // Empty items are dropped without leaving double commas: {"a","","b"} gives "a,b",
                // and a null or empty array gives "".
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 客户群加人的同事 id 串，逗号分隔
     */
    public static String getCustGroupIds(String[] ids) {
        return getStr(ids);
    }

    /**
     * 非空 id 后接 "#"，用于拼接多个人员 id；空值得 ""
     */
    public static String getJointStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // "12" becomes "12#", so appending several results gives "12#34#" with a trailing #.
        return str + "#";
    }

    // 去掉首尾的逗号
    public static String deleteFirstEndComma(String str) {
        if (str == null) {
            return "";
        }
        String s = str.trim();
        // Outer whitespace is trimmed first, then repeated commas: " ,,a,b, " becomes "a,b".
        while (s.startsWith(",")) {
            s = s.substring(1);
        }
        while (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    // 为空时显示默认描述
    public static String getDefaultDes(String des, String defaultDes) {
        return TextUtils.isEmpty(des) ? defaultDes : des;
    }

    // 服务器返回的空值("null")显示为空白
    public static String showText(String text) {
        // Case-insensitive, so "NULL" and "Null" also become empty.
        if (text == null || "null".equalsIgnoreCase(text)) {
            return "";
        }
        return text;
    }

    /**
     * 轨迹描述：有书名号时只取《》内的标题，否则原样返回
     */
    public static String handTraceInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        int start = info.indexOf("《");
        // The closing mark is searched only after the opening one, and the brackets are kept:
        // "viewed 《A》 twice" gives "《A》".
        int end = info.indexOf("》", start + 1);
        if (start >= 0 && end > start) {
            return info.substring(start, end + 1);
        }
        // Without a complete 《》 pair, the text is only trimmed.
        return info.trim();
    }

    /**
     * 小米(MIUI)状态栏深色图标，非小米系统返回 false
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // Looks up a vendor window-flag class by reflection. On systems without it, the
            // exception path returns false so callers can try another method.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing the flag turns dark icons on, and
            // passing 0 with the same mask clears only that bit.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 魅族(Flyme)状态栏深色图标，非魅族系统返回 false
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // Read from a static field, hence the null receiver. The bit is OR-ed in for dark
            // icons and masked out otherwise, leaving the other vendor flag bits unchanged.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Reapplying the edited LayoutParams makes the window pick up the changed flags.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
