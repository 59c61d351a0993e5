/*
 * Works like the single-input pop-up but collects two fields and sends the first as "type" and the
 * second as "content" in one map to a DataGetListener. initView sizes the window, inflates its
 * layout and wires both buttons during construction. showPopupWindow dims the activity behind and
 * shows the window centred, or closes it if it is already showing. The overridden dismiss resets
 * the dimming whenever the window is closed through it.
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

public class CustomTwoInputPopWindow extends PopupWindow {
    private BaseActivity mContext;
    private DataGetListener dataGetListener;
    private String title;
    private String firsthint;
    private String secondhint;
    /**
     * One map kept for the window's life; each OK press overwrites both keys before it is passed
     * on.
     */
    private HashMap<String, Object> map;
    private TextView mTv_title;
    private EditText mEt_first;
    private EditText mEt_second;

    public CustomTwoInputPopWindow(BaseActivity context, String title, String firsthint, String secondhint, DataGetListener dataGetListener) {
        this.mContext = context;
        this.dataGetListener = dataGetListener;
        this.title = title;
        this.firsthint = firsthint;
        this.secondhint = secondhint;
        this.map = new HashMap<String, Object>();
        initView();
    }

    private void initView() {
        this.mContext.getWindowManager().getDefaultDisplay().getHeight();
        int width = this.mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Three quarters of the screen width, e.g. 720 px gives 540.
        setWidth(width*3/4);
        // -2 is WRAP_CONTENT, so the height follows the two-field layout.
        setHeight( -2);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable localColorDrawable = new ColorDrawable(0);
        // A fully transparent background lets only the layout's own drawing show.
        setBackgroundDrawable(localColorDrawable);
        View view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.view_custom_two_input_popwindow, null);
        this.mTv_title = ((TextView) view.findViewById(R.id.tv_title_custinput_pop));
        this.mEt_first = ((EditText) view.findViewById(R.id.et_firstremark_custinput_pop));
        this.mEt_second = ((EditText) view.findViewById(R.id.et_secondremark_custinput_pop));
        this.mTv_title.setText(this.title);
        this.mEt_first.setHint(this.firsthint);
        this.mEt_second.setHint(this.secondhint);
        view.findViewById(R.id.bt_ok_custinput_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str1 = mEt_first.getText().toString().trim();
                String str2 = mEt_second.getText().toString().trim();
                // Both fields must be non-blank after trimming; if either is empty a short toast
                // is shown and nothing is sent.
                if(TextUtils.isEmpty(str1)||TextUtils.isEmpty(str2)){
                    Toast.makeText(mContext, "内容不能为空", 0).show();
                }else{
                    map.put("type", str1);
                    map.put("content", str2);
                    // The listener runs before the window is dismissed.
                    CustomTwoInputPopWindow.this.dataGetListener.onClick(v, map);
                    CustomTwoInputPopWindow.this.dismiss();
                }
            }
        });
        view.findViewById(R.id.bt_cancel_custinput_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTwoInputPopWindow.this.dismiss();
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

    public void dismiss() {
        // Restores full opacity set lower by showPopupWindow before closing.
        CommonUtils.backgroundAlpha(this.mContext, 1F);
        super.dismiss();
    }
}
