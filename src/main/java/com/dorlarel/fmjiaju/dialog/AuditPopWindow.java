/*
 * Centered popup for entering an audit result: a radio group picks a status code and an edit box
 * takes a remark, and confirm sends both through DataGetListener before closing. The title and
 * input hint come from the constructor, and setRadioButtonVisible can reveal up to three choices.
 * While showing it dims the activity to 0.7 alpha, and its dismiss override restores full alpha.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.util.HashMap;

public class AuditPopWindow extends PopupWindow  {

    private BaseActivity mContext;
    private RadioGroup mRadio_group;
    private RadioButton mRb_first,mRb_second,mRb_third;
    private TextView mTv_title;
    private EditText mEt_input;
    private TextView mBt_cancel,mBt_ok;
    private DataGetListener dataGetListener;
    private String title,auditStatus,hint;
    /**
     * One map is created per window and refilled on every confirm, so the listener receives the
     * same instance each time, with "content" and "type" overwritten.
     */
    private HashMap<String, Object> map;

    public AuditPopWindow(BaseActivity context, String title,String hint, DataGetListener dataGetListener)
    {
        mContext=context;
        this.dataGetListener=dataGetListener;
        this.title=title;
        this.hint=hint;
        map=new HashMap<String, Object>();
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mContext.getWindowManager().getDefaultDisplay().getHeight();
        // 得到屏幕的宽度
        int pop_width = mContext.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
        setWidth(pop_width);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // 关联pop布局
        View view = inflater.inflate(R.layout.view_audit_input_popwindow, null);
        mTv_title = (TextView) view.findViewById(R.id.tv_title_audit_pop);
        mRadio_group = (RadioGroup) view.findViewById(R.id.radio_group_audit_pop);
        mRb_first = (RadioButton) view.findViewById(R.id.rb_first_audit_pop);
        mRb_second = (RadioButton) view.findViewById(R.id.rb_second_audit_pop);
        mRb_third = (RadioButton) view.findViewById(R.id.rb_third_audit_pop);
        mEt_input = (EditText) view.findViewById(R.id.et_remark_audit_pop);
        mBt_cancel = (TextView) view.findViewById(R.id.bt_cancel_audit_pop);
        mBt_ok = (TextView) view.findViewById(R.id.bt_ok_audit_pop);

        mTv_title.setText(title);
        mEt_input.setHint(hint);
		//设置默认选择
        mRadio_group.check(R.id.rb_first_audit_pop);
        auditStatus="1";
        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the three buttons to the codes sent as "type": first "1", second "0", third
                // "-1". Any other id keeps the previous code.
                switch (checkedId){
                    case R.id.rb_first_audit_pop:
                        auditStatus="1";
                        break;
                    case R.id.rb_second_audit_pop:
                        auditStatus="0";
                        break;
                    case R.id.rb_third_audit_pop:
                        auditStatus="-1";
                        break;
                }
            }
        });
        // 设置监听
        mBt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is trimmed, so input made only of spaces is sent as an empty string.
                String content=mEt_input.getText().toString().trim();
                map.put("content",content);
                map.put("type",auditStatus);
                // The listener runs before dismiss, so the window is still showing while it
                // handles the map.
                dataGetListener.onClick(v,map);
                dismiss();
            }
        });
        mBt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            CommonUtils.backgroundAlpha(mContext, 0.7f);
            this.showAtLocation(view, Gravity.CENTER, 0, 0);
        }else{
            this.dismiss();
        }
    }

    public void dismiss(){
        CommonUtils.backgroundAlpha(mContext, 1f);
        super.dismiss();
    }
    /**
     * 控制布局中显示radioButton的个数
     */
    public void setRadioButtonVisible(int num){
         switch (num){
             case 3:
                 mRb_third.setVisibility(View.VISIBLE);
             case 2:
                 mRb_second.setVisibility(View.VISIBLE);
             case 1:
                 mRb_first.setVisibility(View.VISIBLE);
                 break;
         }
    }

}
