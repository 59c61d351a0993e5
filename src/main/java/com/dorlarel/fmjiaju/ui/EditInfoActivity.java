/*
 * Lets the user edit one text value picked by the caller and sends the trimmed text back. initView
 * reads a position code and the current content from the intent. It then sets up the head bar with
 * a 完成 action, fills the field, and chooses the title and hint from the position. Pressing 完成
 * returns RESULT_OK with the same position and the new text, so one caller can reuse this screen
 * for several fields.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

public class EditInfoActivity extends BaseActivity {


    private HeadHelper headHelper;
    /**
     * Field code from the "position" extra, or -1 when the extra is absent. Values 1 to 6 pick a
     * title and hint. Any other value leaves both unset but is still echoed back in the result.
     */
    private int position;
    private EditText mEt;
    private ImageButton mIb_clear;
    private EditInfoActivity mContext;
    /**
     * Starting text from the "content" extra. It may be null, in which case the field starts empty
     * and the hint set below becomes visible.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mContext = this;
        initView();
    }

    private void initView() {
        //获取数据
        position = getIntent().getIntExtra("position", -1);
        content = getIntent().getStringExtra("content");
        //初始化headview
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("完成");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEt is assigned later in initView, which is fine because a click can only arrive
                // after initView has returned.
                String inputText = mEt.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("content", inputText);
                // The position goes back with the text so the caller can route the answer. For
                // example, position 3 returns the text for the 刷卡号 entry.
                setResult(RESULT_OK, intent);
                mContext.finish();
            }
        });
        mEt = (EditText) findViewById(R.id.et_inputname_edit_name);
        mIb_clear = (ImageButton) findViewById(R.id.ib_clear_edit_name);
        mEt.setText(content);
        EditTextUtils.initClear(mContext, mEt, mIb_clear);
        // Each case sets the title, but sets a hint only when no content came in, since any
        // existing text would hide the hint anyway.
        switch (position) {
            case 1:
                headHelper.mHead_title.setText("退款金额");
                if (TextUtils.isEmpty(content)) {
                    mEt.setHint("请输入退款金额");
                }
                break;
            case 2:
                headHelper.mHead_title.setText("刷卡手续费");
                if (TextUtils.isEmpty(content)) {
                    mEt.setHint("请输入刷卡手续费");
                }
                break;
            case 3:
                headHelper.mHead_title.setText("刷卡号");
                if (TextUtils.isEmpty(content)) {
                    mEt.setHint("请输入刷卡号");
                }
                break;
            case 4:
                headHelper.mHead_title.setText("内部收据号");
                if (TextUtils.isEmpty(content)) {
                    mEt.setHint("请输入内部收据号");
                }
                break;
            case 5:
                headHelper.mHead_title.setText("系统收据号");
                if (TextUtils.isEmpty(content)) {
                    mEt.setHint("请输入系统收据号");
                }
                break;
            case 6:
                headHelper.mHead_title.setText("建材城收据号");
                if (TextUtils.isEmpty(content)) {
                    mEt.setHint("请输入建材城收据号");
                }
                break;
        }
    }


}
