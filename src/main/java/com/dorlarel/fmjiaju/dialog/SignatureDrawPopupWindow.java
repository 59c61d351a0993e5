/*
 * A full-width popup for drawing a handwritten signature on a HandTouchView, with today's date
 * shown beside it and a slide animation from the Animation_right style. Clear wipes the canvas.
 * Complete takes the enlarged bitmap, asks the view to save it, passes the bitmap to the listener
 * and closes. Showing toggles the window and dims the host to 0.7 alpha, and dismiss restores it
 * to 1.
 */
package com.dorlarel.fmjiaju.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.widget.HandTouchView;

/** 
* 手写签名的popupWindow 
*/
public class SignatureDrawPopupWindow extends PopupWindow{

    private TextView mTv_clear,mTv_complete,mTv_date;
	private BaseActivity activity;
	private HandTouchView mHand_touch;
	/**
	 * Holds the bitmap from the most recent complete tap; it is null until the first one.
	 */
	protected Bitmap bitmap;
	private OnGetDataListener listener;

	public interface OnGetDataListener {
		public void onGetDataClick(Bitmap bitmap);
	}

	public SignatureDrawPopupWindow(BaseActivity activity,
			OnGetDataListener listener) {
		this.activity = activity;
		this.listener = listener;
		initView();
	}
	
	private void initView() {
		// 设置popupWindow的宽和高 
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);  
        // 获得焦点  
        this.setFocusable(true);  
        this.setTouchable(true); // 设置PopupWindow可触摸  
          
        this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸  
        this.update();  
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        this.setBackgroundDrawable(dw);  
        // The animation style is set during construction so that it applies when the window is
        // first shown.
        setAnimationStyle(R.style.Animation_right);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_dialog_signature_draw,null);
		mTv_clear = (TextView) view.findViewById(R.id.tv_clear_signature_draw);
		mTv_complete = (TextView) view.findViewById(R.id.tv_complete_signature_draw);
		mHand_touch = (HandTouchView) view.findViewById(R.id.hand_touch_signature_draw);
		mTv_date = (TextView) view.findViewById(R.id.tv_date_signature_draw);
		//设置PopupWindow弹出窗体的内容
        this.setContentView(view);  
        
        // The date is read once at construction, so a window kept across midnight keeps showing
        // the earlier date.
        mTv_date.setText(LockDateUtils.getCurrentDate());
        
        mTv_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHand_touch.clearCanvas();
			}
		});
		
		mTv_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bitmap is taken before saveBitmap runs, and the listener receives it before
				// the window closes.
				bitmap = mHand_touch
						.BitmapAmplification();
				mHand_touch.saveBitmap();
				listener.onGetDataClick(bitmap);
				dismiss();
			}
		});
	}
	
	/**
	 * Toggles the window: a call while it is showing dismisses it.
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
		// Restores the host alpha before the base dismiss, whether the window closes from complete
		// or from the toggle.
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}


}
