/*
 * Deprecated screen for one online refund. It shows buyer, goods and order fields, a four-step
 * progress bar and a list of records. The record list is filled with three rows from one default
 * GoodsInfoBean, not from any request. The call icon dials the shown phone number. The first
 * button rejects the refund: it asks for a reason, then shows a notice that closes the screen. The
 * second button opens AgreeFundActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OnlineFundwdLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderFlowUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 线上退款详情
 */
@Deprecated
public class OnlineFundwdDetailActivity extends BaseActivity implements View.OnClickListener{
	private OnlineFundwdDetailActivity mContext;
	private HeadHelper headHelper;
	private ImageView mIv_head;
	private TextView mTv_name;
	private TextView mTv_phone;
	private ImageView mIv_call;
	private ImageView mIv_img;
	private TextView mTv_title;
	private TextView mTv_des;
	private TextView mTv_money;
	private TextView mTv_num;
	private TextView mTv_code;
	private TextView mTv_status;
	private TextView mTv_result;
	private TextView mTv_reason;
	private TextView mTv_wdmoney;
	private TextView mTv_ordercode;
	private TextView mTv_ordertype;
	private TextView mTv_paytype;
	private TextView mTv_deliverytype;
	private TextView mTv_branch;
	private TextView mTv_guide;
	private MyListView mLv_record;
	private LinearLayout mLl_btn_area;
	private Button mBt_first;
	private Button mBt_second;

	/**
	 * Rows for the record list; must be filled by initData before initView builds the adapter over
	 * it.
	 */
	private List<GoodsInfoBean> list;
	/**
	 * Built anew on every reject tap, so each tap gets a fresh input popup.
	 */
	private CustomInputPopWindow disagreePop;
	/**
	 * Built once in initView; the reject flow relies on it already existing when the reason is
	 * submitted.
	 */
	private CustomPopWindow remindDialog;
	private OrderFlowUtils orderFlowUtils;
	/**
	 * Step labels passed in this order to the progress bar; showSecondStep in initView marks
	 * progress against this sequence.
	 */
	private String[] wdFlowDes = { "发起退款", "处理退款", "退款审核", "退款完成" };

	private OnlineFundwdLvAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onfund_detail);
		mContext = this;
		// initData runs first so list is not null when initView wraps it in the adapter.
		initData();
		initView();
	}

	private void initData() {
		list = new ArrayList<>();
		// The same instance is added three times, so all three rows show the one default bean.
		GoodsInfoBean bean = new GoodsInfoBean();
		list.add(bean);
		list.add(bean);
		list.add(bean);
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("退款详情");
		mIv_head = (ImageView) findViewById(R.id.iv_head_onfundwd_detail);
		mTv_name = (TextView) findViewById(R.id.tv_name_onfundwd_detail);
		mTv_phone = (TextView) findViewById(R.id.tv_phone_onfundwd_detail);
		mIv_call = (ImageView) findViewById(R.id.iv_call_onfundwd_detail);
		mIv_img = (ImageView) findViewById(R.id.iv_img_onfundwd_detail);
		mTv_title = (TextView) findViewById(R.id.tv_title_onfundwd_detail);
		mTv_des = (TextView) findViewById(R.id.tv_des_onfundwd_detail);
		mTv_money = (TextView) findViewById(R.id.tv_money_onfundwd_detail);
		mTv_num = (TextView) findViewById(R.id.tv_num_onfundwd_detail);
		mTv_code = (TextView) findViewById(R.id.tv_code_onfundwd_detail);
		mTv_status = (TextView) findViewById(R.id.tv_status_onfundwd_detail);
		mTv_result = (TextView) findViewById(R.id.tv_result_onfundwd_detail);
		mTv_reason = (TextView) findViewById(R.id.tv_reason_onfundwd_detail);
		mTv_wdmoney = (TextView) findViewById(R.id.tv_wdmoney_onfundwd_detail);
		mTv_ordercode = (TextView) findViewById(R.id.tv_ordercode_onfundwd_detail);
		mTv_ordertype = (TextView) findViewById(R.id.tv_ordertype_onfundwd_detail);
		mTv_paytype = (TextView) findViewById(R.id.tv_paytype_onfundwd_detail);
		mTv_deliverytype = (TextView) findViewById(R.id.tv_deliverytype_onfundwd_detail);
		mTv_branch = (TextView) findViewById(R.id.tv_branch_onfundwd_detail);
		mTv_guide = (TextView) findViewById(R.id.tv_guide_onfundwd_detail);
		mLv_record = (MyListView) findViewById(R.id.lv_record_onfund_detail);
		mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_onfundwd_detail);
		mBt_first = (Button) findViewById(R.id.bt_first_onfundwd_detail);
		mBt_second = (Button) findViewById(R.id.bt_second_onfundwd_detail);
		// Only the Context is given; the other two constructor arguments are null.
		orderFlowUtils = new OrderFlowUtils(mContext, null, null);
		orderFlowUtils.showStep(wdFlowDes);
		// 第2节点完成
		orderFlowUtils.showSecondStep();
		orderFlowUtils.setMiddleArea(EaseCommonUtils.dp2px(mContext, 40),
				EaseCommonUtils.dp2px(mContext, 5),
				EaseCommonUtils.dp2px(mContext, 40), 0);

		adapter = new OnlineFundwdLvAdapter(mContext, list);
		mLv_record.setAdapter(adapter);
		mIv_call.setOnClickListener(this);
		mBt_first.setOnClickListener(this);
		mBt_second.setOnClickListener(this);
		// Confirming this notice dismisses it and closes the activity, which ends the reject flow.
		remindDialog = new CustomPopWindow(mContext, "系统提示", "已拒绝退款，买家或导购可重新发起退款申请", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remindDialog.dismiss();
				mContext.finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call_onfundwd_detail://打电话
			// Dials whatever text the phone field holds, trimmed of surrounding spaces.
			String phoneNum=mTv_phone.getText().toString().trim();
			CommonUtils.callPhone(mContext, phoneNum);
			break;
		case R.id.bt_first_onfundwd_detail://拒绝退款
			disagreePop=new CustomInputPopWindow(mContext, "拒绝退款", "请输入拒绝理由", new DataGetListener() {
				@Override
				public void onClick(View view, Map<String, Object> map) {
					String s=(String)map.get("content");
					disagreePop.dismiss();
					remindDialog.show();
				}
			});
			// The popup is anchored to the rl_area view of this layout.
			disagreePop.showPopupWindow(findViewById(R.id.rl_area_onfundwd_detail));
			break;
		case R.id.bt_second_onfundwd_detail://同意退款
			mContext.openActivity(AgreeFundActivity.class);
			break;
		}
	}
}
