/*
 * Drop-down menu under an anchor view for switching the user's status between online and busy.
 * setOnLine records the current state, and showPopupWindow reads it to pre-check the matching
 * radio button before opening below the anchor. Picking a button reports a status label through
 * OnLineChangeListener and closes the menu, and touching the background area closes it as well.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

/**
 * 在线状态更改菜单弹出窗体
 */
public class OnlineSwitchPopupWindow extends PopupWindow {

    private RadioGroup mRg_switch;
    private RadioButton mRb_online;
    private RadioButton mRb_offline;
    private LinearLayout mLl_bgarea;
    private BaseActivity activity;
    private OnLineChangeListener listener;
    /**
     * Read only in showPopupWindow, so setOnLine must be called before showing for the right
     * button to be pre-checked.
     */
    private boolean isOnLine;
    private boolean isAutoAnswer;
    private AutoAnswerListener answerListener;

    public OnlineSwitchPopupWindow(BaseActivity activity, OnLineChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_online_switch, null);
        mRg_switch = (RadioGroup) view.findViewById(R.id.rg_switch);
        mRb_online = (RadioButton) view.findViewById(R.id.rb_online_switch);
        mRb_offline = (RadioButton) view.findViewById(R.id.rb_offline_switch);
        mLl_bgarea = (LinearLayout) view.findViewById(R.id.ll_bgarea_switch);
        // Reports the label "在线" or "忙碌", unchecks the other button, then closes the menu after
        // any change.
        mRg_switch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_online_switch:
                        listener.onLineChange("在线");
                        mRb_offline.setChecked(false);
                        break;
                    case R.id.rb_offline_switch:
                        listener.onLineChange("忙碌");
                        mRb_online.setChecked(false);
                        break;
                }
                dismiss();
            }
        });
        // Any touch on the background area closes the menu; returning false leaves the event
        // unconsumed for other handlers.
        mLl_bgarea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        setContentView(view);
    }

    /**
     * Stores the state that the next showPopupWindow call uses; it does not touch the buttons by
     * itself.
     */
    public void setOnLine(boolean isOnLine, boolean isAutoAnswer) {
        this.isOnLine = isOnLine;
        this.isAutoAnswer = isAutoAnswer;
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            if (isOnLine) {
                mRb_online.setChecked(true);
            } else {
                mRb_offline.setChecked(true);
            }
            // Opens directly below the anchor with a small vertical offset of 0.6 dp converted to
            // pixels.
            showAsDropDown(parent, 0, EaseCommonUtils.dp2px(activity, 0.6f));
        } else {
            this.dismiss();
        }
    }


    public interface OnLineChangeListener {
        /**
         * Receives the status label text, not a boolean.
         */
        void onLineChange(String isOnline);
    }

    public interface AutoAnswerListener {
        void onOutoAnswer(boolean isAutoAnswer, String content);
    }

    public void setAutoAnswerListener(AutoAnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    /**
     * 设置radioButton的状态
     */
    public void setRadioButtonStatus(RadioButton radioButton, boolean isChecked) {
        // Checked buttons show the yes drawable at their right end; unchecked buttons have all
        // compound drawables removed.
        if (isChecked) {
            radioButton.setCompoundDrawables(null, null, UIUtils.getDrawable(R.drawable.yes), null);
        } else {
            radioButton.setCompoundDrawables(null, null, null, null);

        }
    }
}
