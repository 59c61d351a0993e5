/*
 * Shows a list of offline store orders placed by a given set of users. The caller passes the users
 * in through setTkUserList before the view is built. initView then joins their ids and calls
 * getOrderList, which posts one page request through the app's shared OkHttp client. The callback
 * parses the reply on the UI thread, merges it into orders, refreshes the adapter and updates the
 * load-more flag. Tapping a row opens the detail screen for that order and closes the host
 * activity.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrderListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.OrderBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.bean.TkUserBean;
import com.dorlarel.fmjiaju.ui.OfflineOrderDetailActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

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
 *         描述：推客线下订单列表
 */
public class TuikeOrderListFragment extends BaseFragment {
    private OrderListViewAdapter adapter;
    private BaseActivity mContext;
    private ListViewCompat mLv;
    private List<OrderListBean> orders;
    /**
     * Holds only the most recently received page; it is cleared on every response and then
     * replaced by the parsed data.
     */
    private List<OrderListBean> newOrders;
    /**
     * Page number sent to the server; when it is 1, a response replaces orders instead of being
     * appended to it.
     */
    private int page = 1;
    /**
     * Running total of orders received across responses; used to decide whether another page may
     * exist.
     */
    private int count = 0;
    /**
     * True when the rows received so far fill every requested page.
     */
    private boolean can;
    private int permissionType;
    private String regionType;
    private String lineType;
    private List<TkUserBean> tkUserList;


    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        newOrders = new ArrayList<>();
        orders = new ArrayList<>();
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_listviewcompact);
        mLv = (ListViewCompat) view.findViewById(R.id.lv_lvcompat);
        // Orders are only requested when setTkUserList ran before the view was created; otherwise
        // the list stays empty.
        if (tkUserList != null) {
            //适配线下门店列表
            permissionType = Integer.parseInt(MyApp.getPostType());
            regionType = "order_permission_type_store";
            lineType = "order_line_type_offline";
            adapter = new OrderListViewAdapter(mContext, orders, permissionType, regionType, lineType,"");
            mLv.setAdapter(adapter);

            //获取所有推客id
            String custMainIds = "";
            // Each id is followed by a comma, so ids 7 and 9 give "7,9," with a trailing comma.
            for (TkUserBean tkUserBean : tkUserList) {
                custMainIds += tkUserBean.userId + ",";
            }
            // An empty user list leaves the string empty, so no request is sent.
            if (!TextUtils.isEmpty(custMainIds)) {
                getOrderList(custMainIds);
            }
        }
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OfflineOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position is shifted down by one before indexing orders, so position
                // 1 opens orders.get(0).
                bundle.putSerializable("bean", orders.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                mContext.finish();
            }
        });
        return view;
    }

    private void getOrderList(String custMainIds) {
        //显示等待
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("custMainIds", custMainIds)
                .add("page", page + "")
                .add("limit", ConstParam.default_pageSize+"")
                .build();
        CommonUtils.LogPrint("推客列表订单参数：custMainIds==" + custMainIds);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getorderlistbycustmainids.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's callback thread, before the status is checked.
                newOrders.clear();
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("推客列表订单:" + response);
                    final String bodycontent = response.body().string();
                    //确认JSON数据完整
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // Parsing and list changes are posted to the UI thread because they feed
                        // the adapter.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OrderBean gsonInfo = MyApp.getGson().fromJson(body, OrderBean.class);
                                newOrders = gsonInfo.data;
                                count += newOrders.size();
                                //分页数据处理
                                if(page == 1){
                                    orders.clear();
                                }
                                orders.addAll(newOrders);

                                //更新视图
                                if (adapter != null) {
                                    adapter.refreshData(orders,permissionType,regionType,lineType,"");
                                }
                                //判断是否可加载更多
                                int i = count - ((page) * ConstParam.default_pageSize);
                                can = i >= 0;
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs right after the parse is posted, possibly before it finishes; the onFailure
                // path does not reach this call.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Must be called before initView, because the ids are read only while the view is built.
     */
    public void setTkUserList(List<TkUserBean> tkUserList) {
        this.tkUserList = tkUserList;
    }
}
