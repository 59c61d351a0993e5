/*
 * Wires an EditText to a clear button and a length cap. initSearch adds a TextWatcher that shows
 * the button only while there is text and, with a toast, cuts input back to limit characters. It
 * then calls initClear, so a button press empties the field and hides the soft keyboard.
 */
package com.dorlarel.fmjiaju.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorlarel.fmjiaju.base.BaseActivity;

public class EditTextUtils {
    public static void initSearch(final BaseActivity activity, final EditText editText, final ImageButton mIb_clear, final int limit) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int editStart;
                private int editEnd;

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mIb_clear != null) {
                        if (s.length() > 0) {
                            mIb_clear.setVisibility(View.VISIBLE);
                        } else {
                            mIb_clear.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Kept for afterTextChanged, which follows onTextChanged for the same edit.
                    temp = s;
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                // Removes the overflow just before the cursor: with limit 15, 18 characters and
                // the cursor at 18, it deletes 15 to 18 and then puts the cursor at min(18, 15) =
                // 15. setText runs this watcher again, but the text is now at the limit, so
                // nothing more is cut.
                public void afterTextChanged(Editable s) {
                    editStart = editText.getSelectionStart();
                    editEnd = editText.getSelectionEnd();
                    if (temp.length() > limit) {
                        activity.centerToast("最大字数为" + limit + ",已经超出字数限制！");
                        s.delete(editEnd - (temp.length() - limit), editEnd);
                        int tempSelection = editStart;
                        editText.setText(s);
                        // the text is shorter now, keep the cursor inside it
                        editText.setSelection(Math.min(tempSelection, editText.length()));
                    }
                }


            });
        }
        initClear(activity, editText, mIb_clear);

    }

    public static void initClear(final BaseActivity activity, final EditText editText, final ImageButton mIb_clear) {
        if (mIb_clear != null) {
            mIb_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.getText().clear();
                    CommonUtils.hideSoftKeyboard(activity);
                }
            });
        }

    }
}
