/*
 * Lists the purchase orders of one offline order, each with its materials. initView sets up the
 * adapter and calls getInfo, which posts the order id asynchronously. On the OkHttp callback
 * thread, each returned purchase goes to getMaterialList, which runs a blocking request and adds
 * the purchase to list_purchase only when its material list is non-empty. A message to mHandler
 * then refreshes the adapter, and setOrderListBean must run before initView because getInfo reads
 * the order id unchecked.
 */
package com.dorlarel.fmjiaju.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OfflinePurchOrderLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.MaterialBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.bean.PurchaseBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 线下订单采购单列表界面
 * 
 */
@Deprecated
public class OfflinePurcOrderFragment extends BaseFragment {
	private BaseActivity mContext;
	private OfflinePurchOrderLvAdapter adapter;
	private List<PurchaseBean> list_purchase;
	private OrderListBean orderListBean;
	private ListView mLv;
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment. Message 0, the only one handled, means list_purchase has been rebuilt.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapter != null) {
					adapter.refreshData(list_purchase);
				}
				break;
			}

		}
	};

	@Override
	public void initData() {
		mContext = (BaseActivity) getActivity();
		// This same list instance goes to the adapter; it is filled on a background thread and
		// then passed to refreshData.
		list_purchase = new ArrayList<PurchaseBean>();
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_listview);
		mLv = (ListView) view.findViewById(R.id.lv_listview_fragment);
		adapter = new OfflinePurchOrderLvAdapter(mContext, list_purchase);
		mLv.setAdapter(adapter);
		// The request starts as soon as the view is built, so orderListBean must already be set.
		getInfo();
		return view;
	}

	/**
	 * 获取采购单信息
	 */
	private void getInfo() {
		mContext.showUiWait();
		RequestBody formBody = new FormBody.Builder().add("orderId", orderListBean.id).build();
		CommonUtils.LogPrint("线下订单采购单参数：orderId==" + orderListBean.id);
		final Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/purchaselist.do").post(formBody).build();
		Call call = MyApp.getOkHttp().newCall(request);
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					CommonUtils.LogPrint("线下订单采购单:" + response);
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					// If the array is empty, the list is not cleared, no refresh is sent and the
					// previous rows remain.
					if (!NetUtils.isArrayEmpty(body)) {
						list_purchase.clear();
						JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
						PurchaseBean gsonInfo;
						// Each material request blocks until done before the next purchase starts.
						// list_purchase therefore keeps response order, minus purchases without
						// materials.
						for (int i = 0; i < Jarray.size(); i++) {
							gsonInfo = MyApp.getGson().fromJson(Jarray.get(i), PurchaseBean.class);
							synchronized (mContext) {
								getMaterialList(gsonInfo);
							}
						}
						// Sent only after every material request in the loop has returned.
						mHandler.sendEmptyMessage(0);
					}
				} else {
					CommonUtils.LogPrint("response:" + response);
				}
				mContext.cancelUiWait();
			}
		});

	}

	/**
	 * 根据采购单请求物料
	 */
	private void getMaterialList(PurchaseBean purchaseBean) {
		try {
			// Each call shows the wait indicator and its finally block cancels it, nested inside
			// the pair held by getInfo.
			mContext.showUiWait();
			RequestBody formBody = new FormBody.Builder().add("purId", purchaseBean.id).build();
			CommonUtils.LogPrint("线下订单根据采购单请求物料参数：purId==" + purchaseBean.id);
			final Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/purchaseproductlist.do").post(formBody).build();
			Call call = MyApp.getOkHttp().newCall(request);
			// execute blocks the calling thread, which here is getInfo's OkHttp callback thread.
			Response response = call.execute();
			if (response.isSuccessful()) {
				CommonUtils.LogPrint("线下订单根据采购单请求物料:" + response);
				String bodycontent = response.body().string();
				String body = NetUtils.handleJson(mContext, bodycontent);
				// A purchase with an empty material array or a failed response is never added to
				// the list.
				if (!NetUtils.isArrayEmpty(body)) {
					List<MaterialBean> list_materials = new ArrayList<>();
					JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
					MaterialBean gsonInfo;
					for (JsonElement obj : Jarray) {
						gsonInfo = MyApp.getGson().fromJson(obj, MaterialBean.class);
						list_materials.add(gsonInfo);
					}
					purchaseBean.materials = list_materials;
					list_purchase.add(purchaseBean);
				}
			} else {
				CommonUtils.LogPrint("response:" + response);
			}
		} catch (IOException e) {
			// An IO failure is printed and its purchase skipped, while the loop in getInfo goes on
			// with the next purchase.
			e.printStackTrace();
		} finally {
			mContext.cancelUiWait();
		}
	}

	public void setOrderListBean(OrderListBean orderListBean) {
		this.orderListBean = orderListBean;
	}
}
