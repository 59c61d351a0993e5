/*
 * Builds the bar's children in a fixed order and switches them between two modes. In text mode the
 * edit box shows, and a text watcher swaps the right-hand slot between the more button and the
 * send button as text appears or disappears. In voice mode the press-to-speak button takes the
 * box's place and the more button comes back. Every user action goes to a single listener that may
 * be null. Without one, clicks only change the bar itself and press-to-speak touches are not
 * consumed.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;

/**
 * The input bar, built in code: voice/keyboard switch, the text box (or, in voice mode, the
 * press-to-speak button), the expression button, and "+" (more) which turns into 发送 (send) once
 * there is text.
 */
public class EaseChatPrimaryMenu extends LinearLayout {

    protected EditText editText;
    protected Button buttonSetModeVoice;
    protected Button buttonSetModeKeyboard;
    protected Button buttonPressToSpeak;
    protected Button faceLayout;
    protected Button buttonMore;
    protected Button buttonSend;
    protected EaseChatPrimaryMenuListener listener;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = EaseCommonUtils.dp2px(context, 4);
        setPadding(pad, pad, pad, pad);

        // button() adds each child as it is created, so the call order here is the left-to-right
        // order in the bar.
        buttonSetModeVoice = button(context, R.id.btn_set_mode_voice, "语音");
        buttonSetModeKeyboard = button(context, R.id.btn_set_mode_keyboard, "键盘");
        buttonSetModeKeyboard.setVisibility(View.GONE);
        editText = new EditText(context);
        editText.setId(R.id.et_sendmessage);
        editText.setMaxLines(4);
        // Zero width with weight 1 lets the box take all the space the buttons leave; the
        // press-to-speak button below gets the same share, and setModeVoice() shows only one of
        // the two.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonPressToSpeak = new Button(context);
        buttonPressToSpeak.setId(R.id.btn_press_to_speak);
        buttonPressToSpeak.setText("按住 说话");
        buttonPressToSpeak.setVisibility(View.GONE);
        addView(buttonPressToSpeak, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        faceLayout = button(context, R.id.rl_face, "表情");
        buttonMore = button(context, R.id.btn_more, "+");
        buttonSend = button(context, R.id.btn_send, "发送");
        buttonSend.setVisibility(View.GONE);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText() calls made by this class, so the
                // more/send swap follows changes made in code too.
                showSendOrMore(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditTextClicked();
                }
            }
        });
        buttonSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. The box is cleared before the listener runs, and that
                // clearing fires the watcher, which brings the more button back.
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    editText.setText("");
                    if (listener != null) {
                        listener.onSendBtnClicked(content);
                    }
                }
            }
        });
        buttonSetModeVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar switches first, then the listener is told; switching back to the
                // keyboard does not notify it.
                setModeVoice(true);
                if (listener != null) {
                    listener.onToggleVoiceBtnClicked();
                }
            }
        });
        buttonSetModeKeyboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setModeVoice(false);
            }
        });
        buttonPressToSpeak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a listener the touch is not consumed here and falls through to the
                // button's own handling.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        faceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggleEmojiconClicked();
                }
            }
        });
        buttonMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggleExtendClicked();
                }
            }
        });
    }

    /**
     * Creates a wrap-content button with the given id and label and appends it to the bar.
     */
    private Button button(Context context, int id, String text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void showSendOrMore(CharSequence text) {
        // Any non-empty text shows send, even whitespace only, which the send click passes on
        // since it drops only empty text.
        if (text.length() > 0) {
            buttonMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        } else {
            buttonMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        }
    }

    /** Voice mode shows the press-to-speak button in place of the text box. */
    private void setModeVoice(boolean voice) {
        buttonSetModeVoice.setVisibility(voice ? View.GONE : View.VISIBLE);
        buttonSetModeKeyboard.setVisibility(voice ? View.VISIBLE : View.GONE);
        editText.setVisibility(voice ? View.GONE : View.VISIBLE);
        buttonPressToSpeak.setVisibility(voice ? View.VISIBLE : View.GONE);
        // Typed text is kept but hidden in voice mode, so the more button replaces send whatever
        // the content.
        if (voice) {
            buttonMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            editText.requestFocus();
            // Back in text mode the slot again follows the kept text.
            showSendOrMore(editText.getText());
        }
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    /**
     * These setters change one child's visibility directly; the next text change or mode switch
     * may reset the more and send buttons.
     */
    public void setFaceLayout(int visibility) {
        faceLayout.setVisibility(visibility);
    }

    public void setButtonModeVoice(int visibility) {
        buttonSetModeVoice.setVisibility(visibility);
    }

    public void setButtonMore(int visibility) {
        buttonMore.setVisibility(visibility);
    }

    public void setButtonSend(int visibility) {
        buttonSend.setVisibility(visibility);
    }

    public EditText getEditText() {
        return editText;
    }

    /** The text typed and not sent yet. */
    public String getEditTextDraft() {
        return editText.getText().toString();
    }

    /**
     * setText() fires the watcher, so restoring a draft also shows send; the cursor is then put at
     * the end.
     */
    public void setEditTextDraft(String draft) {
        editText.setText(draft);
        editText.setSelection(editText.getText().length());
    }

    /**
     * What the input menu does with the bar's buttons.
     */
    public interface EaseChatPrimaryMenuListener {
        void onSendBtnClicked(String content);

        void onToggleVoiceBtnClicked();

        void onToggleExtendClicked();

        void onToggleEmojiconClicked();

        void onEditTextClicked();

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }
}
