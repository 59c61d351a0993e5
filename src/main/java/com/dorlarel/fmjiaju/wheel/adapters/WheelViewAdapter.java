/*
 * Contract for a wheel's data: an item view by index, a view for empty slots, the item count, and
 * registration of data-change observers.
 */
package com.dorlarel.fmjiaju.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	View getItem(int index, View convertView, ViewGroup parent);
	
	View getEmptyItem(View convertView, ViewGroup parent);

	int getItemsCount();
	
	void registerDataSetObserver(DataSetObserver observer);
	
	void unregisterDataSetObserver(DataSetObserver observer);
}
