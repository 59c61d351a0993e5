/*
 * Builds a voice row: a voice icon and a length label in the bubble, ordered by direction, with
 * the icon mirrored for received messages. Each bind sets the length text. It also keeps the
 * icon's animation running only when the static state of EaseChatRowVoicePlayClickListener says
 * this message is playing, so a reused row never animates for the wrong message. A bubble click
 * that the screen leaves to the row hands playback to a new listener for this message.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;

/**
 * Row of a voice message: the voice icon and the length in the bubble; a click plays it.
 */
public class EaseChatRowVoice extends EaseChatRow {

    protected ImageView voiceImageView;
    protected TextView voiceLengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        LinearLayout bubble = buildRowFrame();
        ImageView voice = new ImageView(context);
        voice.setId(R.id.iv_voice);
        voice.setImageResource(R.drawable.voice_to_icon);
        TextView length = new TextView(context);
        length.setId(R.id.tv_length);
        length.setTextColor(Color.GRAY);
        int pad = EaseCommonUtils.dp2px(context, 8);
        length.setPadding(pad, 0, pad, 0);
        // Sent: label then icon, so the icon sits at the bubble's outer edge next to the avatar.
        // Received: icon first, for the same reason.
        if (message.direct == EMMessage.Direct.SEND) {
            bubble.addView(length);
            bubble.addView(voice);
        } else {
            // the same icon, facing the other way
            voice.setScaleX(-1);
            bubble.addView(voice);
            bubble.addView(length);
        }
    }

    @Override
    protected void onFindViewById() {
        voiceImageView = (ImageView) findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) findViewById(R.id.tv_length);
    }

    @Override
    protected void onSetUpView() {
        VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
        // Example: a length of 7 reads as 7 followed by a double quote; a length of 0 or less
        // leaves the label empty.
        voiceLengthView.setText(voiceBody.getLength() > 0 ? voiceBody.getLength() + "\"" : "");
        // a recycled row may show another message: animate only while this one plays
        if (voiceImageView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) voiceImageView.getDrawable();
            if (EaseChatRowVoicePlayClickListener.isPlaying
                    && message.getMsgId().equals(EaseChatRowVoicePlayClickListener.playMsgId)) {
                animation.start();
            } else {
                animation.stop();
                // Stopping leaves whatever frame was showing; selecting frame 0 returns the icon
                // to its resting image.
                animation.selectDrawable(0);
            }
        }
        handleSendStatus();
    }

    @Override
    protected void onBubbleClick() {
        // The cast requires the row to have been built with an Activity as its context. No read
        // mark is passed, and the new listener runs at once as if the bubble had been clicked.
        new EaseChatRowVoicePlayClickListener(message, voiceImageView, null, adapter, (Activity) context)
                .onClick(bubbleLayout);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }
}
