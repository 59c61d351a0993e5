/*
 * A placeholder fragment whose initData does nothing and whose initView returns null.
 */
package com.dorlarel.fmjiaju.chat;

import android.view.View;

import com.dorlarel.fmjiaju.base.BaseFragment;

public class PositionPickFragment extends BaseFragment {

	@Override
	public void initData() {

	}

	@Override
	public View initView() {
		return null;
	}

}
