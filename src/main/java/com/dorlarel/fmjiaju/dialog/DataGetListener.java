/*
 * Callback through which the pop-ups hand back the clicked view and their collected values.
 */
package com.dorlarel.fmjiaju.dialog;

import android.view.View;

import java.util.Map;

public interface DataGetListener {
	public void onClick(View v, Map<String, Object> map);
}
