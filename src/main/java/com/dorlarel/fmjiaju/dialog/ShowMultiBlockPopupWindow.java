/*
 * Shows a full-width grid of strings just below a title bar and hands every item click, unchanged,
 * to the caller's OnGetDataListener, which decides what a selection means. The window is not
 * focusable, so the activity underneath keeps key input. Call setTitleHeight before
 * showPopupWindow so the vertical offset is right, and call setData to swap in a new list, which
 * builds a fresh adapter.
 */
package com.dorlarel.fmjiaju.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.HeadGridViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

/** 
* 选择多区域的PopupWindow 
*/
public class ShowMultiBlockPopupWindow extends PopupWindow{

	private BaseActivity activity;
	private GridView mGv_head_area;
	private HeadGridViewAdapter adapter;
	private Map<String,Object> map;
	private ArrayList<String> list;
	/**
	 * Must be non-null, because every grid click dereferences it.
	 */
	private OnGetDataListener listener;
	protected int mnSeclectItem;
	/**
	 * Pixel height of the title bar; it stays 0 until setTitleHeight is called.
	 */
	private int mTitleHeight;
	private CheckBox cb;

	/**
	 * Receives the raw GridView click arguments; the popup itself neither tracks the selection nor
	 * closes on a click.
	 */
	public interface OnGetDataListener{
		void onGetItemClick(AdapterView<?> parent, View view,
				int position, long id);
	}
	
	public ShowMultiBlockPopupWindow(BaseActivity activity ,ArrayList<String> list,OnGetDataListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.list = list;
		initView();
	}
	
	private void initView() {
		// 设置popupWindow的宽和高 
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);  
        // 不获得焦点  
        this.setFocusable(false);  
        // Because focusable is false, key events such as back keep going to the activity, while
        // the grid still takes touches.
        this.setTouchable(true); // 设置PopupWindow可触摸  
          
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸  
        this.update();  
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        this.setBackgroundDrawable(dw);  
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_show_multi_block,null);
		mGv_head_area = (GridView) view.findViewById(R.id.gv_show_mulit_block);
		adapter = new HeadGridViewAdapter(activity, list);
		mGv_head_area.setAdapter(adapter);
		
		//设置PopupWindow弹出窗体的内容
        this.setContentView(view);  
		
		mGv_head_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                   listener.onGetItemClick(parent, view, position, id);
            }
        });
	}
	
	public void setTitleHeight(int titleHeight){
		this.mTitleHeight = titleHeight;
	}
	
	/**
	 * Always shows, with no toggle and no dimming, at y = mTitleHeight + 20.5 dp. For example, if
	 * dp2px scales by a density of 2, 20.5 dp is 41 px, so a 120 px title gives y = 161.
	 */
	public void showPopupWindow(View parent) {
        // 显示在标题栏下方
        this.showAtLocation(parent, (Gravity.TOP), 0, mTitleHeight+EaseCommonUtils.dp2px(activity, 20.5f));  
	}

	@Override
	public void dismiss() {
		// Resets the host alpha to 1 even though showing never lowered it here.
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}
	
	/**
	 * Replaces both list and adapter, so the grid redraws with the new strings even while the
	 * window is open.
	 */
	public void setData(ArrayList<String> list){
		this.list = list;
		adapter = new HeadGridViewAdapter(activity, list);
		mGv_head_area.setAdapter(adapter);
	}
}
