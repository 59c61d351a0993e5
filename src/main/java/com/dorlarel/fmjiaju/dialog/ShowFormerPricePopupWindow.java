/*
 * Shows a centred 220 by 240 dp popup that lists the given ChildItem entries through
 * ShowFormerPriceAdapter, with a close icon that dismisses it. Showing dims the host activity to
 * 0.7 alpha and the overridden dismiss restores it to 1.
 */
package com.dorlarel.fmjiaju.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ShowFormerPriceAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ChildItem;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.util.List;

/** 
* 查看原价的popupWindow 
*/
public class ShowFormerPricePopupWindow extends PopupWindow{

	private BaseActivity activity;
	private ListView mLv_content;
	private ImageView mIv_cancel;
	/**
	 * The caller's list is handed to the adapter once in initView and is not read again by this
	 * class.
	 */
	private List<ChildItem> list;

	public ShowFormerPricePopupWindow(BaseActivity activity ,List<ChildItem> list) {
		this.activity = activity;
		this.list = list;
		initView();
	}
	
	private void initView() {
		// 设置popupWindow的宽和高 
        this.setWidth(EaseCommonUtils.dp2px(activity, 220));  
        // The box is fixed at 220 by 240 dp converted to pixels, so rows beyond that height have
        // to scroll inside the ListView.
        this.setHeight(EaseCommonUtils.dp2px(activity, 240));  
        // 获得焦点  
        this.setFocusable(true);  
        this.setTouchable(true); // 设置PopupWindow可触摸  
          
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸  
        this.update();  
        // A transparent background lets outside touches and the back key close the window without
        // drawing any colour.
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        this.setBackgroundDrawable(dw);  
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_show_former_price,null);
		mIv_cancel = (ImageView) view.findViewById(R.id.iv_cancel_popupwindow_show_price);
		mLv_content = (ListView) view.findViewById(R.id.lv_content_popupwindow_show_price);
		
		mLv_content.setAdapter(new ShowFormerPriceAdapter(list));
		
		mIv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//设置PopupWindow弹出窗体的内容
        this.setContentView(view);  
	}
	
	/**
	 * Toggles the window: a second call while it is showing dismisses it instead of showing it
	 * again.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			this.showAtLocation(parent, (Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL ), 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Undoes the 0.7 dimming applied in showPopupWindow before the window closes.
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

}
