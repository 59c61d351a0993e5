/*
 * Builds a text row: a black 16 sp TextView in the frame's bubble, capped at 220 dp wide so long
 * text wraps. Each bind fills it with the message text, passed through
 * EaseSmileUtils.getSmiledText(), and then shows the send state.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.EaseSmileUtils;

/**
 * Row of a text message: the text in the bubble.
 */
public class EaseChatRowText extends EaseChatRow {

    protected TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        TextView content = new TextView(context);
        content.setId(R.id.tv_chatcontent);
        content.setTextSize(16);
        content.setTextColor(Color.BLACK);
        content.setMaxWidth(EaseCommonUtils.dp2px(context, 220));
        buildRowFrame().addView(content);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        TextMessageBody body = (TextMessageBody) message.getBody();
        // The SPANNABLE buffer type keeps the text as a Spannable, so the spans in the helper's
        // result survive and can be changed later.
        contentView.setText(EaseSmileUtils.getSmiledText(context, body.getMessage()), TextView.BufferType.SPANNABLE);
        handleTextMessage();
    }

    /** Shows the sending state of the message. */
    protected void handleTextMessage() {
        // Called after the text is set. A subclass can override it to change what follows the text
        // without touching onSetUpView().
        handleSendStatus();
    }

    @Override
    protected void onUpdateView() {
        // Rebinds every row through the adapter, not this row alone.
        adapter.notifyDataSetChanged();
    }
}
