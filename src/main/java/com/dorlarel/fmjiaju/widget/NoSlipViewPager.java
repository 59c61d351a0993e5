/*
 * Keeps a ViewPager from changing pages by touch. It never intercepts or consumes touch events, so
 * only setCurrentItem moves it.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that does not follow the finger: the screens switch its pages from their tabs with
 * setCurrentItem, so a swipe never moves the pages away from the checked tab. Touches still reach
 * the pages' own views.
 */
public class NoSlipViewPager extends ViewPager {

    public NoSlipViewPager(Context context) {
        super(context);
    }

    public NoSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every gesture to the child views of the current page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child took are not handled here either, so a drag never starts.
        return false;
    }
}
