/*
 * Keeps at most one MediaRecorder, created on touch down and released on every way out: a release
 * with a length check, a release above the button, or a cancelled gesture. isRecording guards the
 * stop paths, so after a failed start or a second stop no file is touched. releaseRecorder() is
 * the one place that stops the recorder, releases it and hides the hint. The caller routes the
 * button's touch events to onPressToSpeakBtnTouch().
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;

import java.io.File;

/**
 * Records a voice message with the device's recorder while the press-to-speak button is held,
 * showing a hint in the middle of the screen meanwhile. Releasing the button hands the file and
 * its length in seconds to the callback; sliding the finger up (out of the button) and releasing
 * drops the recording.
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    protected TextView recordingHint;
    /**
     * Non-null only between a start attempt and releaseRecorder().
     */
    private MediaRecorder recorder;
    /**
     * Path of the latest recording; the stop paths use it only while isRecording is true.
     */
    private String voiceFilePath;
    /**
     * Taken from elapsedRealtime(), so changes to the wall clock do not alter the measured length.
     */
    private long startTime;
    private boolean isRecording;

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recordingHint = new TextView(context);
        recordingHint.setId(R.id.recording_hint);
        recordingHint.setTextColor(Color.WHITE);
        recordingHint.setBackgroundColor(0xaa000000);
        int pad = EaseCommonUtils.dp2px(context, 16);
        recordingHint.setPadding(pad, pad, pad, pad);
        recordingHint.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(recordingHint, lp);
        // Hidden until a recording starts; releaseRecorder() hides it again.
        setVisibility(View.GONE);
    }

    public interface EaseVoiceRecorderCallback {
        /** @param voiceTimeLength seconds */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    /**
     * Hand the press-to-speak button's touches here: down starts, up ends the recording.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // y is relative to the button, so a negative value means the finger is above its
                // top edge and a release there would cancel.
                recordingHint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Released above the button: the recording and its file are dropped without a
                // callback.
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    int length = stopRecoding();
                    // Only positive lengths reach the callback. 0 means too short and gets a
                    // toast. -1 means the start failed, which was already shown at start, so it
                    // gets neither.
                    if (length > 0) {
                        if (recorderCallback != null) {
                            recorderCallback.onVoiceRecordComplete(voiceFilePath, length);
                        }
                    } else if (length == 0) {
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                // ACTION_CANCEL and any other action drop the recording; returning false leaves
                // those events unhandled.
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        File dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        // The name is the current user followed by the start time in milliseconds, in a voice
        // folder in app-private storage.
        voiceFilePath = new File(dir, EMChatManager.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr").getPath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder, set in this
            // order, and the output file, all before prepare() and start().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startTime = SystemClock.elapsedRealtime();
            recordingHint.setText("手指上滑，取消发送");
            setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the recording: its length in whole seconds, 0 (file dropped) when under a second, -1
     * when nothing was recording.
     */
    private int stopRecoding() {
        if (!isRecording) {
            return -1;
        }
        releaseRecorder();
        // Truncated to whole seconds: 1.9 s gives 1; 0.8 s gives 0 and the file is deleted.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (seconds < 1) {
            new File(voiceFilePath).delete();
            return 0;
        }
        return seconds;
    }

    private void discardRecording() {
        if (isRecording) {
            releaseRecorder();
            new File(voiceFilePath).delete();
        }
    }

    private void releaseRecorder() {
        // Cleared and hidden first, so the state resets even when no recorder was ever created.
        isRecording = false;
        setVisibility(View.GONE);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() fails when nothing was recorded yet; the recorder is released all the same
            }
            recorder.release();
            recorder = null;
        }
    }
}
