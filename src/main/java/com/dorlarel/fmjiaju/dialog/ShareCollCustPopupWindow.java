/*
 * Bottom sheet with two caller-titled options and a cancel button. The constructor stores both
 * titles and the callback, then inflates the layout and puts the titles on the option views.
 * Choosing an option writes "first" or "second" under the key "type" in a shared map, passes it to
 * DataGetListener.onClick with a null view, and closes the sheet. Showing dims the activity and
 * dismiss restores it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 分享选择弹出框
 */

public class ShareCollCustPopupWindow extends PopupWindow {
    private TextView mTv_first;
    private TextView mTv_second;
    private TextView mTv_cancel;
    private File vFile;

    private BaseActivity activity;
    /**
     * One map is reused for every click; "type" is overwritten each time, so a listener that keeps
     * the reference sees later choices too.
     */
    private HashMap<String , Object> mHashMap;
    private DataGetListener listener;
    private Window window;
    private String firstTitle;
    private String secondTitle;

    public ShareCollCustPopupWindow(BaseActivity activity, String firstTitle, String secondTitle, DataGetListener listener) {
        this.activity = activity;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
        this.listener = listener;
        mHashMap = new HashMap<String ,Object>();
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
        setAnimationStyle(R.style.AnimBottom);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_share_collcust, null);
        mTv_first = (TextView) view.findViewById(R.id.tv_first_share_collcust);
        mTv_second = (TextView) view.findViewById(R.id.tv_second_share_collcust);
        mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_share_collcust);
        // Titles are set once here; changing firstTitle or secondTitle later has no effect on the
        // shown text.
        mTv_first.setText(firstTitle);
        mTv_second.setText(secondTitle);
        setContentView(view);
        mTv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHashMap.put("type" , "first");
                // The listener gets null for the view, so it must tell the options apart by the
                // map's "type" value.
                listener.onClick(null , mHashMap);
                dismiss();
            }
        });
        mTv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHashMap.put("type" , "second");
                listener.onClick(null , mHashMap);
                dismiss();
            }
        });
        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling the listener.
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     * @param parent
     */
    public void showPopupWindow(View parent){
        // Toggle: calling it while visible closes the sheet instead.
        if(!isShowing()){
            CommonUtils.backgroundAlpha(activity, 0.7f);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else{
            this.dismiss();
        }
    }

    /**
     * dismiss
     */
    @Override
    public void dismiss() {
        // Undoes the 0.7 alpha from showPopupWindow on every close path.
        CommonUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }
}
