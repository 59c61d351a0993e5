/*
 * Callback told which item index of a wheel was clicked.
 */
package com.dorlarel.fmjiaju.wheel.listener;

import com.dorlarel.fmjiaju.wheel.view.WheelView;

public interface OnWheelClickedListener {

	public void onItemClicked(WheelView wheel, int itemIndex);
	
}
