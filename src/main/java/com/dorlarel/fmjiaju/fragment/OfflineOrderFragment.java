/*
 * Lists offline orders page by page, filtered by a status tab and by a scope derived from the
 * user's role. Tab changes and refresh go through getSelectType, which turns permissionType,
 * regionType and the selected store and guide into type, salerId, branchId and agentId before
 * calling getListData. getListData posts these with page and limit and, on the UI thread, replaces
 * or extends list_1, the adapter's list, and sets can to allow or refuse loading more. The tab
 * listener, pull callbacks and response handler share page, count and can; clicking a row opens
 * the detail screen with that order.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrderListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.OrderBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.ui.OfflineOrderDetailActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能描述: 线下订单Fragment
 */
@Deprecated
public class OfflineOrderFragment extends BaseFragment {

    //BaseActivity上下文对象
    private BaseActivity mContext;
    private RadioGroup mRg_tab;
    private ListViewCompat mLv;
    private String[] stringArrays;
    //适配器
    private OrderListViewAdapter adapter;

    //当前请求页数
    private int page=1;
    //已获取数量
    private int count=0;
    //是否还能加载下一页
    private boolean can;

    /**
     * list_0 holds only the latest response page; list_1 accumulates pages and is the list the
     * adapter and the click handler read.
     */
    private List<OrderListBean> list_0;//临时子集合
    private List<OrderListBean> list_1;//子父集合

    private String status;//订单状态
    private String type;//订单类型 1:门店的, 2:个人, 3:分公司
    private String salerId;//导购ID
    private String branchId;//门店ID
    private String agentId;//分公司ID

    /**
     * Parsed from MyApp.getPostType in initView; a non-numeric value throws NumberFormatException
     * there.
     */
    private int permissionType;//当前人员身份(1:高管;2:管理人员;3:普通人员)
    private String regionType;//当前管理人员权限范围
    private String lineType;//订单类型线上、线下

    /**
     * Set only through setSelectStoreGuide and read by getSelectType for roles 1 and 2, so a new
     * selection takes effect on the next tab change or refresh(String) call.
     */
    private ColleagueStoresBean selectStore;//选中的门店
    private ColleagueUsersBean selectGuide;//选中的导购

    @Override
    public void initData() {

        mContext=(BaseActivity)getActivity();

        list_0=new ArrayList<>();
        list_1=new ArrayList<>();
    }

    @Override
    public View initView() {

        view = UIUtils.inflate(R.layout.fragment_order);

        mRg_tab = (RadioGroup) view.findViewById(R.id.rg_tabs_order_fragment);
        mLv = (ListViewCompat) view.findViewById(R.id.lv_order_fragment);

        //为TAB赋值
        stringArrays = UIUtils.getStringArray(R.array.tab_offline_order_names);
        // Index i labels the i-th child, so the radio group needs at least as many RadioButton
        // children as the array has names.
        for (int i = 0; i < stringArrays.length; i++) {
            RadioButton rb = (RadioButton) mRg_tab.getChildAt(i);
            rb.setText(stringArrays[i]);
        }
        //设置默认选中
        mRg_tab.check(R.id.rb_first_order_fragment);
        // Matches the default checked tab; check is called before the listener is attached, so it
        // does not trigger a request itself.
        status="0";

        mRg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab to a server status code; codes 3 and 5 have no tab, and an unknown
                // id leaves status unchanged.
                switch (checkedId){
                    case R.id.rb_first_order_fragment:
                        status="0";
                        break;
                    case R.id.rb_second_order_fragment:
                        status="1";
                        break;
                    case R.id.rb_third_order_fragment:
                        status="2";
                        break;
                    case R.id.rb_fourth_order_fragment:
                        status="4";
                        break;
                    case R.id.rb_fifth_order_fragment:
                        status="6";
                        break;
                    case R.id.rb_sixth_order_fragment:
                        status="7";
                        break;
                    case R.id.rb_seventh_order_fragment:
                        status="8";
                        break;
                    case R.id.rb_eighth_order_fragment:
                        status="9";
                        break;
                    case R.id.rb_ninth_order_fragment:
                        status="10";
                        break;
                    case R.id.rb_tenth_order_fragment:
                        status="11";
                        break;
                    default:
                        break;
                }

                // A tab change restarts at page 1 so the response clears list_1 instead of
                // appending to it.
                page=1;
                count=0;
                getSelectType();
            }
        });

        //人员类型
        permissionType= Integer.parseInt(MyApp.getPostType());
        //管理人员权限范围
        regionType=MyApp.getSP(mContext,"order_type_permission","");
        //设置订单类型
        lineType="order_line_type_offline";

        // The adapter is given list_1 itself, which the response handler clears and refills.
        adapter = new OrderListViewAdapter(mContext,list_1,permissionType,regionType,lineType,"");
        mLv.setAdapter(adapter);

        //设置上拉刷新
        initListView(mLv);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, OfflineOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position is shifted down by one before indexing list_1, so position
                // 1 opens list_1.get(0).
                bundle.putSerializable("bean",(Serializable) list_1.get(position-1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        // The first load uses status "0", page 1 and the role-based scope.
        getSelectType();

        return view;
    }

    //判断请求订单参数
    private void getSelectType(){
        // Role 1 narrows from the branch-company scope (type 3, agentId) to one store (type 1) to
        // one guide (type 2) as a store and then a guide are selected; role 3 always asks for the
        // user's own orders. For role 2 with a regionType matching neither string, type and the
        // ids keep their previous values.
        switch (permissionType){
            case 1://高管
                if (selectStore==null){
                    type = "3";
                    salerId = "";
                    branchId = "";
                    agentId = MyApp.getLockBusinessId();
                }else {
                    // For role 1 a guide is only considered once a store is selected.
                    if (selectGuide==null){
                        type = "1";
                        salerId = "";
                        branchId = selectStore.id;
                        agentId = "";
                    }else{
                        type = "2";
                        salerId = selectGuide.id;
                        branchId = "";
                        agentId = "";
                    }
                }
                break;
            case 2://管理人员
                // The "mine" scope ignores any selected guide; the "store" scope uses the user's
                // own branch unless a guide is picked.
                if ("order_permission_type_mine".equals(regionType)){
                    type = "2";
                    salerId = MyApp.getUserId_2();
                    branchId = "";
                    agentId = "";
                }else if ("order_permission_type_store".equals(regionType)){
                    if (selectGuide==null){
                        type = "1";
                        salerId = "";
                        branchId = MyApp.getBranchId();
                        agentId = "";
                    }else{
                        type = "2";
                        salerId = selectGuide.id;
                        branchId = "";
                        agentId = "";
                    }
                }

                break;
            case 3://普通人员
                type = "2";
                salerId = MyApp.getUserId_2();
                branchId = "";
                agentId = "";
                break;
        }

        //获取列表数据
        getListData(status,type,salerId,branchId,agentId);
    }

    private void getListData(String status,String type,String salerId,String branchId,String agentId){

        // Any pull-refresh or load-more animation is stopped before the wait indicator is shown.
        mContext.stopLoad(mLv);
        mContext.showUiWait();

        RequestBody formBody = new FormBody.Builder()
                .add("lineOrder","0")//线下订单查询字段为0
                .add("status",status)
                .add("type",type)
                .add("salerId",salerId)
                .add("branchId",branchId)
                .add("agentId",agentId)
                .add("page", ""+page)
                .add("limit", ConstParam.default_pageSize+"")
                .build();

        CommonUtils.LogPrint("线下订单参数：status=="+status+";type=="+type+";salerId=="+salerId+";branchId=="+branchId+";agentId=="+agentId);
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/orderlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //提示操作失败
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Runs on OkHttp's background thread for every response, successful or not.
                list_0.clear();

                if (response.isSuccessful()) {

                    CommonUtils.LogPrint("线下订单:"+response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing and the list updates run on the UI thread because list_1
                                // backs the adapter.
                                OrderBean gsonInfo = MyApp.getGson().fromJson(body, OrderBean.class);

                                list_0 = gsonInfo.data;
                                // count totals the rows received since the last reset to page 1.
                                count=count+list_0.size();

                                // Page 1 replaces the shown orders; later pages append to them.
                                if (page==1){
                                    list_1.clear();
                                }
                                list_1.addAll(list_0);

                                if (adapter!=null){
                                    adapter.refreshData(list_1,permissionType,regionType,lineType,"");
                                }

                                // can2 = count - page * pageSize: with a page size of 10, page 2
                                // and count 20 give 0, so can is true; count 15 gives -5, so can
                                // is false. A full last page therefore still allows one more
                                // request.
                                int can2=count-page* ConstParam.default_pageSize;
                                if (can2>=0){
                                    can=true;
                                }else{
                                    can=false;
                                }
                            }
                        });
                    }
                }else{
                    CommonUtils.LogPrint("response:"+response);
                }

                // Runs for both branches, without waiting for the posted UI update to finish.
                mContext.cancelUiWait();
            }
        });

    }

    private void initListView(final ListViewCompat listview) {
        // Pull-down reloads page 1 with the current parameters; pull-up requests the next page
        // only while can is true.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 刷新
                page=1;
                // onRefresh reuses the last computed type and ids rather than calling
                // getSelectType.
                count=0;

                getListData(status,type,salerId,branchId,agentId);

            }

            @Override
            public void onLoadMore() {
                // 获得更多数据
                if (can){
                    mContext.centerToast("加载更多");
                    // page advances before the request, so the response appends the new page to
                    // list_1.
                    page++;
                    getListData(status,type,salerId,branchId,agentId);
                }else{
                    // No request is made here, so stopLoad is called directly to end the pull-up
                    // indicator.
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    //刷新当前订单数据
    public void refresh(String regionType){
        // Recomputes the scope with the new regionType; page and count keep their current values.
        this.regionType = regionType;
        getSelectType();
    }

    //设置当前选中的门店及导购
    public void setSelectStoreGuide(ColleagueStoresBean selectStore, ColleagueUsersBean selectGuide) {
        // Only stores the selection; nothing is reloaded until getSelectType runs again.
        this.selectStore=selectStore;
        this.selectGuide=selectGuide;
    }
}
