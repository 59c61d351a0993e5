/*
 * Collects shipping details for an order. The header's 完成 button asks for confirmation through
 * CustomPopWindow; once confirmed, it shows a toast and closes. Tapping the delivery-type row or
 * the logistics-company row opens a WheelSelectPopupWindow fed from the shared list field, whose
 * single inner list is one of two fixed option arrays, and the chosen index is written into the
 * matching TextView. Dismissing the type wheel decides which fields show: 第三方物流 reveals the
 * company and waybill rows, and anything else hides them and shows the self-delivery note. The
 * scan icon opens CaptureActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 描述：发货
 */
@Deprecated
public class DeliveryActivity extends BaseActivity implements View.OnClickListener {
	private HeadHelper headHelper;
	private DeliveryActivity mContext;
	//发货类型（ll:包含两个条目  iv:扫描二维码）
	private LinearLayout mLl_typearea, mLl_waybillarea;
	private ImageView mIv_scan;
	private TextView mTv_ordernum, mTv_status, mTv_type, mTv_logistics, mTv_des;
	//物流类型
	private LinearLayout mLl_logisticsarea;
	//运单区域
	private EditText mEt_waybill;
	//预派发货
	private CustomPopWindow mDialog;
	//选择框
	private WheelSelectPopupWindow mTypePop, mLogisticsPop;
	//附加数据
	private ArrayList<List<String>> list;
	/**
	 * Order matters here because the wheel reports an index. Index 0 (第三方物流) is the only value
	 * that makes the logistics and waybill rows visible when the type wheel is dismissed.
	 */
	private String[] str_type = new String[]{"第三方物流", "自建物流"};
	/**
	 * Indexes into this array come straight from the logistics wheel's "first" position; for
	 * example, 7 selects 顺丰快递.
	 */
	private String[] str_logistics = new String[]{"EMS快递", "申通快递", "圆通快递", "中通快递", "汇通快递", "天天快递", "韵达快递", "顺丰快递", "京东快递", "宅急送快递", "CCES快递", "中国邮政平邮", "速尔快递", "TNT快递", "UPS快递", "万家物流", "新邦快递", "佳吉快递", "全峰快递", "其他"};
	private List<String> list_type;
	private List<String> list_logistics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery);
		mContext = this;
		//初始化附加数据
		list = new ArrayList<List<String>>();
		// Arrays.asList returns fixed-size views backed by the arrays above, so options must be
		// added or removed in the arrays, not through these lists.
		list_type = Arrays.asList(str_type);
		list_logistics = Arrays.asList(str_logistics);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		//顶部导航栏
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("我要发货");
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("完成");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new confirmation window is built on every tap. Its confirm callback does
				// nothing beyond a toast and closing the screen.
				mDialog = new CustomPopWindow(mContext, "预派发货", "确定要预派发货吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.showUiToast("预派发货成功");
						mContext.finish();
					}
				});
				mDialog.show();
			}
		});

		//订单编号
		mTv_ordernum = (TextView) findViewById(R.id.tv_ordernum_delivery);
		//订单状态
		mTv_status = (TextView) findViewById(R.id.tv_status_delivery);
		//发货类型
		mLl_typearea = (LinearLayout) findViewById(R.id.ll_typearea_delivery);
		mTv_type = (TextView) findViewById(R.id.tv_type_delivery);
		//物流类型
		mLl_logisticsarea = (LinearLayout) findViewById(R.id.ll_logisticsarea_delivery);
		mTv_logistics = (TextView) findViewById(R.id.tv_logistics_delivery);
		//运单编号
		mLl_waybillarea = (LinearLayout) findViewById(R.id.ll_waybillarea_delivery);
		mEt_waybill = (EditText) findViewById(R.id.et_waybill_delivery);
		mIv_scan = (ImageView) findViewById(R.id.iv_scan_delivery);
		//自建物流提示文案
		mTv_des = (TextView) findViewById(R.id.tv_des_delivery);

		//发货类型
		mLl_typearea.setOnClickListener(this);
		//物流类型
		mLl_logisticsarea.setOnClickListener(this);
		//扫描
		mIv_scan.setOnClickListener(this);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_typearea_delivery:
				//发货类型选择控件
				list.clear();
				// The wheel builds one column per inner list, so the shared list is cleared and
				// refilled with only the type options. Both wheels receive this same list object,
				// so it always holds whichever options were opened last.
				list.add(list_type);
				mTypePop = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
					@Override
					public void WindowonChanged(int index, int oldvalue, int newvalue, Map<String, Integer> currentselected) {
						// The "first" entry is the selected index in the only column; picking the
						// second row gives 1 and shows 自建物流.
						mTv_type.setText(list_type.get(currentselected.get("first")));
					}
				});
				mTypePop.showPopupWindow(mContext.findViewById(R.id.ll_area_delivery));
				//设置消失的监听
				mTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Visibility is decided from the displayed text, not from the wheel index.
						// Any text other than exactly 第三方物流 hides the company and waybill rows and
						// shows the note.
						String type = mTv_type.getText().toString().trim();
						//根据选中的item来判断
						if ("第三方物流".equals(type)) {
							//显示物流类型
							mLl_logisticsarea.setVisibility(View.VISIBLE);
							mLl_waybillarea.setVisibility(View.VISIBLE);
							mTv_des.setVisibility(View.GONE);
						} else {
							mLl_logisticsarea.setVisibility(View.GONE);
							mLl_waybillarea.setVisibility(View.GONE);
							mTv_des.setVisibility(View.VISIBLE);
						}
					}
				});
				break;
			case R.id.ll_logisticsarea_delivery:
				//物流类型选择控件
				list.clear();
				// Same shared-list refill as the type wheel, this time with one column of company
				// names.
				list.add(list_logistics);
				mLogisticsPop = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
					@Override
					public void WindowonChanged(int index, int oldvalue, int newvalue, Map<String, Integer> currentselected) {
						mTv_logistics.setText(list_logistics.get(currentselected.get("first")));
					}
				});
				// Both wheels anchor to the ll_area_delivery view.
				mLogisticsPop.showPopupWindow(mContext.findViewById(R.id.ll_area_delivery));
				break;
			case R.id.iv_scan_delivery:
				//扫描二维码
				mContext.openActivity(CaptureActivity.class);
				break;
		}
	}
}
