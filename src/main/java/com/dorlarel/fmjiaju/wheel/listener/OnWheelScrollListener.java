/*
 * Callbacks for when a wheel starts and finishes scrolling.
 */
package com.dorlarel.fmjiaju.wheel.listener;

import com.dorlarel.fmjiaju.wheel.view.WheelView;

public interface OnWheelScrollListener {

    public void onScrollingStarted(WheelView wheel);
    
    public void onScrollingFinished(WheelView wheel);

}
