/*
 * Adds no behaviour: the constructor passes the context and the corner radius in dp straight to
 * the parent transformation.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;

/**
 * The chat kit's name for the app's rounded-corner Glide transformation
 * (com.dorlarel.fmjiaju.widget.GlideRoundTransform): centre crop, corners rounded by dp.
 */
public class GlideRoundTransform extends com.dorlarel.fmjiaju.widget.GlideRoundTransform {

    public GlideRoundTransform(Context context, int dp) {
        super(context, dp);
    }
}
