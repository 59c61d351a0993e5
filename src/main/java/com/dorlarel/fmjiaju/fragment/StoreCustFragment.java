/*
 * Shows a paged customer list for either a whole store or a single guide, depending on the user's
 * post type. initView sets up the list and the category bar helper, then picks the starting store.
 * For post type 1 it queries the store list and takes the first store, or reuses a store or guide
 * already held by the helper. For post type 2 it fixes the store to the user's branch, and
 * onResume reloads page one. getCust posts a page request to one of two endpoints chosen by the
 * static type field and merges the parsed rows into customerList on the UI thread; page, count and
 * can carry paging state between refresh, load-more and each response.
 */
package com.dorlarel.fmjiaju.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.AddListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.CustManagerActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
import com.dorlarel.fmjiaju.widget.CategoryHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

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

public class StoreCustFragment extends BaseFragment {
    private ListViewCompat mLv;
    private BaseActivity mContext;
    private AddListViewAdapter adapter;
    /**
     * Holds only the rows parsed from the latest response; it is cleared before each parse and
     * then appended to customerList.
     */
    private List<CustomerBean> pageList;
    /**
     * The adapter is built over this list; it accumulates pages and is cleared only when a page-1
     * response arrives.
     */
    private List<CustomerBean> customerList;
    private List<StoreDivisionBean> storeGroupList;
    private CategoryHelper categoryHelper;


    /**
     * 1-based page number sent as nowpage; reset to 1 by refresh and onResume, incremented by
     * load-more.
     */
    private int page = 1;
    /**
     * Running total of customers added since the last reset, compared against page *
     * default_pageSize to set can.
     */
    private int count = 0;
    /**
     * True when the last response filled its page; false until a response arrives, so load-more
     * only shows the last-page toast.
     */
    private boolean can;

    private TextView mTv_first;//分类栏目：店铺、导购

    private TextView mTv_second;//分类栏目：所有客户、我的客户、跟进

    private ColleagueStoresBean selectStore;
    private ColleagueUsersBean selectGuide;
    private String selectStoreId;
    private String selectGuideId;

    /**
     * Static, so it is shared by every instance of this fragment; getCust and the list listeners
     * act only on "cust_in_store" (store id) and "cust_in_guide" (guide id).
     */
    private static String type;

    @Override
    public void initData() {
        // initView builds the adapter from mContext and customerList, so this must run first.
        mContext = (BaseActivity) getActivity();
        pageList = new ArrayList<>();
        customerList = new ArrayList<>();

    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_store_cust);//加载fragment视图
        mLv = (ListViewCompat) view.findViewById(R.id.lv_cust_store);
        adapter = new AddListViewAdapter(mContext, customerList);
        mLv.setAdapter(adapter);
        initListView(mLv);

        categoryHelper = new CategoryHelper(mContext, this, view);
        // Snapshot of the selection the helper holds when the view is built; later changes arrive
        // through onActivityResult.
        selectStore = categoryHelper.selectStore;
        selectGuide = categoryHelper.selectGuide;
        categoryHelper.initClickEvent(CustManagerActivity.class.getName(), false);

        // Integer.parseInt throws if the post type is not numeric; any other number falls to
        // default and loads nothing.
        switch (Integer.parseInt(MyApp.getPostType())) {
            case 1://店长


                if (selectStore == null) {//如果进来的时候之前没选过店铺，则查询所有店铺，返回第一个店铺
                    getManagerSelectStore();
                } else {//之前已经曾经选过店铺或导购，则不用再查询所属店铺
                    initManagerStoreGuideInfo();//指定导购或店铺信息中的客户
                }
                break;

            case 2://导购

                // A guide always starts in store mode on their own branch; the actual load happens
                // in onResume, not here.
                type = "cust_in_store";
                selectStoreId = MyApp.getBranchId();//获取所属门店id
                break;

            default:
                break;
        }

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Intent intent = new Intent(mContext, ChatUserInfoActivity.class);
                Bundle bundle = new Bundle();
                // Item positions are offset by one against customerList, so position 1 opens the
                // first customer.
                bundle.putSerializable("bean", customerList.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only post type 2 reloads here, from page one, so returning from the customer detail
        // screen shows current data; post type 1 loads through initManagerStoreGuideInfo.
        if ("2".equals(MyApp.getPostType())) {//导购
            customerList.clear();
            page = 1;
            count = 0;
            if (selectGuide == null) {
                getCust(selectStoreId);
            } else {
                getCust(selectGuideId);
            }

        }
    }


    //店长获取所属门店列表，并取第一个店铺
    private void getManagerSelectStore() {
        // The listener reads storeGroupList, which is this call's return value, so it assumes the
        // listener fires after the assignment.
        storeGroupList = StoreUtils.getStoreList(mContext, MyApp.getLockBelongDeptId(), new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                // Only the first division's first store is used; if that division has no stores,
                // nothing loads and no toast is shown.
                if (storeGroupList.size() > 0) {
                    StoreDivisionBean store = storeGroupList.get(0);
                    List<ColleagueStoresBean> stores = store.stores;//集团下第一个组织结构下的门店列表
                    if (stores.size() > 0) {
                        selectStore = stores.get(0);
                        initManagerStoreGuideInfo();
                    }
                } else
                    mContext.showUiToast("没有门店信息");
            }
        });
    }

    /**
     * Picks guide mode when a guide is selected, otherwise store mode, and sets type and the
     * matching id before loading. The helper is updated even when selectStore is null.
     */
    private void initManagerStoreGuideInfo() {
        if (null != selectStore) {
            if (selectGuide == null) {//如果之前没有选过导购,则显示店铺下所有客户
                type = "cust_in_store";
                selectStoreId = selectStore.id;
                getCust(selectStoreId);
            } else {
                type = "cust_in_guide";
                selectGuideId = selectGuide.id;
                getCust(selectGuideId);
            }
        }
        categoryHelper.getManagerStoreGuide(selectStore, selectGuide);//设置当前店铺和导购
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SELECT_GUIDE_INTENT is handled. It updates the selection, type and guide id and the
        // helper's label, and the next getCust call, for example from a refresh, uses them.
        if (resultCode == Activity.RESULT_OK) {
            CommonUtils.LogPrint("" + requestCode);
            switch (requestCode) {
                case ConstParam.SELECT_GUIDE_INTENT://选择导购返回
                    selectGuide = (ColleagueUsersBean) data.getSerializableExtra("select_guide");
                    if (selectGuide == null) {
                        type = "cust_in_store";
                        CommonUtils.LogPrint("刷新门店全部客户列表");
                    } else {
                        type = "cust_in_guide";
                        selectGuideId = selectGuide.id;
                        CommonUtils.LogPrint("刷新" + selectGuide.name + "导购下的客户列表");
                    }
                    categoryHelper.getShopkeeperGuide(selectGuide);
                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 设置进入刷新事件
     */
    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Old rows stay visible until the page-1 response arrives, because customerList is
                // cleared only in the response handler.
                page = 1;
                count = 0;
                if ("cust_in_store".equals(type)) {
                    getCust(selectStoreId);
                } else if ("cust_in_guide".equals(type)) {
                    getCust(selectGuideId);
                }
            }

            @Override
            public void onLoadMore() {
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    if ("cust_in_store".equals(type)) {
                        getCust(selectStoreId);
                    } else if ("cust_in_guide".equals(type)) {
                        getCust(selectGuideId);
                    }
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    /**
     * Shows the wait indicator and stops any running pull animation before sending; id is a branch
     * id or a guide id according to type.
     */
    private void getCust(String id) {
        mContext.showUiWait();
        Request request = null;
        mContext.stopLoad(mLv);
        if ("cust_in_store".equals(type)) {// 所有客户全部列表
            RequestBody formBody = new FormBody.Builder()
                    .add("lockBranchID", id)//所属门店id
                    .add("nowpage", "" + page)//当前页
                    .add("pagesize", "" + ConstParam.default_pageSize)//每页数量
                    .build();
            request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/allinstore.do")
                    .post(formBody)
                    .build();
        } else if ("cust_in_guide".equals(type)) {// 所属导购客户
            RequestBody formBody = new FormBody.Builder()
                    .add("guideId", id)//所属导购id
                    .add("nowpage", "" + page)//当前页
                    .add("pagesize", "" + ConstParam.default_pageSize)//每页数量
                    .build();
            request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/userinorguser.do")
                    .post(formBody)
                    .build();
        }
        // OkHttp runs these callbacks on a background thread, which is why list changes are posted
        // with runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("客户接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // When the parsed array is empty, the lists, count and can keep their previous
                    // values.
                    if (!NetUtils.isArrayEmpty(body)) {
                        // Cleared here on the network thread but filled inside the UI-thread
                        // runnable below.
                        pageList.clear();
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    CuBelongBean gsonInfo = MyApp.getGson().fromJson(obj, CuBelongBean.class);
                                    // Rows without a userId are skipped and are not added to
                                    // count.
                                    if (!TextUtils.isEmpty(gsonInfo.userId)) {
                                        CustomerBean customerBean = CustomerUtils.getCuBelongCustomerBean(gsonInfo);//获取客户信息
                                        pageList.add(customerBean);
                                    }
                                }
                                if (page == 1) {
                                    customerList.clear();
                                }
                                customerList.addAll(pageList);
                                if (adapter != null)
                                    adapter.refreshData(customerList);
                                count += pageList.size();
                                // Example with a page size of 10: page 2 after 20 rows gives 20 -
                                // 20 = 0, so can is true; after 17 rows it gives -3, so can is
                                // false. A skipped row also makes a full page count as short.
                                int n = count - page * ConstParam.default_pageSize.intValue();
                                can = n >= 0;
                            }
                        });
                    }
                }
                // Called for both successful and unsuccessful responses, from the network thread,
                // possibly before the UI runnable has run.
                mContext.cancelUiWait();
            }
        });
    }

}
