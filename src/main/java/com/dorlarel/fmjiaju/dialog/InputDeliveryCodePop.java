/*
 * Centered popup holding a delivery code field with confirm and cancel buttons. initView sizes it
 * to three quarters of the screen width, inflates the layout and wires both buttons. Confirm opens
 * DeliveryConfirmActivity through the activity and closes the popup; cancel only closes it.
 * Showing dims the activity and dismiss restores it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.DeliveryConfirmActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

/**
 * 交付码弹出窗体
 */
public class InputDeliveryCodePop extends PopupWindow {

    private BaseActivity activity;
    private EditText mEt_code;
    private TextView mTv_confirm;
    private TextView mTv_cancel;

    public InputDeliveryCodePop(BaseActivity activity) {
        this.activity = activity;
        initView();
    }


    private void initView() {
        activity.getWindowManager().getDefaultDisplay().getHeight();
        int mWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Integer arithmetic, e.g. a 720 px wide display gives 720 * 3 / 4 = 540 px.
        setWidth(mWidth * 3 / 4);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        // Resize mode makes the window shrink to make room for the soft keyboard when the code
        // field has focus.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_input_delivery_code, null);
        mEt_code = (EditText) view.findViewById(R.id.et_code_input_delivery_code);
        mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_input_delivery_code);
        mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_input_delivery_code);
        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is opened before dismiss, so the background alpha is restored while
                // the next screen starts.
                activity.openActivity(DeliveryConfirmActivity.class);
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Toggle: calling it while visible closes the popup instead.
        if (!isShowing()) {
            CommonUtils.backgroundAlpha(activity, 0.7f);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * dismiss
     */
    @Override
    public void dismiss() {
        CommonUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }
}
