/*
 * Adds nothing to ExpandGridView: each constructor hands its arguments straight to the matching
 * parent one, so both class names inflate the same view.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height GridView under the name some layouts use.
 */
public class EaseExpandGridView extends ExpandGridView {

    public EaseExpandGridView(Context context) {
        super(context);
    }

    public EaseExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
