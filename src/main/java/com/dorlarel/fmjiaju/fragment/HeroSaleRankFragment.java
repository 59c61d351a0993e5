/*
 * Shows users ranked by sales amount for a chosen date range, scoped either to the whole
 * department or to one store. initView binds the adapter to the shared list and calls initList.
 * initList reads the stored scope and date flag, empties the list and the own-entry panel, works
 * out the dates and calls getSaleRank. getSaleRank posts a form with OkHttp. On success the UI
 * thread replaces the list with the parsed beans, fills the panel for the current user and appends
 * a totals row whose amount is the response's allAmount field. initData must create the list
 * before initView builds the adapter on it.
 */
package com.dorlarel.fmjiaju.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.HeroSaleRankAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.HeroSalesListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeroSaleRankFragment extends BaseFragment {
    private BaseActivity mContext;
    private ListView mLv;
    private ImageView mIv_headimage;
    private TextView mTv_name;
    private TextView mTv_money;
    private TextView mTv_rank;
    /**
     * Own-entry panel: hidden by clearMineInfo, and shown only when an entry's id equals
     * MyApp.getUserId_2().
     */
    private LinearLayout mLl_minearea;

    /**
     * Shared with the adapter: the ranked beans in server order, then one totals row with empty
     * head and name.
     */
    private List<HeroSalesListBean> list;
    private HeroSaleRankAdapter adapter;
    private int page = 1;

    /**
     * Rebuilds the screen for the stored filter: scope from Hero_Rank with default Hero_AllRank,
     * flag from selectDateFlag with default 1. Flags 1 to 4 derive dates from LockDateUtils, and 5
     * uses the stored custom dates. An unknown scope, or a flag outside 1 to 5, sends no request.
     * A non-numeric flag makes Integer.parseInt throw NumberFormatException.
     */
    public void initList() {
        String rank = MyApp.getSP(mContext, "Hero_Rank", "Hero_AllRank");
        String dateFlag = MyApp.getSP(mContext, "selectDateFlag", "1");
        String startTime = MyApp.getSP(mContext, "Date_startTime", "");
        String endTime = MyApp.getSP(mContext, "Date_endTime", "");
        // Clearing and refreshing first shows an empty list, with no stale panel, until the new
        // response arrives.
        clearMineInfo();
        list.clear();
        adapter.refreshData(list);
        if ("Hero_AllRank".equals(rank)) {
            switch (Integer.parseInt(dateFlag)) {
                case 1://当日
                    getSaleRank("Hero_AllRank", LockDateUtils.getCurrentDate(), LockDateUtils.getCurrentDate());
                    break;
                case 2://昨天
                    // Yesterday: start and end are both the offset -1 date, a one-day window.
                    getSaleRank("Hero_AllRank", LockDateUtils.getSpecificDate(-1), LockDateUtils.getSpecificDate(-1));
                    break;
                case 3://一周内
                    // Week range: from offset -7 up to and including today.
                    getSaleRank("Hero_AllRank", LockDateUtils.getSpecificDate(-7), LockDateUtils.getCurrentDate());
                    break;
                case 4://一月内
                    // Month range: from offset -30 up to and including today.
                    getSaleRank("Hero_AllRank", LockDateUtils.getSpecificDate(-30), LockDateUtils.getCurrentDate());
                    break;
                case 5://自定
                    // Both custom dates must be non-empty; otherwise no request is sent and the
                    // emptied list stays on screen.
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        getSaleRank("Hero_AllRank", startTime, endTime);
                    } else {
                        adapter.refreshData(list);
                    }
                    break;
            }
        } else if ("Hero_StoreRank".equals(rank)) {
            switch (Integer.parseInt(dateFlag)) {
                case 1://当日
                    getSaleRank("Hero_StoreRank", LockDateUtils.getCurrentDate(), LockDateUtils.getCurrentDate());
                    break;
                case 2://昨天
                    getSaleRank("Hero_StoreRank", LockDateUtils.getSpecificDate(-1), LockDateUtils.getSpecificDate(-1));
                    break;
                case 3://一周内
                    getSaleRank("Hero_StoreRank", LockDateUtils.getSpecificDate(-7), LockDateUtils.getCurrentDate());
                    break;
                case 4://一月内
                    getSaleRank("Hero_StoreRank", LockDateUtils.getSpecificDate(-30), LockDateUtils.getCurrentDate());
                    break;
                case 5://自定
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        getSaleRank("Hero_StoreRank", startTime, endTime);
                    } else {
                        adapter.refreshData(list);
                    }
                    break;
            }
        }
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
    }

    @Override
    public View initView() {
        mContext = (BaseActivity) getActivity();
        view = UIUtils.inflate(R.layout.fragment_hero_sale_rank);
        mLl_minearea = (LinearLayout) view.findViewById(R.id.ll_minearea_hero_sale);
        mIv_headimage = (ImageView) view.findViewById(R.id.iv_headimage_hero_sale);
        mTv_name = (TextView) view.findViewById(R.id.tv_name_hero_sale);
        mTv_money = (TextView) view.findViewById(R.id.tv_money_hero_sale);
        mTv_rank = (TextView) view.findViewById(R.id.tv_name_hero_rank);
        mLv = (ListView) view.findViewById(R.id.lv_list_hero_sale);
        adapter = new HeroSaleRankAdapter(mContext, list);
        mLv.setAdapter(adapter);
        initList();
        return view;
    }

    /**
     * 销售排行
     *
     * @param rank
     * @param startDate
     * @param endData
     */
    private void getSaleRank(String rank, String startDate, String endData) {
        // Shows the wait indicator; onResponse hides it with cancelUiWait after any response,
        // successful or not.
        mContext.showUiWait();
        RequestBody formBody = null;
        // Department scope sends the department id with an empty branch id; store scope sends the
        // branch id with an empty department id. No user id is sent in either case.
        if ("Hero_AllRank".equals(rank)) {
            formBody = new FormBody.Builder()
                    .add("startDate", startDate)
                    .add("endDate", endData)
                    .add("lockBranchID", "")
                    .add("lockBelongDeptId", MyApp.getLockBelongDeptId())
                    .build();
        } else if ("Hero_StoreRank".equals(rank)) {
            formBody = new FormBody.Builder()
                    .add("startDate", startDate)
                    .add("endDate", endData)
                    .add("lockBranchID", MyApp.getBranchId())
                    .add("lockBelongDeptId", "")
                    .build();
        }
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getuserrankreport.do")
                .post(formBody)
                .build();
        // The call is asynchronous and its callbacks run off the UI thread, which is why the list
        // work below is posted with runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("销售排行--英雄榜:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    // handleJson gets from the raw body the part that is parsed as an array. When
                    // isArrayEmpty reports no entries, the list is left as initList emptied it.
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing inside the runnable keeps the clear, the refill and the
                                // adapter refresh together on the UI thread.
                                list.clear();
                                for (int i = 0; i < Jarray.size(); i++) {
                                    HeroSalesListBean gsonInfo = MyApp.getGson().fromJson(Jarray.get(i),HeroSalesListBean.class);
                                    list.add(gsonInfo);
                                    // initMineInfo gets i + 1, the one-based place, so index 0 is
                                    // shown as 第1名.
                                    if (MyApp.getUserId_2().equals(gsonInfo.id)) {
                                        initMineInfo(gsonInfo, (i + 1));
                                    }
                                }

                                if (list != null && list.size() > 0) {
                                    // The total is read with fastjson from the raw body, not from
                                    // the extracted array, so it is the server's allAmount rather
                                    // than a sum of the listed amounts. The cast requires that
                                    // field to be a JSON string.
                                    String allAmount = (String) JSONObject.parseObject(bodycontent).get("allAmount");
                                    HeroSalesListBean totalBean = new HeroSalesListBean();
                                    totalBean.head="";
                                    totalBean.name="";
                                    totalBean.amount=allAmount;
                                    list.add(totalBean);
                                }
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
    }

    private HeroSalesListBean initTotal(List<HeroSalesListBean> list) {
        HeroSalesListBean totalBean = new HeroSalesListBean();
        Double total = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).amount)){
                total += Double.parseDouble(list.get(i).amount);
            }
        }
        totalBean.head = "";
        totalBean.name = "";
        totalBean.amount = total + "";
        return totalBean;
    }

    /**
     * Fills and shows the own-entry panel. rank is already one-based, and the amount text is shown
     * as received, with no suffix.
     */
    private void initMineInfo(HeroSalesListBean bean, int rank) {
        mLl_minearea.setVisibility(View.VISIBLE);
        BitmapHelp.setRectCacheHeadImage(mContext, bean.head, mIv_headimage);
        mTv_rank.setText("第" + rank + "名");
        mTv_name.setText(bean.name);
        mTv_money.setText(bean.amount);
    }

    /**
     * Hides the panel and blanks its image and texts, so the previous filter's entry does not stay
     * visible.
     */
    private void clearMineInfo() {
        mLl_minearea.setVisibility(View.GONE);
        BitmapHelp.setRectCacheHeadImage(mContext, "", mIv_headimage);
        mTv_rank.setText("");
        mTv_name.setText("");
        mTv_money.setText("");
    }
}
