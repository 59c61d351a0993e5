/*
 * Drops a full-width list of project types below an anchor view and reports each tapped row to the
 * caller. A tap highlights the row, stores its index under the key position in one reused map, and
 * passes that map to the DataGetListener. Touching the background area closes the window.
 * refreshData swaps in a new list without rebuilding the window.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CaseMenuListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ProjectTypeBean;

import java.util.HashMap;
import java.util.List;

public class CaseTitleListPopupWindow extends PopupWindow {

	private BaseActivity activity;
	private List<ProjectTypeBean> list;
	private CaseMenuListViewAdapter adapter;
	private ListView mLv;
	private LinearLayout mLl_bg;
	/**
	 * Reused for every tap, so the listener always receives the same map object with position
	 * overwritten.
	 */
	private HashMap<String, Object> map;
	private LayoutInflater inflater;
	private DataGetListener listener;
	
	public CaseTitleListPopupWindow(BaseActivity activity,List<ProjectTypeBean> list,DataGetListener listener) {
		this.activity = activity;
		this.list = list;
		this.listener = listener;
		map = new HashMap<String, Object>();
		initView();
	}
	@SuppressWarnings("deprecation")
	private void initView() {

		// 设置弹出窗体的宽高
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		// 刷新状态
		this.update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(00000000);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 获取布局
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_case_title_list, null);

		mLv = (ListView) view.findViewById(R.id.lv_case_title_pop);
		mLl_bg = (LinearLayout) view.findViewById(R.id.ll_bgarea_case_pop);

		adapter = new CaseMenuListViewAdapter(list);
		adapter.setItemBgWhite(0);
		mLv.setAdapter(adapter);

		// 设置弹出窗体的View
		this.setContentView(view);

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row does not close the window; it only highlights the row and reports
				// its position.
				adapter.setClickPosition(position);
				map.put("position", position);
				listener.onClick(view, map);
			}
		});

		// Touching the background area closes the window; returning false leaves the touch event
		// unconsumed.
		mLl_bg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
	}

	/**
	 * Keeps the field and the adapter on the same list so later reads match what the rows show.
	 */
	public void refreshData(List<ProjectTypeBean> list) {
		this.list = list;
		if (adapter != null) {
			adapter.refreshData(list);
		}
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Shows the window 3 px below the anchor's bottom-left corner; calling again while it
			// is shown closes it.
			this.showAsDropDown(parent,0,3);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Only forwards to PopupWindow; this window never changes the activity's background alpha, so
	 * there is nothing to restore.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
