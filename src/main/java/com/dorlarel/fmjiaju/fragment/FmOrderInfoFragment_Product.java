/*
 * Shows an order's products as an always-expanded grouped list. It reuses the order-tab layout,
 * hiding its upper area and showing its list title. initData reads the order from the "bean"
 * argument and creates empty group and child lists. initView binds the views, attaches the adapter
 * over those lists and calls getOrderProducts, whose OkHttp callback rebuilds the lists on the UI
 * thread.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FmOrderorderElvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.bean.FmOrderProductBean;
import com.dorlarel.fmjiaju.bean.OmsOrderProductBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.CustomExpandableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 *产品清单子Tab
 */
public class FmOrderInfoFragment_Product extends BaseFragment {

    private TextView mTv_elvtitle;//ExpandableListView标题
    private CustomExpandableListView mElv;//产品

    private BaseActivity mContext;
    private List<FmOrderProductBean> groupList;// 一级目录集合
    private List<ArrayList<OmsOrderProductBean>> childList;
    private FmOrderorderElvAdapter adapter;

    private FmOrderBean fmOrderBean;
    /**
     * Header block of the shared layout; this tab hides it so only the product list and its title
     * remain.
     */
    private LinearLayout mLl_abovearea;// 上面需要隐藏的区域

    /**
     * Needs initData first, since the adapter takes groupList, childList and mContext, and the
     * request reads fmOrderBean.id.
     */
    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_fmorder_order);


        mLl_abovearea = (LinearLayout) view.findViewById(R.id.ll_abovearea_fmorder_order);
        mTv_elvtitle = (TextView) view.findViewById(R.id.tv_elvtitle_fmorder_order);
        mElv = (CustomExpandableListView) view.findViewById(R.id.elv_fmorder_order);

        mLl_abovearea.setVisibility(View.GONE);
        mTv_elvtitle.setVisibility(View.VISIBLE);

        adapter = new FmOrderorderElvAdapter(groupList, childList, mContext);
        mElv.setAdapter(adapter);
        // Consuming group clicks keeps the groups from collapsing.
        mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        getOrderProducts();

        return view;
    }

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        // The order must arrive as a FmOrderBean under "bean"; only its id is used here.
        fmOrderBean = (FmOrderBean) getArguments().getSerializable("bean");
        groupList = new ArrayList<>();
        childList = new ArrayList<>();

    }

    /**
     * 下单产品列表接口
     */
    private void getOrderProducts() {
        // Shows the wait dialog before the request and cancels it once any response arrives.
        mContext.showUiWait();
        // Page 1 with a pageSize of 9999999, in one call, filtered by the order id.
        RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", "1")
                .add("pageSize", "9999999")
                .add("orderId", fmOrderBean.id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/app/order/findOmsOrderProductList.do")
                .post(formBody)
                .build();
        // The callback runs on an OkHttp thread, so list and view changes are posted with
        // runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("到货产品列表接口:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // Only a non-empty array, as judged by NetUtils.isArrayEmpty, updates the
                    // list; otherwise the previous contents stay.
                    if (!NetUtils.isArrayEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                groupList.clear();
                                childList.clear();
                                // groupList is replaced by the parsed list, so the adapter must be
                                // given the new lists below.
                                groupList = MyApp.getGson().fromJson(body, new TypeToken<List<FmOrderProductBean>>() {
                                }.getType());
                                // childList entry i holds the products of group i; two groups of 3
                                // and 1 products give two child lists of those sizes.
                                for (FmOrderProductBean fmOrderProductBean : groupList) {
                                    childList.add((ArrayList<OmsOrderProductBean>) fmOrderProductBean.data);
                                }
                                if (adapter != null) {
                                    adapter.refreshData(groupList, childList);
                                }
                                // Every group is expanded after the refresh so all products show.
                                for (int i = 0; i < groupList.size(); i++) {
                                    mElv.expandGroup(i);
                                }
                            }
                        });
                    }
                }
                // Runs after every response, successful or not.
                mContext.cancelUiWait();
            }
        });
    }

}
