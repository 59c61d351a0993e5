/*
 * Full-width bottom sheet offering camera, album or cancel for choosing a head image. The
 * constructor inflates the layout and wires all three buttons to onClick. showPopupWindow dims the
 * activity and slides the sheet up from the bottom, and dismiss restores full opacity. Camera
 * passes the caller's file to LockImageUtils.takePhoto, album calls pickPhoto, and every choice
 * closes the sheet.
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
import com.dorlarel.fmjiaju.util.LockImageUtils;

import java.io.File;

/**
 * 头像选择弹出框
 */

public class HeadImageSelectPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView mTv_camera;
    private TextView mTv_album;
    private TextView mTv_cancel;
    private File vFile;

    private BaseActivity activity;
    private File file;
    private Window window;

    public HeadImageSelectPopupWindow(BaseActivity activity, File file) {
        this.activity = activity;
        // Target passed to takePhoto when the camera option is chosen; the album option does not
        // use it.
        this.file = file;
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
        // Bottom slide animation, matching the bottom gravity used in showPopupWindow.
        setAnimationStyle(R.style.AnimBottom);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_head_image_select, null);
        mTv_camera = (TextView) view.findViewById(R.id.tv_camera_head_image_select);
        mTv_album = (TextView) view.findViewById(R.id.tv_album_head_image_select);
        mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_head_image_select);
        setContentView(view);

        mTv_camera.setOnClickListener(this);
        mTv_album.setOnClickListener(this);
        mTv_cancel.setOnClickListener(this);
    }

    /**
     * 显示popupWindow
     * @param parent
     */
    public void showPopupWindow(View parent){
        // Toggle: a second call while showing closes the sheet instead of showing it again.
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
        // Undoes the 0.7 alpha set in showPopupWindow on every close path, including outside
        // touches.
        CommonUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each option closes the sheet after starting its action, so the activity is back at full
        // opacity while the camera or album is open.
        switch (v.getId()){
            case R.id.tv_camera_head_image_select:
                LockImageUtils.takePhoto(activity, file);
                dismiss();
                break;
            case R.id.tv_album_head_image_select:
                LockImageUtils.pickPhoto(activity);
                dismiss();
                break;
            case R.id.tv_cancel_head_image_select:
                dismiss();
                break;
        }
    }
}
