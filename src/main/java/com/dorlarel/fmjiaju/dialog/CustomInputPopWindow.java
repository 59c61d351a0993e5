/*
 * Pops up a centred single-line input box with a title, a hint and OK/cancel buttons, and hands
 * the trimmed text to a DataGetListener. The constructor stores the arguments and builds the whole
 * view in initView, so the window is ready before showPopupWindow is called. showPopupWindow dims
 * the host activity and toggles the window. The overridden dismiss restores full opacity, so
 * closing through either button undoes the dimming.
 */
package com.dorlarel.fmjiaju.dialog;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.util.HashMap;

public class CustomInputPopWindow extends PopupWindow {
    private BaseActivity mContext;
    private DataGetListener dataGetListener;
    private String title;
    private String hint;
    /**
     * Reused across OK presses; each press overwrites the "content" key, so the listener gets the
     * same map instance every time.
     */
    private HashMap<String, Object> map;
    private TextView mTv_title;
    private EditText mEt_input;

    public CustomInputPopWindow(BaseActivity context, String title,String hint, DataGetListener dataGetListener) {
        this.mContext = context;
        this.dataGetListener = dataGetListener;
        this.title = title;
        this.hint = hint;
        this.map = new HashMap<String, Object>();
        initView();
    }

    private void initView() {
        this.mContext.getWindowManager().getDefaultDisplay().getHeight();
        int width = this.mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Three quarters of the screen width, e.g. 1080 px gives 810.
        setWidth(width*3/4);
        // -2 is WRAP_CONTENT, so the height follows the inflated layout.
        setHeight( -2);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent background lets only the layout's own drawing show.
        ColorDrawable localColorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(localColorDrawable);
        View view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.view_custom_input_popwindow, null);
        this.mTv_title = ((TextView) view.findViewById(R.id.tv_title_custinput_pop));
        this.mEt_input = ((EditText) view.findViewById(R.id.et_remark_custinput_pop));
        this.mTv_title.setText(this.title);
        this.mEt_input.setHint(this.hint);
        view.findViewById(R.id.bt_ok_custinput_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mEt_input.getText().toString().trim();
            	// Blank or whitespace-only input shows a short toast and keeps the window open.
            	if(TextUtils.isEmpty(str)){
            		Toast.makeText(mContext, "内容不能为空", 0).show();
            	}else{
            		map.put("content", str);
            		// The listener is called before dismiss, so it runs while the window is still
            		// showing.
            		CustomInputPopWindow.this.dataGetListener.onClick(v, map);
                	CustomInputPopWindow.this.dismiss();
            	}
            }
        });
        view.findViewById(R.id.bt_cancel_custinput_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomInputPopWindow.this.dismiss();
            }
        });
        setContentView(view);
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            CommonUtils.backgroundAlpha(this.mContext, 0.7f);
            // 17 is Gravity.CENTER, centring the window over the parent's window.
            showAtLocation(parent, 17, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Resets the dimming set in showPopupWindow before the window closes.
     */
    public void dismiss() {
        CommonUtils.backgroundAlpha(this.mContext, 1F);
        super.dismiss();
    }
}
