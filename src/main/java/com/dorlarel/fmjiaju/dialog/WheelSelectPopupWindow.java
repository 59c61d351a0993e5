/*
 * Shows a bottom popup with up to three scroll wheels, one per inner list of the supplied data,
 * and reports every wheel movement to a caller-supplied callback. The constructor inflates the
 * layout and fills the wheels at once, so the list must be complete before construction. Each
 * movement stores the moved wheel's index in a shared map under "first", "second" or "third" and
 * passes that same map to the callback, so the callback sees the latest index of every column.
 * Showing dims the activity to 0.7 alpha and dismiss restores it to 1.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.wheel.adapters.ArrayWheelAdapter;
import com.dorlarel.fmjiaju.wheel.listener.OnWheelChangedListener;
import com.dorlarel.fmjiaju.wheel.view.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelSelectPopupWindow extends PopupWindow implements OnWheelChangedListener{

	private BaseActivity activity;
	private LinearLayout mWheelArea;
	private TextView mTv_confirm;
	//列表集合数据
	private List<List<String>> list;
	/**
	 * Shared with the callback; holds the current index of each filled wheel, keyed "first",
	 * "second" or "third".
	 */
	private HashMap<String, Integer> map;
	private View view;
	//滚轮选择器
	private WheelView mViewFirst,mViewSecond,mViewThird;
	private int firstCurrent,secondCurrent,thirdCurrent;
	private WheelChangedListener listener;
	//是否滚动
	private boolean isChanged=false;
	public interface WheelChangedListener{
		/**
		 * wheel is 1, 2 or 3 for the first, second or third column; map is this popup's own map,
		 * passed as is.
		 */
		public void WindowonChanged(int wheel,int oldValue,int newValue,Map<String, Integer> map);
	}
	
	public WheelSelectPopupWindow(BaseActivity activity,List<List<String>> list,WheelChangedListener listener) {
		this.activity = activity;
		this.list = list;
		this.listener = listener;
		// initView reads activity and list, so both must be assigned first.
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own width and height set above decide its size.
        view = inflater.inflate(R.layout.view_city_wheel, null);
        mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_city_wheel);
        
        //滚轮的初始化
        initWheel();
        
        // 设置弹出窗体的View
        this.setContentView(view);
        
        //设置监听
        mTv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through the overridden dismiss so the dimmed background is restored.
				dismiss();
			}
		});
	}
	
	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {  
        // Acts as a toggle: a second call while the popup is showing closes it instead.
        if(!this.isShowing()){  
            // 在底部显示popupwindow  
        	CommonUtils.backgroundAlpha(activity, 0.7f);
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }else {  
            this.dismiss();  
        }  
    }
	
	@Override
	public void dismiss() {
		// Undoes the 0.7 dimming set in showPopupWindow before the window closes.
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

	/**
	 * 监听滚轮的滚动
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		isChanged=true;
		// Identifies the column by reference; hidden wheels still carry this listener.
		if (wheel==mViewFirst) {
			initCurrentFirst();
			listener.WindowonChanged(1,oldValue,newValue,map);
		}else if (wheel==mViewSecond) {
			initCurrentSecond();
			listener.WindowonChanged(2,oldValue,newValue,map);
		}else if (wheel==mViewThird) {
			initCurrentThird();
			listener.WindowonChanged(3,oldValue,newValue,map);			
		}
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	/**
	 * 获取滚轮每列选择的index
	 * @param itemCount 列的数量
	 * @return
	 */
	public String getCurrentItem(int itemCount){
		// Joins the wheel indices with commas, e.g. wheels at 2, 0 and 5 with itemCount 3 give
		// "2,0,5"; counts outside 1 to 3 give "0".
		String result = "0";
		switch (itemCount) {
		case 1:
			result = String.valueOf(mViewFirst.getCurrentItem());
			break;
		case 2:
			result = String.valueOf(mViewFirst.getCurrentItem()+","+mViewSecond.getCurrentItem());
			break;
		case 3:
			result = String.valueOf(mViewFirst.getCurrentItem()+","+mViewSecond.getCurrentItem()+","+mViewThird.getCurrentItem());			
		default:
			break;
		}
		
		return result;
	}
	
	/**
	 * 记录第一列的当前索引
	 */
	private void initCurrentFirst() {
		// Keeps the field and the shared map in step so the callback and later readers agree.
		firstCurrent = mViewFirst.getCurrentItem();
		map.put("first", firstCurrent);
	}
	
	/**
	 * 记录第二列的当前索引
	 */
	private void initCurrentSecond() {
		secondCurrent = mViewSecond.getCurrentItem();
		map.put("second", secondCurrent);
	}
	
	/**
	 * 记录第三列的当前索引
	 */
	private void initCurrentThird() {
		thirdCurrent = mViewThird.getCurrentItem();
		map.put("third", thirdCurrent);
	}
	
	/**
	 * 设置滚轮数据
	 */
	private void initWheel() {
		mWheelArea = (LinearLayout) view.findViewById(R.id.ll_wheel_area);
		mViewFirst = (WheelView) view.findViewById(R.id.id_province_wheel);
		mViewSecond = (WheelView) view.findViewById(R.id.id_city_wheel);
		mViewThird = (WheelView) view.findViewById(R.id.id_district_wheel);
		//设置监听
		mViewFirst.addChangingListener(this);
		mViewSecond.addChangingListener(this);
		mViewThird.addChangingListener(this);
		
		mViewFirst.setVisibleItems(7);
		mViewSecond.setVisibleItems(7);
		mViewThird.setVisibleItems(7);
		mViewFirst.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewSecond.setBackgroundColor(UIUtils.getColor(R.color.white));
		mViewThird.setBackgroundColor(UIUtils.getColor(R.color.white));
		
		//初始化数据
		map = new HashMap<String, Integer>();
		// The number of inner lists picks how many wheels show; sizes other than 1 to 3 leave
		// every wheel without data and the map empty.
		switch (list.size()) {
		case 1:
			mViewFirst.setVisibility(View.VISIBLE);
			mViewSecond.setVisibility(View.GONE);
			mViewThird.setVisibility(View.GONE);
			mViewFirst.setViewAdapter(new ArrayWheelAdapter<String>(activity,list.get(0).toArray(new String[0])));
			// Starts the wheel at its first item and records that index so the map is filled
			// before any movement.
			mViewFirst.setCurrentItem(0);
			initCurrentFirst();
			break;
		case 2:
			mViewFirst.setVisibility(View.VISIBLE);
			mViewSecond.setVisibility(View.VISIBLE);
			mViewThird.setVisibility(View.GONE);
			mViewFirst.setViewAdapter(new ArrayWheelAdapter<String>(activity,list.get(0).toArray(new String[0])));
			mViewSecond.setViewAdapter(new ArrayWheelAdapter<String>(activity,list.get(1).toArray(new String[0])));
			mViewFirst.setCurrentItem(0);
			mViewSecond.setCurrentItem(0);
			initCurrentFirst();
			initCurrentSecond();
			break;
		case 3:
			mViewFirst.setVisibility(View.VISIBLE);
			mViewSecond.setVisibility(View.VISIBLE);
			mViewThird.setVisibility(View.VISIBLE);
			mViewFirst.setViewAdapter(new ArrayWheelAdapter<String>(activity,list.get(0).toArray(new String[0])));
			mViewSecond.setViewAdapter(new ArrayWheelAdapter<String>(activity,list.get(1).toArray(new String[0])));
			mViewThird.setViewAdapter(new ArrayWheelAdapter<String>(activity,list.get(2).toArray(new String[0])));
			mViewFirst.setCurrentItem(0);
			mViewSecond.setCurrentItem(0);
			mViewThird.setCurrentItem(0);
			initCurrentFirst();
			initCurrentSecond();
			initCurrentThird();
			break;
		default:
			break;
		}
	}
	//设置每月具有的天数
	public void setListDayOfMonth(String[] arrayDays){
		// Swaps the third wheel's items, for example day strings for a month, and records its
		// current index in the map; the index is not limited to the new length here.
		mViewThird.setViewAdapter(new ArrayWheelAdapter<String>(activity, arrayDays));
		initCurrentThird();
	}
	//设置默认滚轮位置(列表的滚轮)
	public void setDefaultDates(int[] indexs){
		// Cases fall through, so length 3 sets the third, second and first wheels in that order;
		// lengths other than 1 to 3 change nothing.
		switch (indexs.length) {
		case 3:
			mViewThird.setCurrentItem(indexs[2]);
		case 2:
			mViewSecond.setCurrentItem(indexs[1]);
		case 1:
			mViewFirst.setCurrentItem(indexs[0]);
			break;
		}
	};
	
	
	/**
	 * 获取列表数据
	 * @param parmas
	 * @return
	 */
	public String getCurrent(int parmas){
		String result = "";
		// Returns the first item of each list joined by "-" only while no wheel has moved and the
		// list count equals parmas, otherwise the empty string; e.g. lists [A,B] and [C,D] with
		// parmas 2 give "A-C".
		if (1==parmas) {
			if (isChanged) {
				result = "";
			}else{
				if (list.size()==1) {
					result = list.get(0).get(0);
				}
			}
		}else if (2==parmas) {
			if (isChanged) {
				result = "";
			}else{
				if (list.size()==2) {
					result = list.get(0).get(0)+"-"+list.get(1).get(0);
				}
			}
		}else if (3==parmas) {
			if (isChanged) {
				result = "";
			}else{
				if (list.size()==3) {
					result = list.get(0).get(0)+"-"+list.get(1).get(0)+"-"+list.get(2).get(0);
				}
			}
		}
		return result;
	}
}
