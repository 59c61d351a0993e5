/*
 * Text wheel data: item count, item string by index, maximum length.
 */
package com.dorlarel.fmjiaju.wheel.view;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();

}
