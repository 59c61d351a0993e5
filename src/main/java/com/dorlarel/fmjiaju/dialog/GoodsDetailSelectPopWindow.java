/*
 * Shows a full-width panel at the bottom of the screen for choosing a goods variant. It shows the
 * goods image, the price and code of the starting variant, one tag per variant size and the
 * matching colour. Everything is built in the constructor from the list bean, the info bean and
 * the starting index. Tapping a size tag stores its index under "Goods_Specs", highlights only
 * that tag, updates the colour text and reports the map to the listener. Showing the panel dims
 * the activity, and the dismiss override restores it.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CommodityInfoBean;
import com.dorlarel.fmjiaju.bean.CommodityInfoListBean;
import com.dorlarel.fmjiaju.bean.CommodityListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailSelectPopWindow extends PopupWindow {
	
    private BaseActivity activity;
    private CommodityListBean listBean;
    private CommodityInfoBean infoBean;
    private DataGetListener listener;
    /**
     * Holds the chosen size index under "Goods_Specs"; the same map is passed on each tap.
     */
    private HashMap<String, Object> mHashMap;
	/**
	 * Size tags keyed by their position in infoBean.list, so key i finds the tag for variant i.
	 */
	private HashMap<Integer,TextView> mSpecsMap;
	private HashMap<Integer,TextView> mColorsMap;
	/**
	 * Size strings in list order; its length bounds the restyling loop in the tag click handler.
	 */
	private List<String> specsList;
    
	private ImageView mIv_img;
	private TextView mTv_money;
	private TextView mTv_num;
	private ImageView mIv_cancel;
	private LinearLayout mLl_specs_area;
	private LinearLayout mLl_specs;
	private LinearLayout mLl_colors_area;
	private TextView mTv_color;
	private LinearLayout mLl_colors;
	private TextView mTv_confirm;
    
	/**
	 * Index of the variant highlighted when the panel opens.
	 */
	private int selectPosition;
    public GoodsDetailSelectPopWindow(BaseActivity activity,CommodityListBean listBean,CommodityInfoBean infoBean,int selectPosition,DataGetListener listener) {
        this.activity = activity;
        this.listBean = listBean;
        this.infoBean = infoBean;
        this.selectPosition = selectPosition;
        this.listener = listener;
        mHashMap = new HashMap<String, Object>();
		mSpecsMap = new HashMap<Integer, TextView>();
		mColorsMap = new HashMap<Integer, TextView>();
		specsList = new ArrayList<String>();
        initView();
    }

    private void initView() {
    	// Spans the screen width; the height follows the layout.
    	setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable localColorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(localColorDrawable);
        View localView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_goods_detail_select, null);
        mIv_img = ((ImageView) localView.findViewById(R.id.iv_img_goods_select_pop));
        mTv_money = ((TextView) localView.findViewById(R.id.tv_money_goods_select_pop));
        mTv_num = ((TextView) localView.findViewById(R.id.tv_num_goods_select_pop));
        mIv_cancel = ((ImageView) localView.findViewById(R.id.iv_cancel_goods_select_pop));
        mLl_specs_area = ((LinearLayout) localView.findViewById(R.id.ll_specs_area_goods_select_pop));
        mLl_specs = ((LinearLayout) localView.findViewById(R.id.ll_specs_goods_select_pop));
        mLl_colors_area = ((LinearLayout) localView.findViewById(R.id.ll_colors_area_goods_select_pop));
        mTv_color = ((TextView) localView.findViewById(R.id.tv_color_goods_select_pop));
        mLl_colors = ((LinearLayout) localView.findViewById(R.id.ll_colors_goods_select_pop));
        mTv_confirm = ((TextView) localView.findViewById(R.id.tv_confirm_goods_select_pop));
        setContentView(localView);
        
        mLl_specs_area.setVisibility(View.VISIBLE);
        mLl_colors_area.setVisibility(View.VISIBLE);
        mIv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        // With either bean missing, the panel keeps only its layout defaults and the close button.
        if (listBean != null && infoBean != null) {
			BitmapHelp.setCacheImage(activity, listBean.img, mIv_img);
			// The start index must fall inside the variant list; otherwise no price, code or tags
			// are set. For example, with 3 variants, index 3 skips the whole block.
			if(infoBean.list.size()>selectPosition){
				CommodityInfoListBean selectBean = infoBean.list.get(selectPosition);
				mTv_money.setText(UIUtils.getString(R.string.money) + selectBean.sellprice);
				mTv_num.setText("商品编号：" + selectBean.code);
				for (int i = 0; i < infoBean.list.size(); i++) {
					final CommodityInfoListBean bean = infoBean.list.get(i);
					// specsList, mSpecsMap and the view tag all use index i, which keeps the click
					// handler's loop aligned with the tags.
					specsList.add(bean.size);
					final TextView specsTextView = CommonUtils.getTextView(activity, bean.size);
					// The tag carries the index so the click handler can read the tapped position.
					specsTextView.setTag(i);
					mLl_specs.addView(specsTextView);
					mSpecsMap.put(i, specsTextView);
					specsTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Integer position = (Integer) specsTextView.getTag();
							mHashMap.put("Goods_Specs", position);
							// Example: with three tags and position 1, tags 0 and 2 get the red
							// border and tag 1 gets the blue one.
							for (int i = 0; i < specsList.size(); i++) {
								if(i!=position){
									setStatus(mSpecsMap.get(i),false);
								}else{
									setStatus(mSpecsMap.get(i),true);
								}
							}
							// Only the colour text follows the tap; it is looked up by the same
							// index in infoBean.list.
							mTv_color.setText(infoBean.list.get(position).color);
							listener.onClick(v, mHashMap);
						}
					});
				};
				// The starting variant's colour is shown and its tag highlighted; the other tags
				// are not restyled until the first tap.
				mTv_color.setText(infoBean.list.get(selectPosition).color);
				setStatus(mSpecsMap.get(selectPosition), true);
			}
		}
	}
    
    /**
     * false applies the red border and red text of an unselected tag, and true applies the blue
     * border and blue text of the selected one.
     */
    private void setStatus(TextView textView,Boolean selectFlag){
    	if(!selectFlag){
			textView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.border_red_border));
			textView.setTextColor(UIUtils.getColor(R.color.red_57));
		}else{
			textView.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.border_blue_add));
			textView.setTextColor(UIUtils.getColor(R.color.add_blue));
		}
    }
	
    
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            CommonUtils.backgroundAlpha(activity, 0.7f);
            // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placing the panel at the bottom
            // edge.
            showAtLocation(parent, 81, 0, 0);
        } else {
            dismiss();
        }
    }


    public void dismiss() {
        // Restores full opacity of the activity before the panel closes.
        CommonUtils.backgroundAlpha(activity, 1F);
        super.dismiss();
    }
}
