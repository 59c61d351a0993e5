/*
 * Callback told a wheel's old and new values when it changes.
 */
package com.dorlarel.fmjiaju.wheel.listener;

import com.dorlarel.fmjiaju.wheel.view.WheelView;

public interface OnWheelChangedListener {

    public void onChanged(WheelView wheel, int oldValue, int newValue);

}
