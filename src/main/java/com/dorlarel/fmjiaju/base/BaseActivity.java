/*
 * Base activity that subclass screens inherit their setup from. onCreate drops the title bar,
 * registers the activity with AppManager, creates the SVProgressHUD in mwait, closes a duplicate
 * launcher start and then tints the status bar. Helpers show or hide that HUD and toasts, and the
 * Ui variants wrap them in runOnUiThread so worker threads can call them. showFailureInfo combines
 * a toast, a HUD cancel and an error log. onResume and onPause report to MobclickAgent, and
 * onDestroy hands the activity back to AppManager. Subclasses must call super.onCreate before
 * setContentView, because requestWindowFeature only takes effect before content is set.
 */
package com.dorlarel.fmjiaju.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.easemob.seceaseui.controller.EaseUI;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppManager;
import com.dorlarel.fmjiaju.widget.ListViewCompat;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public abstract class BaseActivity extends FragmentActivity {

    protected boolean isfinished = false;
    /**
     * Created in onCreate and null before it, which is why every HUD helper checks it for null
     * first.
     */
    public SVProgressHUD mwait;
    private AppManager appManager;
    private MyApp myApp;
    public String camera_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        myApp = MyApp.getApplication();
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        mwait = new SVProgressHUD(this);

        // 非任务根的启动入口重复启动时直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                // Returns before any status bar styling. The instance was already added to
                // AppManager above, and onDestroy passes it back to appManager.finishActivity.
                return;
            }
        }
        // Tinting depends on AppManager reporting a current activity, and this check runs after
        // this instance has been added.
        if (appManager.currentActivity() != null) {
            initSystemBarTint();
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initSystemBarTint() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, which matches the @TargetApi(19) on
        // setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(UIUtils.getColor(R.color.white));

        // Both vendor calls always run, and their results decide the fallback below.
        boolean MiuiFlag = CommonUtils.setMiuiStatusBarDarkMode(this, true);
        boolean MeizuFlag = CommonUtils.setMeizuStatusBarDarkIcon(this, true);

        //6.0以上的手机设置字体颜色
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up, the light status bar flag draws dark icons over the white tint,
            // and LAYOUT_FULLSCREEN lets content extend under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if(!MiuiFlag && !MeizuFlag){
            tintManager.setStatusBarTintDrawable(UIUtils.getDrawable(R.drawable.system_statusbar_bg));
        }

    }

    /**
     * 使状态栏透明
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The bit is set or cleared with OR or AND-NOT, so other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // setAttributes is what applies the changed flags to the window.
        win.setAttributes(winParams);
    }



    public void showWait() {
        if (mwait != null) {
            // A HUD that is already up is dismissed and shown again with the new text, rather than
            // being shown on top of itself.
            if (mwait.isShowing()) {
                mwait.dismiss();
                mwait.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
            } else {
                mwait.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
            }
        }
    }

    public void showLoginWait() {
        if (mwait != null) {
            // Same replace-or-show logic as showWait, with a login status text.
            if (mwait.isShowing()) {
                mwait.dismiss();
                mwait.showWithStatus("正在登录...", SVProgressHUD.SVProgressHUDMaskType.Clear);
            } else {
                mwait.showWithStatus("正在登录...", SVProgressHUD.SVProgressHUDMaskType.Clear);
            }
        }
    }

    public void cancelWait() {
        if (mwait != null) {
            mwait.dismiss();

        }
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and otherwise posts to it, so these
     * wrappers can be called from any thread.
     */
    public void cancelUiWait() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                cancelWait();
            }
        });
    }

    public void showUiWait() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showWait();
            }
        });
    }

    public void showLoginUiWait() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showLoginWait();
            }
        });
    }

    /**
     * For callers off the UI thread, this delegates to Toast on the UI thread.
     */
    public void showUiToast(final String msg) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast(msg);
            }
        });
    }

    public void centerToast(String msg) {
        // TextUtils.isEmpty is true for null as well as "", so neither shows a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void Toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The View parameter lets a layout bind this directly as an onClick handler.
     */
    public void back(View v) {
        finish();
    }

    /**
     * The IOException is reduced to its toString text and handled by the String overload.
     */
    public void showFailureInfo(BaseActivity mContext, IOException exception) {
        showFailureInfo(mContext, exception.toString());
    }

    /**
     * Acts on mContext, not this, and uses the Ui variants so a network callback thread can call
     * it. For e = "timeout", the log line is "arg1:===timeout".
     */
    public void showFailureInfo(BaseActivity mContext, String e) {
        mContext.showUiToast("网络连接异常 !请稍后重试!");
        mContext.cancelUiWait();
        CommonUtils.LogErrorPrint("arg1:" + "===" + e);
    }

    /**
     * 打开界面
     *
     * @param cls Class<?>
     */
    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 停止刷新
     */
    public void stopLoad(ListViewCompat mylistView) {
        mylistView.stopRefresh();
        mylistView.stopLoadMore();
        mylistView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The EaseUI notifier is reset whenever any subclass screen comes to the front.
        EaseUI.getInstance().getNotifier().reset();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        appManager.finishActivity(this);
    }

}
