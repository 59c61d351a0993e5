/*
 * Styles a TextView as a tag: each method sets a background, the text and a text color together,
 * using fixed bordered drawables and matching color resources per preset, no background and black
 * text for nullBgTextView, and caller-chosen values for customerTextView.
 */
package com.dorlarel.fmjiaju.util;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;

/**
 * View.setBackground, which every method here calls, appeared in API level 16.
 */
@TargetApi(16)
public class TextViewUtils {
    public static void nullBgTextView(TextView textView, String str) {
        textView.setBackground(null);
        textView.setText(str);
        textView.setTextColor(Color.BLACK);
    }
    public static void blueBgTextView(TextView textView, String str) {
        textView.setBackground(UIUtils.getDrawable(R.drawable.border_blue_sign));
        textView.setText(str);
        textView.setTextColor(UIUtils.getColor(R.color.sign_explain_blue));
    }

    public static void redBgTextView(TextView textView, String str) {
        textView.setBackground(UIUtils.getDrawable(R.drawable.border_red_border));
        textView.setText(str);
        textView.setTextColor(UIUtils.getColor(R.color.red_57));
    }

    public static void lightBlueBgTextView(TextView textView, String str) {
        textView.setBackground(UIUtils.getDrawable(R.drawable.border_blue_add));
        textView.setText(str);
        textView.setTextColor(UIUtils.getColor(R.color.add_blue));
    }

    public static void greenBgTextView(TextView textView, String str) {
        textView.setBackground(UIUtils.getDrawable(R.drawable.border_green_add));
        textView.setText(str);
        textView.setTextColor(UIUtils.getColor(R.color.add_green));
    }

    public static void grayBgTextView(TextView textView, String str) {
        textView.setBackground(UIUtils.getDrawable(R.drawable.border_gray_add));
        textView.setText(str);
        textView.setTextColor(UIUtils.getColor(R.color.add_gray));
    }

    /**
     * TextColor is a color resource id resolved through UIUtils.getColor, not a packed ARGB value,
     * while bgDrawable is applied as given and a null clears the background as in nullBgTextView.
     */
    public static void customerTextView(TextView textView, String str, Drawable bgDrawable ,int TextColor) {
        textView.setBackground(bgDrawable);
        textView.setText(str);
        textView.setTextColor(UIUtils.getColor(TextColor));
    }
}
