/*
 * Row view that inflates a hint layout into itself and shows the given text in that layout's
 * single TextView.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.R;

public class EaseChatRowHint extends LinearLayout{

    private TextView hint;
    private Context mContext;

    /**
     * textHint is assigned before setUpData reads it, and initView runs first so that hint is
     * already found when the text is set.
     */
    public EaseChatRowHint(String text,Context context) {
        super(context);
        this.mContext = context;
        textHint = text;
        initView();
        setUpData();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.ease_row_hint, this);
        hint = (TextView) findViewById(R.id.chat_text_hint);
    }

    private void setUpData() {
        hint.setText(textHint);
    }

    private String textHint;

}
