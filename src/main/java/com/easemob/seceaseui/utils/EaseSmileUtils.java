/*
 * Wraps text in a Spannable from one shared factory so a bubble can set it directly; null text
 * gives an empty spannable instead of failing.
 */
package com.easemob.seceaseui.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns message text into the spannable a chat bubble shows. The kit defines no emoji pictures,
 * so the text keeps its characters as typed.
 */
public class EaseSmileUtils {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return spannableFactory.newSpannable(text == null ? "" : text);
    }
}
