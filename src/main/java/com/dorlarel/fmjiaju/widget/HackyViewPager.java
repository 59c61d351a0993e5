/*
 * Keeps a ViewPager from crashing on touch events that its pages have already used for multi-touch
 * gestures. Only interception is guarded, so ordinary swipes still page as usual.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages handle multi-touch themselves (zoomable charts and images): a pointer
 * index that the pager no longer tracks makes ViewPager throw IllegalArgumentException while
 * intercepting; such an event is simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event go on to the page's own touch handling rather than
            // ending the gesture.
            return false;
        }
    }
}
