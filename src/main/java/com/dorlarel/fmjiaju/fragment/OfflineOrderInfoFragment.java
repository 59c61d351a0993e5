/*
 * Shows the detail page of one offline order from an OrderListBean handed in by the caller.
 * initView binds every view and, only when that bean is set, draws a nine-step progress bar from
 * its status and starts two loads. getOrderInfo asks OrderUtils for the order detail and fills the
 * text fields and four optional discount rows from the returned OrderInfoBean. getChargeList posts
 * the order id over OkHttp and fills the charge adapter on the UI thread. setOrderListBean has to
 * run before initView, and initView uses the lists and OrderUtils that initData creates.
 */
package com.dorlarel.fmjiaju.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallReportDetailLvAdapter;
import com.dorlarel.fmjiaju.adapter.OffInfoChargeLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ChargeBean;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderFlowUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 线下订单详情界面
 * 
 */
@Deprecated
public class OfflineOrderInfoFragment extends BaseFragment {
	/**
	 * Hosting activity, cast in initData; used as context, for the wait indicator and for posting
	 * work to the UI thread.
	 */
	private BaseActivity mContext;
	private OrderFlowUtils orderFlowUtils;
	private OrderInfoBean orderInfoBean;
	private OrderListBean orderListBean;
	/**
	 * Rows for the goods list view; the goods adapter is built on this same list instance in
	 * initView.
	 */
	private List<GoodsInfoBean> list;
	/**
	 * Charge rows; getChargeList clears this list on the OkHttp thread, refills it on the UI
	 * thread and hands it to refreshData.
	 */
	private List<ChargeBean> list_charge;
	private InstallReportDetailLvAdapter goodsAdapter;
	private OffInfoChargeLvAdapter chargeAdapter;
	private TextView mTv_ordernum;
	private TextView mTv_status;
	private ImageView mIv_head;
	private TextView mTv_name;
	private TextView mTv_phone;
	private TextView mTv_address;
	private ImageView mIv_call;
	private TextView mTv_guidename;
	private TextView mTv_tuike;
	private TextView mTv_designer;
	private TextView mTv_source;
	private TextView mTv_goodstype;
	private TextView mTv_orderdate;
	private TextView mTv_ordernums;
	private TextView mTv_origpirce;
	private TextView mTv_contractnum;
	private LinearLayout mLl_discount_area;
	private TextView mTv_discount_title;
	private TextView mTv_discount;
	private LinearLayout mLl_manjian_area;
	private TextView mTv_majian_title;
	private TextView mTv_manjian;
	private LinearLayout mLl_coupon_area;
	private TextView mTv_coupon;
	private LinearLayout mLl_propaganda_area;
	private TextView mTv_propaganda;
	private TextView mTv_contractprice;
	private TextView mTv_remark;
	private TextView mTv_ordertime;
	private TextView mTv_orderpeople;
	private TextView mTv_insttime;
	private LinearLayout mLl_materialarea;
	private TextView mTv_materialinfo;
	private MyListView mLv_goods;
	private LinearLayout mLl_goodsarea;
	private MyListView mLv_charge;
	/**
	 * Labels of the nine progress steps in display order; showOrderStep highlights one of them by
	 * calling showFirstStep through showNinthStep.
	 */
	private String[] orderFlowDes = { "待下单", " 待合同审核", "待结算", "待入库", "待预派", "待送货", "待安装", "待回访", "已完成" };
	private OrderUtils orderUtils;

	@Override
	public void initData() {
		// The cast expects the host activity to be a BaseActivity; any other host throws
		// ClassCastException here.
		mContext = (BaseActivity) getActivity();
		list = new ArrayList<GoodsInfoBean>();
		orderUtils = new OrderUtils(mContext);
		// The goods list starts with five references to one empty bean, so the goods list view has
		// five rows from the start; nothing in this class changes this list later.
		GoodsInfoBean bean = new GoodsInfoBean();
		list.add(bean);
		list.add(bean);
		list.add(bean);
		list.add(bean);
		list.add(bean);
		// The charge list starts empty and only getChargeList fills it.
		list_charge = new ArrayList<ChargeBean>();
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_offorder_info);
		mTv_ordernum = (TextView) view.findViewById(R.id.tv_ordernum_offorder_info);
		mTv_status = (TextView) view.findViewById(R.id.tv_status_offorder_info);
		mIv_head = (ImageView) view.findViewById(R.id.iv_head_offorder_info);
		mTv_name = (TextView) view.findViewById(R.id.tv_name_offorder_info);
		mTv_phone = (TextView) view.findViewById(R.id.tv_phone_offorder_info);
		mTv_address = (TextView) view.findViewById(R.id.tv_address_offorder_info);
		mIv_call = (ImageView) view.findViewById(R.id.iv_call_offorder_info);
		mTv_guidename = (TextView) view.findViewById(R.id.tv_guidename_offorder_info);
		mTv_tuike = (TextView) view.findViewById(R.id.tv_tuike_offorder_info);
		mTv_designer = (TextView) view.findViewById(R.id.tv_designer_offorder_info);
		mTv_source = (TextView) view.findViewById(R.id.tv_source_offorder_info);
		mTv_goodstype = (TextView) view.findViewById(R.id.tv_goodstype_offorder_info);
		mTv_orderdate = (TextView) view.findViewById(R.id.tv_orderdate_offorder_info);
		mTv_ordernums = (TextView) view.findViewById(R.id.tv_ordernums_offorder_info);
		mTv_origpirce = (TextView) view.findViewById(R.id.tv_origpirce_offorder_info);
		mTv_contractnum = (TextView) view.findViewById(R.id.tv_contractnum_offorder_info);
		mLl_discount_area = (LinearLayout) view.findViewById(R.id.ll_discount_area_offorder_info);
		mTv_discount_title = (TextView) view.findViewById(R.id.tv_discount_title_offorder_info);
		mTv_discount = (TextView) view.findViewById(R.id.tv_discount_offorder_info);
		mLl_manjian_area = (LinearLayout) view.findViewById(R.id.ll_manjian_area_offorder_info);
		mTv_majian_title = (TextView) view.findViewById(R.id.tv_majian_title_offorder_info);
		mTv_manjian = (TextView) view.findViewById(R.id.tv_manjian_offorder_info);
		mLl_coupon_area = (LinearLayout) view.findViewById(R.id.ll_coupon_area_offorder_info);
		mTv_coupon = (TextView) view.findViewById(R.id.tv_coupon_offorder_info);
		mLl_propaganda_area = (LinearLayout) view.findViewById(R.id.ll_propaganda_area_offorder_info);
		mTv_propaganda = (TextView) view.findViewById(R.id.tv_propaganda_offorder_info);
		mTv_contractprice = (TextView) view.findViewById(R.id.tv_contractprice_offorder_info);
		mTv_remark = (TextView) view.findViewById(R.id.tv_remark_offorder_info);
		mTv_ordertime = (TextView) view.findViewById(R.id.tv_ordertime_offorder_info);
		mTv_orderpeople = (TextView) view.findViewById(R.id.tv_orderpeople_offorder_info);
		mTv_insttime = (TextView) view.findViewById(R.id.tv_insttime_offorder_info);
		mLl_materialarea = (LinearLayout) view.findViewById(R.id.ll_materialarea_offorder_info);
		mTv_materialinfo = (TextView) view.findViewById(R.id.tv_materialinfo_offorder_info);
		mLl_goodsarea = (LinearLayout) view.findViewById(R.id.ll_goodsarea_offorder_info);
		mLv_goods = (MyListView) view.findViewById(R.id.lv_goods_offorder_info);
		mLv_charge = (MyListView) view.findViewById(R.id.lv_charge_offorder_info);
		// Both adapters take the lists created in initData, so initData must have run before this
		// line.
		goodsAdapter = new InstallReportDetailLvAdapter(mContext, list);
		mLv_goods.setAdapter(goodsAdapter);
		chargeAdapter = new OffInfoChargeLvAdapter(mContext, list_charge);
		mLv_charge.setAdapter(chargeAdapter);
		mIv_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever number is currently shown, which getOrderInfo sets from the
				// order's mobile field.
				String phoneNum = mTv_phone.getText().toString().trim();
				CommonUtils.callPhone(mContext, phoneNum);
			}
		});
		//标品非标品
		if (orderListBean != null) {
			// orderFlag decides whether the material area or the goods area is shown; without a
			// bean both keep the visibility set in the layout.
			OrderUtils.showGoodMaterial(mLl_materialarea, mLl_goodsarea, orderListBean.orderFlag);
		}
		mLl_materialarea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click can arrive while orderListBean is still null, in which case nothing
				// happens.
				if (orderListBean != null) {
					OrderUtils.goMaterialPage(mContext, orderListBean.orderFlag, orderListBean.id);
				}
			}
		});
		// Built on the inflated root so it can find the step views inside this layout.
		orderFlowUtils = new OrderFlowUtils(mContext, this, view);
		// Without a bean, the progress bar, the detail load and the charge load are all skipped,
		// and the layout keeps its default texts.
		if (orderListBean != null) {
			orderFlowUtils.showStep(orderFlowDes);
			// These arguments are given in dp and converted to pixels, so the spacing scales with
			// screen density.
			orderFlowUtils.setMiddleArea(EaseCommonUtils.dp2px(mContext, 17), EaseCommonUtils.dp2px(mContext, 5), EaseCommonUtils.dp2px(mContext, 17), 0);
			// The list bean's status string is parsed as a number inside showOrderStep.
			showOrderStep(orderListBean.status);
			//获取数据
			getOrderInfo();
			getChargeList();
		}
		return view;
	}
	/**
	 * 获取订单详情数据
	 */
	private void getOrderInfo() {
		// OrderUtils performs the request; the listener receives a map whose "bean" entry holds
		// the parsed OrderInfoBean and writes every view directly from it.
		orderUtils.getOrderInfo(orderListBean.id, new DataGetListener() {

			@Override
			public void onClick(View view, Map<String, Object> map) {
				OrderInfoBean orderInfoBean = (OrderInfoBean) map.get("bean");
				mTv_ordernum.setText(orderInfoBean.orderCode);
				mTv_status.setText(orderInfoBean.orderTypeName + "(" + orderInfoBean.statusName + ")");
				// The avatar comes from the list bean's openHead, not from the detail bean.
				BitmapHelp.setCacheImage(mContext, orderListBean.openHead, mIv_head);
				mTv_name.setText(orderInfoBean.custName);
				mTv_phone.setText(orderInfoBean.mobile);
				mTv_address.setText(orderInfoBean.address);
				mTv_guidename.setText(orderInfoBean.saler + "(" + orderInfoBean.branchName + ")");
				mTv_tuike.setText(orderInfoBean.tkName);
				mTv_designer.setText(orderInfoBean.designer);
				// orderFlag "0" gives the suffix "(标准)", "1" gives "(非标准)", and any other value
				// gives no suffix.
				String standType = "";
				if ("0".equals(orderListBean.orderFlag)) {//标准
					standType = "(标准)";
				} else if ("1".equals(orderListBean.orderFlag)) {//非标准
					standType = "(非标准)";
				}
				// The stored "order_type_line" preference picks the prefix. For example,
				// "order_line_type_offline" with flag "1" shows "线下订单(非标准)". Any other preference
				// value leaves the source text unchanged.
				String lineType = MyApp.getSP(mContext, "order_type_line", "");
				if ("order_line_type_online".equals(lineType)) {//线上订单
					mTv_source.setText("电商订单" + standType);
				} else if ("order_line_type_offline".equals(lineType)) {//线下订单
					mTv_source.setText("线下订单" + standType);
				}
				mTv_goodstype.setText(orderInfoBean.productTypeName);
				mTv_orderdate.setText(orderInfoBean.createTime);
				mTv_ordernums.setText(orderInfoBean.orderCode);
				// Appending an empty string turns the amount into a String before it is passed to
				// setText.
				mTv_origpirce.setText(orderInfoBean.totalAmount + "");
				mTv_contractnum.setText(orderInfoBean.contNo);
				// isEmpty is true for both null and "", so the discount row is hidden when the
				// order has no discount name; the full-reduction, coupon and promotion rows below
				// follow the same rule.
				if (TextUtils.isEmpty(orderInfoBean.zkName)) {
					mLl_discount_area.setVisibility(View.GONE);
				} else {
					mLl_discount_area.setVisibility(View.VISIBLE);
					mTv_discount_title.setText("折扣");
					mTv_discount.setText(orderInfoBean.zkName);
				}
				if (TextUtils.isEmpty(orderInfoBean.mjName)) {
					mLl_manjian_area.setVisibility(View.GONE);
				} else {
					mLl_manjian_area.setVisibility(View.VISIBLE);
					mTv_majian_title.setText("满减");
					mTv_manjian.setText(orderInfoBean.mjName);
				}
				if (TextUtils.isEmpty(orderInfoBean.djqName)) {
					mLl_coupon_area.setVisibility(View.GONE);
				} else {
					mLl_coupon_area.setVisibility(View.VISIBLE);
					mTv_coupon.setText(orderInfoBean.djqName);
				}
				if (TextUtils.isEmpty(orderInfoBean.xcName)) {
					mLl_propaganda_area.setVisibility(View.GONE);
				} else {
					mLl_propaganda_area.setVisibility(View.VISIBLE);
					mTv_propaganda.setText(orderInfoBean.xcName);
				}
				mTv_contractprice.setText(orderInfoBean.contAmount + "");
				mTv_remark.setText(orderInfoBean.totalAmountRemarks);
				mTv_ordertime.setText(orderInfoBean.orderTime);
				mTv_orderpeople.setText(orderInfoBean.downOrderUserName);
				mTv_insttime.setText(orderInfoBean.installDate);
			}
		});
	}
	/**
	 * 获取收费列表
	 */
	private void getChargeList() {
		// The wait indicator shown here is dismissed at the end of onResponse.
		mContext.showUiWait();
		// The order id is the only form field sent.
		RequestBody formBody = new FormBody.Builder().add("orderId", orderListBean.id).build();
		CommonUtils.LogPrint("线下订单收费参数：orderId==" + orderListBean.id);
		final Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/orderchargelist.do").post(formBody).build();
		Call call = MyApp.getOkHttp().newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A non-2xx response is only logged, and the charge list keeps its previous rows.
				if (response.isSuccessful()) {
					CommonUtils.LogPrint("线下订单收费参数:" + response);
					String bodycontent = response.body().string();
					// handleJson extracts the payload. When isArrayEmpty reports it as empty, the
					// list is neither cleared nor refreshed.
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isArrayEmpty(body)) {
						list_charge.clear();
						// The array is parsed on the OkHttp thread and is final so the Runnable
						// below can read it.
						final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
						// Rows are appended and the adapter refreshed on the UI thread, because
						// views may only be touched there.
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ChargeBean gsonInfo;
								for (JsonElement obj : Jarray) {
									gsonInfo = MyApp.getGson().fromJson(obj, ChargeBean.class);
									list_charge.add(gsonInfo);
								}
								//刷新数据
								if (chargeAdapter != null) {
									// chargeAdapter is created in initView; the null check covers
									// a response arriving before it exists.
									chargeAdapter.refreshData(list_charge);
								}
							}
						});

					}
				} else {
					CommonUtils.LogPrint("response:" + response);
				}
				mContext.cancelUiWait();
			}
		});

	}
	/**
	 * 根据状态码展示订单的状态
	 */
	private void showOrderStep(String statusStr) {
		// Every step is cleared first so that only the chosen one stays highlighted. A status in a
		// gap, such as 1.8 or 9.2, matches no branch and leaves all steps unselected.
		orderFlowUtils.setAllUnselect();
		//和订单的状态相符合来显示
		double status = Double.valueOf(statusStr);
		// Some traced values: "1.5" selects the first step, "4" the third, "9.5" the eighth and
		// "12" the ninth.
		if (status >= 0 && status <= 1.5) {
			orderFlowUtils.showFirstStep();
		} else if (status == 2) {
			orderFlowUtils.showSecondStep();
		} else if (status >= 3 && status <= 5) {
			orderFlowUtils.showThirdStep();
		} else if (status == 6) {
			orderFlowUtils.showFourthStep();
		} else if (status == 7) {
			orderFlowUtils.showFifthStep();
		} else if (status == 8) {
			orderFlowUtils.showSixthStep();
		} else if (status == 9) {
			orderFlowUtils.showSeventhStep();
		} else if (status >= 9.5 && status <= 10) {
			orderFlowUtils.showEighthStep();
		} else if (status >= 11) {
			orderFlowUtils.showNinthStep();
		}
	}

	/**
	 * Must be called before initView, which reads the bean to decide whether to draw the steps and
	 * load any data.
	 */
	public void setOrderListBean(OrderListBean orderListBean) {
		this.orderListBean = orderListBean;
	}
}
