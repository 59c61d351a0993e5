/*
 * Plays one voice message at a time through MediaPlayer. Three static fields are shared by every
 * instance and read by the voice rows to decide whether to animate: the playing listener, a
 * playing flag and the playing message id. onClick() stops whatever is playing, then starts this
 * message unless it was the one playing. Playback ends in stopPlayVoice(), on completion or on the
 * next click; that also clears the shared fields and redraws the list.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.seceaseui.R;

/**
 * Plays a voice message through the device's media player, animating its icon meanwhile. One
 * voice plays at a time: a click on the playing one stops it, a click on another stops the
 * playing one and starts the other.
 */
public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {

    /** The listener now playing (its stopPlayVoice() ends it). */
    public static EaseChatRowVoicePlayClickListener currentPlayListener = null;
    /**
     * True from a successful start until stopPlayVoice(). onClick() checks it together with
     * currentPlayListener before stopping anything.
     */
    public static boolean isPlaying = false;
    /** Id of the message now playing. */
    public static String playMsgId;

    private final EMMessage message;
    private final VoiceMessageBody voiceBody;
    private final ImageView voiceIconView;
    private final ImageView iv_read_status;
    private final BaseAdapter adapter;
    private final Activity activity;
    /**
     * A new player is made per playVoice() call, and stopPlayVoice() or a failed start releases it
     * and sets this back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only when the icon's drawable is an AnimationDrawable; otherwise it stays null and
     * stopping skips it.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * @param v              the voice icon to animate
     * @param iv_read_status the "not listened to" mark of a received voice, hidden once played;
     *                       may be null
     */
    public EaseChatRowVoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status,
                                             BaseAdapter adapter, Activity context) {
        this.message = message;
        this.voiceBody = (VoiceMessageBody) message.getBody();
        this.voiceIconView = v;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener != null) {
            // Taken before stopping, because stopPlayVoice() clears playMsgId.
            boolean same = message.getMsgId().equals(playMsgId);
            currentPlayListener.stopPlayVoice();
            if (same) {
                // A second click on the playing message only stops it. A click on another message
                // falls through and starts that one.
                return;
            }
        }
        playVoice(voiceBody.getLocalUrl());
    }

    public void playVoice(String filePath) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous: the file is opened and checked here, on the calling
            // thread, before anything is marked as playing.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // The shared fields are set only after prepare() succeeded, so a file that fails to
            // open never marks itself as playing.
            isPlaying = true;
            playMsgId = message.getMsgId();
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();
            if (iv_read_status != null) {
                // INVISIBLE keeps the mark's space, so the row does not shift when it goes.
                iv_read_status.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The player made above is released so a failed attempt holds no media resources, and
            // a short toast tells the user.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    private void showAnimation() {
        // Sets the icon again to get a drawable to animate. An icon that is not an
        // AnimationDrawable simply stays still.
        voiceIconView.setImageResource(R.drawable.voice_to_icon);
        if (voiceIconView.getDrawable() instanceof AnimationDrawable) {
            voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
            voiceAnimation.start();
        }
    }

    /**
     * Can run more than once: each release step checks for null, and the shared fields are only
     * reset to their idle values.
     */
    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playMsgId = null;
        currentPlayListener = null;
        // Redraws the list so each voice row's onSetUpView() drops the animation of a message that
        // no longer plays.
        adapter.notifyDataSetChanged();
    }
}
