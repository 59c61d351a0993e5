/*
 * Builds a workbench screen that shows the signed-in user's profile, a sales summary for certain
 * post types, and up to seven grids of menu shortcuts whose contents come from a permission
 * request. initView relies on the lists made in initData, wires the adapters to them, fills the
 * profile from MyApp and starts getUserOrgMenu. Its OkHttp callback moves to the UI thread,
 * flattens the returned menu tree into menuBeanList and calls initClickEvent. initClickEvent sorts
 * the entries by numeric code into the section lists, hides empty sections and installs item
 * listeners that open the matching screen or web page. appAuth covers responses with no app
 * permission, and onResume reloads the name, the head image and the sales figures.
 */
package com.dorlarel.fmjiaju.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.PlatGridViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.AchievementBean;
import com.dorlarel.fmjiaju.bean.OrgMenuBean;
import com.dorlarel.fmjiaju.ui.ApprovalListActivity;
import com.dorlarel.fmjiaju.ui.CommodityShowActivty;
import com.dorlarel.fmjiaju.ui.CustFollowListActivity;
import com.dorlarel.fmjiaju.ui.CustManagerActivity;
import com.dorlarel.fmjiaju.ui.GrabPoolActivity;
import com.dorlarel.fmjiaju.ui.IndividualInfoEditActivity;
import com.dorlarel.fmjiaju.ui.InviteCustActivity;
import com.dorlarel.fmjiaju.ui.MarketUserActivity;
import com.dorlarel.fmjiaju.ui.MarketUserManagerActivity;
import com.dorlarel.fmjiaju.ui.MassHelperActivity;
import com.dorlarel.fmjiaju.ui.MineActiveListActivity;
import com.dorlarel.fmjiaju.ui.MineDiscountActivity;
import com.dorlarel.fmjiaju.ui.MineHeroActivity;
import com.dorlarel.fmjiaju.ui.MineMarketUserActivity;
import com.dorlarel.fmjiaju.ui.MineSalesMapActivity;
import com.dorlarel.fmjiaju.ui.MyStoreErCodeActivity;
import com.dorlarel.fmjiaju.ui.NoticeActivity;
import com.dorlarel.fmjiaju.ui.PatrolShopActivity;
import com.dorlarel.fmjiaju.ui.SecondKillActivity;
import com.dorlarel.fmjiaju.ui.SelfBuildApproveActivity;
import com.dorlarel.fmjiaju.ui.ShowMapActivity;
import com.dorlarel.fmjiaju.ui.SignMobileActivity;
import com.dorlarel.fmjiaju.ui.TrainManagerActivity;
import com.dorlarel.fmjiaju.ui.TuikeInviteActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.ResourceUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.util.lockutil.TkUtils;
import com.dorlarel.fmjiaju.util.ConstParam;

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
 * Serves as the click listener only for the two achievement tiles; the profile area and the grids
 * use their own anonymous listeners.
 */
public class PlatformFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Host activity cast from getActivity(), so the fragment must sit in a BaseActivity; it is the
     * context for adapters and helpers and is used to run view work on the UI thread.
     */
    private BaseActivity mContext;
    /**
     * Font from CommonUtils, applied only to the three achievement numbers.
     */
    private Typeface typeface;
    private LinearLayout mLl_individal_area;// 个人信息区域
    private ImageView mIv_head;// 头像
    private TextView mTv_name;//名字
    private TextView mTv_position;//职位
    private TextView mTv_branch;//网点
    // 业绩
    private LinearLayout mLl_achievement_area;
    private RelativeLayout mRl_moneyarea,mRl_orderarea;
    private TextView mTv_money,mTv_cust,mTv_order;//金额，客户，订单

    /**
     * Parsed once in initView; getSale compares it with the ConstParam position constants to
     * decide whether the achievement area is shown and sales are fetched.
     */
    private int postType;//职位类型

    private LinearLayout mLl_workarea, mLl_customerarea, mLl_productarea, mLl_orderarea, mLl_stockarea, mLl_tkarea, mLl_statisticsarea;//办公区域，线索区域，商品区域，订单区域，库存
    private TextView mTv_worktitle, mTv_customertitle, mTv_producttitle, mTv_ordertitle, mTv_stocktitle, mTv_tktitle, mTv_statisticstitle;//办公标题，线索标题，商品标题，订单标题，库存标题
    private GridView mGv_work,mGv_customer, mGv_product, mGv_order, mGv_stock, mGv_tk, mGv_statistics;//办公列表，线索列表，商品列表，订单列表，库存列表
    /**
     * Each adapter is built over the list with the same suffix; initClickEvent clears and refills
     * those same list objects, then passes each to its adapter's refreshData.
     */
    private PlatGridViewAdapter adapter_work, adapter_customer, adapter_product, adapter_order, adapter_stock, adapter_tk, adapter_statistics;
    /**
     * Each list takes the menuBeanList entries whose numeric code falls in its section's range;
     * the item listeners index these lists by grid position.
     */
    private List<OrgMenuBean> list_work, list_customer, list_product, list_order, list_stock, list_tk, list_statistics;
    /**
     * Flat list of shortcut entries, gathered from the children of each child of the top-level
     * menu entry whose id is "2".
     */
    private List<OrgMenuBean> menuBeanList;
    /**
     * Divider that appAuth hides when the user has no app permission.
     */
    private View mLine_bottom;


    @Override
    public void initData() {
        // initView reads mContext and these lists when it builds the adapters, so this method has
        // to run first.
        mContext = (BaseActivity) getActivity();
        list_work = new ArrayList<>();
        list_customer = new ArrayList<>();
        list_product = new ArrayList<>();
        list_order = new ArrayList<>();
        list_stock = new ArrayList<>();
        list_tk = new ArrayList<>();
        list_statistics = new ArrayList<>();
        menuBeanList = new ArrayList<>();

        typeface = CommonUtils.getTypeface(mContext);
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_main_platform);

        mLl_individal_area = (LinearLayout) view.findViewById(R.id.ll_individal_area_platform);
        mIv_head = (ImageView) view.findViewById(R.id.iv_head_platform);
        mTv_name = (TextView) view.findViewById(R.id.tv_name_platform);
        mTv_position = (TextView) view.findViewById(R.id.tv_position_platform);
        mTv_branch = (TextView) view.findViewById(R.id.tv_branch_platform);
        //业绩
        mLl_achievement_area = (LinearLayout) view.findViewById(R.id.ll_achievement_area_platform);
        mRl_moneyarea = (RelativeLayout) view.findViewById(R.id.rl_moneyarea_platform);
        mRl_orderarea = (RelativeLayout) view.findViewById(R.id.rl_orderarea_platform);
        mTv_money = (TextView) view.findViewById(R.id.tv_money_platform);
        mTv_cust = (TextView) view.findViewById(R.id.tv_cust_num_platform);
        mTv_order = (TextView) view.findViewById(R.id.tv_order_platform);

        mLine_bottom = view.findViewById(R.id.line_bottom_platform);
        //办公
        mLl_workarea = (LinearLayout) view.findViewById(R.id.ll_workarea_platform);
        mGv_work = (GridView) view.findViewById(R.id.gv_work_platform);
        //线索
        mLl_customerarea = (LinearLayout) view.findViewById(R.id.ll_customerarea_platform);
        mGv_customer = (GridView) view.findViewById(R.id.gv_customer_platform);
        //商品
        mLl_productarea = (LinearLayout) view.findViewById(R.id.ll_productarea_platform);
        mGv_product = (GridView) view.findViewById(R.id.gv_product_platform);
        //订单
        mLl_orderarea = (LinearLayout) view.findViewById(R.id.ll_orderarea_platform);
        mGv_order = (GridView) view.findViewById(R.id.gv_order_platform);
        //库存
        mLl_stockarea = (LinearLayout) view.findViewById(R.id.ll_stockarea_platform);
        mGv_stock = (GridView) view.findViewById(R.id.gv_stock_platform);
        //退客
        mLl_tkarea = (LinearLayout) view.findViewById(R.id.ll_tkarea_platform);
        mGv_tk = (GridView) view.findViewById(R.id.gv_tk_platform);
        //统计
        mLl_statisticsarea = (LinearLayout) view.findViewById(R.id.ll_statisticsarea_platform);
        mGv_statistics = (GridView) view.findViewById(R.id.gv_statistics_platform);

        //办公标题
        mTv_worktitle = (TextView) view.findViewById(R.id.tv_worktitle_platform);
        //线索标题
        mTv_customertitle = (TextView) view.findViewById(R.id.tv_customertitle_platform);
        //商品标题
        mTv_producttitle = (TextView) view.findViewById(R.id.tv_producttitle_platform);
        //订单标题
        mTv_ordertitle = (TextView) view.findViewById(R.id.tv_ordertitle_platform);
        //库存标题
        mTv_stocktitle = (TextView) view.findViewById(R.id.tv_stocktitle_platform);
        //退客
        mTv_tktitle = (TextView) view.findViewById(R.id.tv_tktitle_platform);
        //统计
        mTv_statisticstitle = (TextView) view.findViewById(R.id.tv_statisticstitle_platform);

        // The adapters start with empty lists and show items only after initClickEvent fills the
        // lists and calls refreshData.
        adapter_work = new PlatGridViewAdapter(mContext,list_work);
        adapter_customer = new PlatGridViewAdapter(mContext,list_customer);
        adapter_product = new PlatGridViewAdapter(mContext,list_product);
        adapter_order = new PlatGridViewAdapter(mContext,list_order);
        adapter_stock = new PlatGridViewAdapter(mContext,list_stock);
        adapter_tk = new PlatGridViewAdapter(mContext,list_tk);
        adapter_statistics = new PlatGridViewAdapter(mContext,list_statistics);
        mGv_work.setAdapter(adapter_work);
        mGv_customer.setAdapter(adapter_customer);
        mGv_product.setAdapter(adapter_product);
        mGv_order.setAdapter(adapter_order);
        mGv_stock.setAdapter(adapter_stock);
        mGv_tk.setAdapter(adapter_tk);
        mGv_statistics.setAdapter(adapter_statistics);
        //设置基本信息
        BitmapHelp.setCircleImage(mContext, MyApp.getHead(), mIv_head);
        mTv_name.setText(MyApp.getUserName());
        mTv_position.setText(MyApp.getPostName());
        mTv_branch.setText(MyApp.getBranchName());
        //点击事件
        mRl_moneyarea.setOnClickListener(this);
        mRl_orderarea.setOnClickListener(this);
        mLl_individal_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.openActivity(IndividualInfoEditActivity.class);
            }
        });
        // Integer.parseInt throws NumberFormatException on a null, empty or non-numeric post type,
        // so MyApp must hold a numeric string before this view is created.
        postType = Integer.parseInt(MyApp.getPostType());
        mTv_money.setTypeface(typeface);
        mTv_cust.setTypeface(typeface);
        mTv_order.setTypeface(typeface);

        // Asynchronous: it returns at once, and the grids are filled later on the UI thread from
        // the callback.
        getUserOrgMenu();

        return view;
    }

    @Override
    public void onClick(View view) {
        AppUtils appUtils = new AppUtils(mContext);

        // The money tile passes 1 and the order tile passes 2 to goToFMAchievementActivity; any
        // other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.rl_moneyarea_platform://金额
                appUtils.goToFMAchievementActivity(1);
                break;
            case R.id.rl_orderarea_platform://订单
                appUtils.goToFMAchievementActivity(2);
                break;
        }
    }
    /**
     * 获取用户数据权限
     */
    private void getUserOrgMenu() {
        // Sends the user id as lockUserID; the reply is passed through NetUtils.handleJson and is
        // expected to hold a JSON array of menu entries.
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/userorgmenu.do")
                .post(formBody)
                .build();
        // enqueue delivers both callbacks on an OkHttp worker thread, which is why every view
        // change below is wrapped in runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the error is shown through the host activity and no menu or
                // visibility work is done.
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("登录菜单列表:" + response);
                // Reset on the worker thread before any parsing, so a result from an earlier
                // request cannot carry into appAuth's check.
                hasAppAuth = false;// 初始化
                if (response.isSuccessful()) {
                    // string() consumes the body, so it can be read only once from this response.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        // getAsJsonArray throws if the processed body parses to something other
                        // than a JSON array.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();// 拿到Json对象
                        // Cleared on the worker thread before the UI runnable refills it, so a
                        // repeated request does not pile up duplicate entries.
                        menuBeanList.clear();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first top-level entry with id "2" is handled; the break
                                // after initClickEvent ends the loop there.
                                for (JsonElement obj : Jarray) {
                                    OrgMenuBean gsonInfo = MyApp.getGson().fromJson(obj,
                                            OrgMenuBean.class);
                                    if ("2".equals((gsonInfo.id))) {// ID为2为APP的权限
                                        // When that entry has no children the runnable returns at
                                        // once, so neither initClickEvent nor appAuth runs on this
                                        // path and hasAppAuth stays false.
                                        if (gsonInfo.children == null) {
                                            CommonUtils.LogPrint("gsonInfo.children=="+gsonInfo.children);
                                            return;
                                        }
                                        // An empty children list leaves hasAppAuth false; the loop
                                        // below adds nothing, and appAuth later rebuilds the grids
                                        // from the empty list and hides the divider.
                                        if (gsonInfo.children != null
                                                && gsonInfo.children.size() > 0) {// 权限大小大于为0
                                            hasAppAuth = true;// 设置APP有权限
                                        }
                                        // Each second-level child stands for one section. Its own
                                        // children are the shortcut entries added to menuBeanList,
                                        // and its letter code names a section: a work, b customer,
                                        // c product, d order, e stock, f statistics, g tk. That
                                        // section's title takes the child's name.
                                        for (OrgMenuBean bean : gsonInfo.children) {
                                            if (bean.children != null) {
                                                menuBeanList.addAll(bean.children);
                                            }

                                            if ("a".equals(bean.code)) {
                                                mTv_worktitle.setText(bean.name);
                                            } else if ("b".equals(bean.code)) {
                                                mTv_customertitle.setText(bean.name);
                                            } else if ("c".equals(bean.code)) {
                                                mTv_producttitle.setText(bean.name);
                                            } else if ("d".equals(bean.code)) {
                                                mTv_ordertitle.setText(bean.name);
                                            } else if ("e".equals(bean.code)) {
                                                mTv_stocktitle.setText(bean.name);
                                            } else if ("f".equals(bean.code)) {
                                                mTv_statisticstitle.setText(bean.name);
                                            } else if ("g".equals(bean.code)) {
                                                mTv_tktitle.setText(bean.name);
                                            }
                                        }
                                        // Runs only after every section has added its entries,
                                        // because initClickEvent reads the whole flattened list.
                                        initClickEvent();
                                        break;
                                    }
                                }
                                // Always reached unless the early return fired. It posts another
                                // runnable that acts only when hasAppAuth is false.
                                appAuth();
                            }
                        });
                    } else {// 请求成功，但是响应包为空说明无APP权限
                        // A successful reply with no array goes straight to appAuth with
                        // hasAppAuth false, so the sections are rebuilt from whatever menuBeanList
                        // holds, which is empty on the first request.
                        appAuth();
                    }
                } else {// 请求不成功说明APP无权限
                    // A failed status takes the same path as an empty reply.
                    appAuth();
                }
                // Runs on the worker thread as soon as the response is handled, which can be
                // before the runnables posted above have run.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Written on the OkHttp worker thread and read in UI runnables; it becomes true only when the
     * entry with id "2" has at least one child.
     */
    private boolean hasAppAuth = false;

    /**
     * app权限完成之后的动作，也是流程的完结
     */
    private void appAuth() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hasAppAuth is false only when no entry with id "2" was found or its children
                // list was empty. In both cases menuBeanList gets no new entries, so
                // initClickEvent builds the sections from what menuBeanList already holds, which
                // is nothing after a cleared request.
                if (!hasAppAuth) {
                    initClickEvent();
                    mLine_bottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 为控件设置点击事件
     */

    private void initClickEvent() {
        list_work.clear();
        list_customer.clear();
        list_product.clear();
        list_order.clear();
        list_stock.clear();
        list_statistics.clear();
        list_tk.clear();
        for (int i = 0; i < menuBeanList.size(); i++) {
            OrgMenuBean orgMenuBean = menuBeanList.get(i);
            // Entries with a null or empty code are skipped and appear in no section.
            if (!TextUtils.isEmpty(orgMenuBean.code)){
                // A non-numeric code makes parseInt throw NumberFormatException inside the UI
                // runnable.
                int code = Integer.parseInt(orgMenuBean.code);
                // The entry's url field is overwritten with the drawable id that ResourceUtils
                // returns for the code, stored as a decimal string.
                orgMenuBean.url = ""+ ResourceUtils.getDrawable(code);
                // Sections are picked by code range: 1-5 work, 6-13 and 42-44 customer, 14-18
                // product, 19-32 order, 33-34 stock, 35-37 and 40 statistics, 38-39 and 41 tk. For
                // example, "30" goes to order and "43" to customer, while 0 or 45 match no range.
                // The ranges do not overlap, so each entry joins at most one list.
                if (code>=1&&code<=5){//办公
                    list_work.add(orgMenuBean);
                }
                if (code<=44&&code>=42||(code>=6&&code<=13)){//客户
                    list_customer.add(orgMenuBean);
                }
                if (code>=14&&code<=18){//商品
                    list_product.add(orgMenuBean);
                }
                if (code>=19&&code<=32){//订单
                    list_order.add(orgMenuBean);
                }
                if ((code>=33&&code<=34)){//库存
                    list_stock.add(orgMenuBean);
                }
                if ((code==40||(code>=35&&code<=37))){//统计
                    list_statistics.add(orgMenuBean);
                }
                if ((code==41||(code>=38&&code<=39))){//退客
                    list_tk.add(orgMenuBean);
                }
            }
        }
        adapter_work.refreshData(list_work);
        adapter_customer.refreshData(list_customer);
        adapter_product.refreshData(list_product);
        adapter_order.refreshData(list_order);
        adapter_stock.refreshData(list_stock);
        adapter_tk.refreshData(list_tk);
        adapter_statistics.refreshData(list_statistics);
        // These areas are only ever set to GONE in this class, never back to VISIBLE, so a section
        // hidden once stays hidden for this view even if a later response fills it.
        if (list_work.size()==0){
            mLl_workarea.setVisibility(View.GONE);
        }
        if (list_customer.size()==0){
            mLl_customerarea.setVisibility(View.GONE);
        }
        if (list_product.size()==0){
            mLl_productarea.setVisibility(View.GONE);
        }
        if (list_order.size()==0){
            mLl_orderarea.setVisibility(View.GONE);
        }
        if (list_stock.size()==0){
            mLl_stockarea.setVisibility(View.GONE);
        }
        if (list_tk.size()==0){
            mLl_tkarea.setVisibility(View.GONE);
        }
        if (list_statistics.size()==0){
            mLl_statisticsarea.setVisibility(View.GONE);
        }

        // The listener reads list_work by position; that matches the grid because the adapter was
        // refreshed from the same list just above.
        mGv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgMenuBean orgMenuBean = list_work.get(position);
                if (!TextUtils.isEmpty(orgMenuBean.code)){
                    switch (Integer.parseInt(orgMenuBean.code)) {
                        case 1:/** 公告 **/
                            mContext.openActivity(NoticeActivity.class);
                            break;
                        case 2:/** 审批 **/
                            mContext.openActivity(ApprovalListActivity.class);
                            break;
                        case 3:/** 培训管理 **/
                            mContext.openActivity(TrainManagerActivity.class);
                            break;
                        case 4:/** 签到 **/
                            mContext.openActivity(SignMobileActivity.class);
                            break;
                        case 5:/** 巡店 **/
                            mContext.openActivity(PatrolShopActivity.class);
                            break;
                    }
                }
            }
        });

        // Each case opens one native screen; codes 42-44 belong here because the customer range
        // includes them.
        mGv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgMenuBean orgMenuBean = list_customer.get(position);
                if (!TextUtils.isEmpty(orgMenuBean.code)){
                    switch (Integer.parseInt(orgMenuBean.code)) {
                        case 6://邀客
                            mContext.openActivity(InviteCustActivity.class);
                            break;
                        case 8://捞鱼
                            mContext.openActivity(GrabPoolActivity.class);
                            break;
                        case 9://客户管理
                            mContext.openActivity(CustManagerActivity.class);
                            break;
                        case 10://活动
                            mContext.openActivity(MineActiveListActivity.class);
                            break;
                        case 11://客户提醒
                            mContext.openActivity(CustFollowListActivity.class);
                            break;
                        case 12://群发助手中心
                            mContext.openActivity(MassHelperActivity.class);
                            break;
                        case 13://我的店铺二维码
                            mContext.openActivity(MyStoreErCodeActivity.class);
                            break;
                        case 42:/** 市场人员 **/
                            mContext.openActivity(MarketUserActivity.class);
                            break;
                        case 43:/** 我的市场人员**/
                            mContext.openActivity(MineMarketUserActivity.class);
                            break;
                        case 44:/** 市场人员管理 **/
                            mContext.openActivity(MarketUserManagerActivity.class);
                            break;
                    }
                }
            }
        });

        // Code 15 opens a web page through AppUtils; the other cases open native screens.
        mGv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgMenuBean orgMenuBean = list_product.get(position);
                if (!TextUtils.isEmpty(orgMenuBean.code)){
                    switch (Integer.parseInt(orgMenuBean.code)) {
                        case 14://意向商品
                            mContext.openActivity(CommodityShowActivty.class);
                            break;
                        case 15://方案
                            AppUtils appUtils = new AppUtils(mContext);
                            String url = "https://203.0.113.10:8080//mob/app/case/gotoCase.do";
                            appUtils.goToFMWebViewActivity(url);
                            break;
                        case 16://优惠专区
                            mContext.openActivity(MineDiscountActivity.class);
                            break;
                        case 17://秒杀
                            mContext.openActivity(SecondKillActivity.class);
                            break;
                        case 18://自建审批
                            mContext.openActivity(SelfBuildApproveActivity.class);
                            break;
                    }
                }
            }
        });

        // For codes 21 and 25 url stays empty because those cases open native screens through
        // AppUtils. The check after the switch therefore opens the web view only when a case set a
        // url, and each such url carries the user id from getUserId_2.
        mGv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgMenuBean orgMenuBean = list_order.get(position);
                if (!TextUtils.isEmpty(orgMenuBean.code)){
                    AppUtils appUtils = new AppUtils(mContext);
                    String url = "";
                    switch (Integer.parseInt(orgMenuBean.code)) {
                        case 19://收款审核
                            url = "https://203.0.113.10:8080/fmjj/fmjj/template/chargereviewlist.jsp?userId="
                                    + MyApp.getUserId_2();
                            break;
                        case 20://预约审核
                            url = "https://203.0.113.10:8080/fmjj/fmjj/template/timeapprovelist.jsp?userId="
                                    + MyApp.getUserId_2();
                            break;
                        case 21://订单审核
                            appUtils.goToOrderAuditPage();
                            break;
                        case 22://发票审核
                            url = "https://203.0.113.10:8080/fmjj/fmjj/template/invoicelist.jsp?userId="
                                    + MyApp.getUserId_2();
                            break;
                        case 23://全部订单
                            url = "https://203.0.113.10:8080/fmjj/fmjj/template/orderlist.jsp?userId="
                                    + MyApp.getUserId_2();
                            break;
                        case 24://提货单
                            url = "https://203.0.113.10:8080/fmjj/fmjj/template/pickinglist.jsp?userId="
                                    + MyApp.getUserId_2();
                            break;
                        case 25://新建订单
                            appUtils.goToOrderPage("","");
                            break;
                        case 26://折扣审核
                            url = "https://203.0.113.10:8080/fmjj/fmjj/template/discountapprovelist.jsp?userId="
                                    + MyApp.getUserId_2();
                            break;
                    }
                    if (!TextUtils.isEmpty(url)){
                        appUtils.goToFMWebViewActivity(url);
                    }
                }

            }
        });

        mGv_stock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgMenuBean orgMenuBean = list_stock.get(position);
                if (!TextUtils.isEmpty(orgMenuBean.code)){
                    switch (Integer.parseInt(orgMenuBean.code)) {

                    }
                }
            }
        });

        // Codes 38 and 41 go through TkUtils helpers, each built with the host activity; code 39
        // opens a native screen.
        mGv_tk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgMenuBean orgMenuBean = list_tk.get(position);
                if (!TextUtils.isEmpty(orgMenuBean.code)){
                    switch (Integer.parseInt(orgMenuBean.code)) {
                        case 38://退客列表
                            TkUtils tkUtils = new TkUtils(mContext);
                            tkUtils.goTkListPage();
                            break;
                        case 39://邀请客户
                            mContext.openActivity(TuikeInviteActivity.class);
                            break;
                        case 41://退客确认
                            TkUtils tkConfirmUtils = new TkUtils(mContext);
                            tkConfirmUtils.goTkConfirm();
                            break;
                    }
                }
            }
        });

        // Code 37 opens a web report whose query carries lockUserID; the other codes open native
        // screens.
        mGv_statistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgMenuBean orgMenuBean = list_statistics.get(position);
                if (!TextUtils.isEmpty(orgMenuBean.code)){
                    switch (Integer.parseInt(orgMenuBean.code)) {
                        case 35://我的英雄
                            mContext.openActivity(MineHeroActivity.class);
                            break;
                        case 36://我的区域
                            mContext.openActivity(MineSalesMapActivity.class);
                            break;
                        case 37://智能报表
                            AppUtils appUtils = new AppUtils(mContext);
                            String url = "https://203.0.113.10:8080/bossmgr/index.jsp?lockUserID="
                                    + MyApp.getUserId_2();
                            appUtils.goToFMWebViewActivity(url);
                            break;
                        case 40://部门统计
                            mContext.openActivity(ShowMapActivity.class);
                            break;
                    }
                }
            }
        });
    }
    /**
     * 职位类型为2或3时显示业绩
     */
    private void getSale() {
        // Visibility is reapplied on every call. The sales request is sent only for these two post
        // types, and every other type hides the area.
        if (ConstParam.POSITION_SHOPPER == postType || ConstParam.POSITION_STORE_MANAGER == postType) {
            // An empty branch id is sent, so only the user id selects the figures.
            getSaleInfo(MyApp.getUserId_2(), "");

            mLl_achievement_area.setVisibility(View.VISIBLE);
        } else {
            mLl_achievement_area.setVisibility(View.GONE);
        }

    }
    /**
     * 获取我的销售额、本周客户、我的订单数
     * @param userId
     * @param branchId
     */
    private void getSaleInfo(String userId, String branchId) {
        // Posts lockUserID and lockBranchID. The achievement numbers are filled from the
        // AchievementBean that the UI runnable parses.
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", userId)
                .add("lockBranchID", branchId)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/orgsaleslist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the error is shown, and the previous figures stay on
                // screen.
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("工作台业绩:" + response);
                // An unsuccessful status or an empty processed body also leaves the previous
                // figures in place.
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AchievementBean gsonInfo = MyApp.getGson().fromJson(body,
                                        AchievementBean.class);
                                // A null or empty figure is replaced with "0". For example, a
                                // missing allSales shows "0" rather than a blank field.
                                if (TextUtils.isEmpty(gsonInfo.allSales))
                                    gsonInfo.allSales = "0";
                                if (TextUtils.isEmpty(gsonInfo.sevenCusts))
                                    gsonInfo.sevenCusts = "0";
                                if (TextUtils.isEmpty(gsonInfo.allOrder))
                                    gsonInfo.allOrder = "0";
                                mTv_money.setText(gsonInfo.allSales);
                                mTv_cust.setText(gsonInfo.sevenCusts);
                                mTv_order.setText(gsonInfo.allOrder);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Name and head are reloaded from MyApp on every resume, so values changed elsewhere show
        // when the screen returns. Position and branch are set only in initView.
        super.onResume();
        mTv_name.setText(MyApp.getUserName());
        BitmapHelp.setCircleImage(mContext, MyApp.getHead(), mIv_head);
        // Sales figures and the achievement area's visibility are refreshed on every resume, not
        // only when the view is first created.
        getSale();// 获取营业数据
    }
}
