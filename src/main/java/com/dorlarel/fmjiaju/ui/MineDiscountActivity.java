/*
 * Shows a store's offers in one pull-to-refresh list, as coupons, spend-threshold discounts or
 * promotion activities, and opens a detail screen for the row that is tapped. The radio group sets
 * headType and swaps in that category's adapter, then refreshData resets the category's page and
 * count and calls its loader. Each loader posts a paged form request through OkHttp. On the UI
 * thread it keeps only entries whose state is "1", appends them to the list the adapter shows, and
 * updates the flag that onLoadMore checks before asking for the next page. For post type 1 the
 * store id comes from a store picked on StoreSingleListActivity, and for other post types it comes
 * from MyApp.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CouponListViewAdapter;
import com.dorlarel.fmjiaju.adapter.DiscountListViewAdapter;
import com.dorlarel.fmjiaju.adapter.PromotionListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.CouponListBean;
import com.dorlarel.fmjiaju.bean.DiscountListBean;
import com.dorlarel.fmjiaju.bean.PromotionListBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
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

/**
 * 优惠活动
 */
public class MineDiscountActivity extends BaseActivity {

    /**
     * Reference to this activity, used inside the anonymous listeners and callbacks where "this"
     * would mean the inner object.
     */
    private MineDiscountActivity mContext;
    private HeadHelper           headHelper;
    private LinearLayout         mLl_category;
    private TextView             mTv_first;
    private RadioGroup           mRadio_group;
    private RadioButton          mRb_first;
    private RadioButton          mRb_second;
    private RadioButton          mRb_third;
    private ListViewCompat       mLv;

    private int headType;// 0==优惠券，1==满减折扣，2==宣传活动
    /**
     * One adapter per category, all built once in initView; switching categories only calls
     * setAdapter, so each category keeps its rows until its next reload.
     */
    private DiscountListViewAdapter adapterDiscount;
    private CouponListViewAdapter adapterCoupon;
    private PromotionListViewAdapter adapterPromotion;
    private List<StoreDivisionBean> storeGroupList;// 门店列表数据
    private ColleagueStoresBean selectStore;// 当前选择门店信息
    /**
     * Pages start at 1. The matching count is the running number of counted entries, used to decide
     * whether another page exists.
     */
    private int                 pageCoupon     = 1;
    private int                 pageDiscount   = 1;
    private int                 pagePromotion  = 1;
    private int    countCoupon = 0;
    private int    countDiscount = 0;
    private int    countPromotion = 0;

    private String              branchId;
    /**
     * Set after each successful page to say whether another page may exist. They start false, so a
     * pull-up before the first answer arrives shows the last-page toast.
     */
    private boolean canCoupon;
    private boolean canDiscount;
    private boolean canPromotion;
    /**
     * The "_1" lists are the rows the adapters show and grow across pages. The "_0" lists hold
     * only the kept entries of the latest page and are cleared before each page is merged.
     */
    private List<CouponListBean>    listCoupon_1;
    private List<CouponListBean>   listCoupon_0;
    private List<DiscountListBean>    listDiscount_1;
    private List<DiscountListBean>   listDiscount_0;
    private List<PromotionListBean>    listPromotion_1;
    private List<PromotionListBean>   listPromotion_0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_discount);
        mContext = this;
        // The lists are created before initView because the adapters are built around the "_1"
        // lists there.
        listDiscount_1 = new ArrayList<>();
        listDiscount_0 = new ArrayList<>();
        listCoupon_1 = new ArrayList<>();
        listCoupon_0 = new ArrayList<>();
        listPromotion_1 = new ArrayList<>();
        listPromotion_0 = new ArrayList<>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("优惠活动");
        mLl_category = (LinearLayout)findViewById(R.id.ll_catetory_area_discount);
        mTv_first = (TextView) findViewById(R.id.tv_first_category);
        mRadio_group = (RadioGroup) findViewById(R.id.radio_group_colleage_pick);
        mRb_first = (RadioButton) findViewById(R.id.rb_first_pick);
        mRb_second = (RadioButton) findViewById(R.id.rb_second_pick);
        mRb_third = (RadioButton) findViewById(R.id.rb_third_pick);
        mLv = (ListViewCompat) findViewById(R.id.lv_discount);
        mTv_first.setText("");
        // Each adapter receives its "_1" list, and the loaders pass that same list again through
        // refreshData after changing it.
        adapterDiscount = new DiscountListViewAdapter(MineDiscountActivity.this,listDiscount_1);
        adapterCoupon = new CouponListViewAdapter(MineDiscountActivity.this,listCoupon_1);
        adapterPromotion = new PromotionListViewAdapter(MineDiscountActivity.this,listPromotion_1);
        // The promotion adapter is installed first to match headType 2 and the third radio button
        // checked below.
        mLv.setAdapter(adapterPromotion);
        initListView(mLv);
        // 选择门店
        mTv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection, which may be null, is passed so the picker can show it.
                // Request code 0 is the case onActivityResult handles.
                Intent intent = new Intent(mContext, StoreSingleListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("select_store", selectStore);
                intent.putExtras(bundle);
                intent.putExtra("activity", MineDiscountActivity.class.getName());
                intent.putExtra("type", false);
                mContext.startActivityForResult(intent, 0);
            }
        });
        // 列表点击事件
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // headType picks which shown list to read and the detail type, title and id sent
                // to DiscountDetailActivity.
                Intent intent = new Intent(mContext,DiscountDetailActivity.class);
                switch (headType) {
                    case 0:
                        intent.putExtra("type", "sh_coupon");
                        // Row positions run one ahead of the backing list, so position 1 maps to
                        // index 0.
                        CouponListBean bean1 = listCoupon_1.get(position - 1);
                        // For example, basemoney 200 and money 30 give the title "满200减30".
                        intent.putExtra("title", "满" + bean1.basemoney + "减" + bean1.money);
                        intent.putExtra("id", bean1.id);
                        break;
                    case 1:
                        DiscountListBean bean2 = listDiscount_1.get(position - 1);
                        // Type 0 is titled with the flat amount dismoney, e.g. basemoney 100 and
                        // dismoney 20 give "满100减20". Any other type is sent as "sh_cut" with a
                        // rate, e.g. discount 8 gives "满100享8折优惠".
                        if (bean2 != null && bean2.type == 0) {
                            intent.putExtra("type", "sh_discount");
                            intent.putExtra("title", "满" + bean2.basemoney + "减" + bean2.dismoney);
                        } else {
                            intent.putExtra("type", "sh_cut");
                            intent.putExtra("title", "满" + bean2.basemoney + "享" + bean2.discount + "折优惠");
                        }
                        intent.putExtra("id", bean2.id);
                        break;
                    case 2:
                        PromotionListBean bean3 = listPromotion_1.get(position - 1);
                        intent.putExtra("type", "sh_propaganda");
                        intent.putExtra("title", bean3.title);
                        intent.putExtra("id", bean3.id);
                        break;
                }
                startActivity(intent);
            }
        });
        // 分类选择
        mRb_first.setText("优惠券");
        mRb_second.setText("满减折扣");
        mRb_third.setText("宣传活动");
        // check is called before the listener is attached, so it loads nothing; the first load
        // comes from the post-type switch below.
        mRadio_group.check(R.id.rb_third_pick);
        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The adapter is swapped before refreshData so the reloaded rows land in the list
                // now on screen.
                switch (checkedId) {
                    case R.id.rb_first_pick:
                        headType = 0;
                        mLv.setAdapter(adapterCoupon);
                        break;
                    case R.id.rb_second_pick:
                        headType = 1;
                        mLv.setAdapter(adapterDiscount);
                        break;
                    case R.id.rb_third_pick:
                        headType = 2;
                        mLv.setAdapter(adapterPromotion);
                        break;

                }
                refreshData();
            }
        });
        // 动态隐藏控件
        mLl_category.setVisibility(View.GONE);
        mRadio_group.setVisibility(View.GONE);
        headType = 2;
        // The post type must parse as an int, or parseInt throws. Type 1 needs a store to be
        // chosen; every other type uses MyApp's branch id directly.
        switch (Integer.parseInt(MyApp.getPostType())) {
            case 1:
                mLl_category.setVisibility(View.VISIBLE);
                // selectStore is still null on a fresh create, so this branch asks for the store
                // list and picks a default.
                if (selectStore == null) {
                    // The listener reads storeGroupList, the value this call returns, so it relies
                    // on that assignment having happened before the callback runs.
                    storeGroupList = StoreUtils.getStoreList(mContext, MyApp.getLockBelongDeptId(), new DataGetListener() {
                        @Override
                        public void onClick(View view, Map<String, Object> data) {
                            // The default is the first store of the first group. If the first
                            // group has no stores, nothing is selected and nothing loads. If there
                            // are no groups at all, a toast is shown.
                            if (storeGroupList.size() > 0) {
                                List<ColleagueStoresBean> storeList = storeGroupList.get(0).stores;
                                if (storeList.size() > 0) {
                                    selectStore = storeList.get(0);
                                    branchId = selectStore.id;
                                    mTv_first.setText(selectStore.name);
                                    refreshData();
                                }
                            } else {
                                mContext.showUiToast("没有门店信息");
                            }
                        }
                    });
                } else {
                    // A store is already chosen, so its id is reused.
                    branchId = selectStore.id;
                    refreshData();
                }
                break;
            default:
                // Non-store post types take the branch id from MyApp and load at once.
                branchId = MyApp.getBranchId();
                refreshData();
                break;
        }

    }
    /**
     * Loads page pageCoupon of coupons for branchId. refreshData sets page 1 and count 0 first,
     * and onLoadMore raises the page.
     */
    private void getCouponList() {
        mContext.stopLoad(mLv);
        showUiWait();
        CommonUtils.LogPrint("lockBranchID=="+branchId+";headType=="+headType);
        RequestBody formBody = new FormBody.Builder()
                .add("storeid",branchId)
                .add("nowpage", pageCoupon+"")
                .add("pagesize", ConstParam.default_pageSize+"")
                .build();
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/couponsactlist.do").post(formBody).build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why the list changes
        // below are posted to the UI thread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) { mContext.showFailureInfo(mContext, e);}
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("优惠券:" + response);
                if (response.isSuccessful()) {
                    // string() reads the whole body, which can be read only once.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty array is still an array; only an answer that holds none (an error)
                    // changes nothing, so the shown list and the load-more flag keep their values.
                    if (!NetUtils.isArrayEmpty(body)) {
                        // The parse runs on the worker thread. Only the iteration, the filtering
                        // and the adapter update run on the UI thread.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        // The scratch list is cleared here, before the Runnable is posted, and
                        // refilled inside it.
                        listCoupon_0.clear();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    CouponListBean info = MyApp.getGson().fromJson(obj, CouponListBean.class);
                                    // Every returned entry is counted, even those filtered out, so
                                    // paging follows what the server returned rather than the rows
                                    // shown. For example, a full page of 10 with 3 inactive
                                    // entries adds 7 rows but still counts 10.
                                    countCoupon++;
                                    if ("1".equals(info.state)) {
                                        listCoupon_0.add(info);
                                    }
                                }
                                // Page 1 replaces the shown rows, and later pages append to them.
                                if (pageCoupon == 1) {
                                    listCoupon_1.clear();
                                }
                                listCoupon_1.addAll(listCoupon_0);
                                if (adapterCoupon != null) {
                                    adapterCoupon.refreshData(listCoupon_1);
                                }
                                // Counts every returned entry, summed over every page loaded
                                // since the last refresh. With a page size of 10, a full page
                                // gives 10 - 10 = 0, so more may load. A short page gives a
                                // negative value, which stops loading.
                                int page = countCoupon - pageCoupon * ConstParam.default_pageSize;
                                canCoupon = (page < 0) ? false : true;
                            }
                        });

                    }
                }
                // This runs for every response that reaches onResponse, successful or not, on the
                // worker thread, and may run before the posted Runnable.
                cancelUiWait();
            }
        });
    }

    /**
     * Same flow as getCouponList against the discount list endpoint, with an extra fixed type
     * field "-1" and its own page, count, lists and flag.
     */
    private void getDiscountList() {
        mContext.stopLoad(mLv);
        showUiWait();
        CommonUtils.LogPrint("lockBranchID=="+branchId+";headType=="+headType);
        RequestBody formBody = new FormBody.Builder()
                .add("storeid",branchId)
                .add("type","-1")
                .add("nowpage", pageDiscount+"")
                .add("pagesize", ConstParam.default_pageSize+"")
                .build();
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/discountlist.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) { mContext.showFailureInfo(mContext, e);}
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("满减折扣:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // A body that does not hold an array leaves the shown discounts and
                    // canDiscount unchanged.
                    if (!NetUtils.isArrayEmpty(body)) {
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        listDiscount_0.clear();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    DiscountListBean info = MyApp.getGson().fromJson(obj, DiscountListBean.class);
                                    // Inactive entries still count toward paging, as they do for
                                    // coupons.
                                    countDiscount++;
                                    if ("1".equals(info.state)) {
                                        listDiscount_0.add(info);
                                    }
                                }
                                if (pageDiscount == 1) {
                                    listDiscount_1.clear();
                                }
                                listDiscount_1.addAll(listDiscount_0);
                                if (adapterDiscount != null) {
                                    adapterDiscount.refreshData(listDiscount_1);
                                }
                                // For example, after two full pages countDiscount is 20, and 20 -
                                // 2 * 10 = 0 allows another load. A third page of 4 gives 24 - 30
                                // = -6, which stops it.
                                int page = countDiscount - pageDiscount * ConstParam.default_pageSize;
                                canDiscount = (page < 0) ? false : true;
                            }
                        });

                    }
                }
                cancelUiWait();
            }
        });
    }

    /**
     * Promotions are requested by lockBelongDeptId, not branchId, so the chosen store does not
     * change this request. Everything else matches the other two loaders.
     */
    private void getPromotionList() {
        mContext.stopLoad(mLv);
        showUiWait();
        CommonUtils.LogPrint("lockBelongDeptId=="+MyApp.getLockBelongDeptId()+";headType=="+headType);
        RequestBody formBody = new FormBody.Builder()
                .add("lockBelongDeptId",MyApp.getLockBelongDeptId())
                .add("nowpage", pagePromotion+"")
                .add("pagesize", ConstParam.default_pageSize+"")
                .build();
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/promotionlist.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) { mContext.showFailureInfo(mContext, e);}
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("宣传活动:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // A body that does not hold an array leaves the shown promotions and
                    // canPromotion unchanged.
                    if (!NetUtils.isArrayEmpty(body)) {
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        listPromotion_0.clear();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    PromotionListBean info = MyApp.getGson().fromJson(obj, PromotionListBean.class);
                                    countPromotion++;
                                    if ("1".equals(info.state)) {
                                        listPromotion_0.add(info);
                                    }
                                }
                                if (pagePromotion == 1) {
                                    listPromotion_1.clear();
                                }
                                listPromotion_1.addAll(listPromotion_0);
                                if (adapterPromotion != null){
                                    adapterPromotion.refreshData(listPromotion_1);
                                }
                                // Same page test as the other loaders, based on countPromotion
                                // summed since the last refresh.
                                int page = countPromotion - pagePromotion * ConstParam.default_pageSize;
                                canPromotion = (page < 0) ? false : true;
                            }
                        });

                    }
                }
                cancelUiWait();
            }
        });
    }

    /**
     * Request code 0 is the store picker started from the category row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous store and does not reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://选中门店
                    // The picked store replaces the selection. Its id becomes branchId, and the
                    // current category reloads from page 1.
                    selectStore = (ColleagueStoresBean) data.getSerializableExtra("select_store");
                    branchId = selectStore.id;
                    mTv_first.setText(selectStore.name);
                    refreshData();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Only the active category's page and count are reset. The others keep theirs, and
        // selecting a category with a radio button calls this method again for it.
        switch (headType) {
            case 0:
                pageCoupon = 1;
                countCoupon = 0;
                getCouponList();
                break;
            case 1:
                pageDiscount = 1;
                countDiscount = 0;
                getDiscountList();
                break;
            case 2:
                pagePromotion = 1;
                countPromotion = 0;
                getPromotionList();
                break;
        }
    }
    /**
     * 设置listView关相关的监听器
     */
    private void initListView(ListViewCompat list_view) {
        // Both pull directions are enabled, so the list can refresh and load more.
        list_view.setPullLoadEnable(true);
        // 设置下拉刷新
        list_view.setPullRefreshEnable(true);
        // 设置监听事件
        list_view.setXListViewListener(new ListViewCompat.IXListViewListener() {
            // 下拉刷新
            @Override
            public void onRefresh() {
                // Pull-down goes through refreshData, so the page goes back to 1 and the shown
                // rows are replaced when the answer arrives.
                refreshData();
            }

            // 上拉加载
            @Override
            public void onLoadMore() {
                switch (headType) {
                    case 0:
                        if (canCoupon) {
                            mContext.centerToast("加载更多");
                            // The page is raised before the fetch and the count is not reset, so
                            // the count keeps adding up across pages, as the flag test in the
                            // loaders needs.
                            pageCoupon++;
                            getCouponList();
                        } else {
                            // With no further page, stopLoad ends the pull-up without a request.
                            mContext.centerToast("已经是最后一页");
                            mContext.stopLoad(list_view);
                        }
                        break;
                    case 1:
                        if (canDiscount) {
                            mContext.centerToast("加载更多");
                            pageDiscount++;
                            getDiscountList();
                        } else {
                            mContext.centerToast("已经是最后一页");
                            mContext.stopLoad(list_view);
                        }
                        break;
                    case 2:
                        if (canPromotion) {
                            mContext.centerToast("加载更多");
                            pagePromotion++;
                            getPromotionList();
                        } else {
                            mContext.centerToast("已经是最后一页");
                            mContext.stopLoad(list_view);
                        }
                        break;
                }


            }
        });
    }

}
