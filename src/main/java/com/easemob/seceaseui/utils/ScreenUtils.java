/*
 * Reads the screen width in pixels from the context's display metrics at the moment of the call.
 */
package com.easemob.seceaseui.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
