/*
 * A 110 dp wide dropdown menu under an anchor view, with three rows that open the sign record,
 * explanation and reminder activities through BaseActivity.openActivity. Each row opens its screen
 * and then dismisses the menu. Showing toggles the window and dims the host to 0.7 alpha, and the
 * overridden dismiss restores it to 1.
 */
package com.dorlarel.fmjiaju.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.SignExplainListActivity;
import com.dorlarel.fmjiaju.ui.SignRecordActivity;
import com.dorlarel.fmjiaju.ui.SignRemindActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;

/** 
* 签到的更多菜单
*/
public class SignMenuPopupWindow extends PopupWindow{

	
	private BaseActivity activity;
	private LinearLayout mLl_record,mLl_explain,mLl_remind;
	private RelativeLayout layout;

	public SignMenuPopupWindow(BaseActivity activity) {
		this.activity = activity;
		init();
	}
	
	private void init() {
		// 设置popupWindow的宽和高 
        this.setWidth(EaseCommonUtils.dp2px(activity, 110));  
        // The width is fixed at 110 dp and the height wraps the three rows.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);  
        // 获得焦点  
        this.setFocusable(true);  
        this.setTouchable(true); // 设置PopupWindow可触摸  
          
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸  
        this.update();  
        // The transparent background lets outside touches and the back key close the menu.
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        this.setBackgroundDrawable(dw);  
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.menu_sign,null);
		mLl_record = (LinearLayout) view.findViewById(R.id.ll_record_sign_menu);
		mLl_explain = (LinearLayout) view.findViewById(R.id.ll_explain_sign_menu);
		mLl_remind = (LinearLayout) view.findViewById(R.id.ll_remind_sign_menu);
		
		//设置PopupWindow弹出窗体的内容
        this.setContentView(view);  
        
        mLl_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss runs after the activity is started so the host alpha goes back to 1
				// along with the menu.
				activity.openActivity(SignRecordActivity.class);
				dismiss();
			}
		});
        
        mLl_explain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.openActivity(SignExplainListActivity.class);
				dismiss();
			}
		});
        
        mLl_remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.openActivity(SignRemindActivity.class);
				dismiss();
			}
		});
	}
	

	/**
	 * The dropdown sits 40 dp left of the anchor's left edge and 10 dp below its bottom. At a
	 * density of 3, that is an offset of -120 px and 30 px if dp2px scales by density.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			this.showAsDropDown(parent, -EaseCommonUtils.dp2px(activity, 40),
					EaseCommonUtils.dp2px(activity, 10));
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Undoes the 0.7 dimming from showPopupWindow.
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

}
