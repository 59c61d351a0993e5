/*
 * Builds a full-width, content-height popup from the offline_alert layout, used to choose offline
 * login, and binds a click listener to its toMain view.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorlarel.fmjiaju.R;

/**
 * 离线登陆选择弹出窗口
 */
public class OfflinePopWindow extends PopupWindow {

    public OfflinePopWindow(Context mContext) {
        super(mContext);
        // Touches outside the window do not close it, so the popup stays until it is dismissed in
        // code.
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.offline_alert,null);
        setContentView(view);
        View button = view.findViewById(R.id.toMain);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
