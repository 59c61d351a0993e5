package com.dorlarel.fmjiaju.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorlarel.fmjiaju.MyApp;

/**
 * 界面相关工具类：资源读取、布局加载、对话框尺寸、客户变更广播
 */
public class UIUtils {

    // 应用上下文
    private static Context getContext() {
        return MyApp.getContext();
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getContext().getResources().getStringArray(id);
    }

    // 加载布局
    public static View inflate(int id) {
        return View.inflate(getContext(), id, null);
    }

    /**
     * 通知客户列表刷新(MineCustFragment、CustGroupActivity 接收)，author 为发送方类名
     */
    public static void sendCustChangeBoradCast(Context context) {
        Intent intent = new Intent(ConstParam.CustChange_BroadCast);
        intent.putExtra("author", context.getClass().getSimpleName());
        context.sendBroadcast(intent);
    }

    /**
     * 按屏幕宽高的比例设置对话框大小，如 0.8f、0.3f
     */
    public static void setDialogSize(Dialog dialog, Context context, float widthScale, float heightScale) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // 先建好窗口装饰，否则随后的 setContentView 会把浮动窗口重置为 WRAP_CONTENT
        window.getDecorView();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * widthScale);
        lp.height = (int) (dm.heightPixels * heightScale);
        window.setAttributes(lp);
    }

}
