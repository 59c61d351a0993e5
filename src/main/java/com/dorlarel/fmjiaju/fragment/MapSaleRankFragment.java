/*
 * Loads a store ranking by sales amount for a date range chosen in shared preferences and shows it
 * in a list that ends with a total row. initList reads the saved range flag, turns it into start
 * and end dates, and calls getMapData. getMapData posts those dates with the department id and
 * rebuilds mapList on the UI thread from the JSON reply. mapList belongs to the fragment and is
 * handed to the adapter, so initData must run before initView builds the adapter around it.
 */
package com.dorlarel.fmjiaju.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MapSalesListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.HeroSalesListBean;
import com.dorlarel.fmjiaju.bean.MapBean;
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

public class MapSaleRankFragment extends BaseFragment {
    private LinearLayout mLl_minearea;
    private ListView mLv;
    private MapSalesListViewAdapter adapter;
    private BaseActivity mContext;
    /**
     * Rows shared with the adapter: one MapBean per store, plus a trailing total row after a
     * non-empty reply.
     */
    private List<MapBean> mapList;

    /**
     * Picks the request dates from the saved flag: 1 is today to today, 2 is yesterday to
     * yesterday, 3 runs from seven days back to today, 4 from thirty days back to today, and 5
     * uses the saved custom dates. Flags outside 1 to 5 match no case, so no request is sent.
     */
    public void initList() {
        String flag = MyApp.getSP(mContext, "selectDateFlag", "1");
        String startTime = MyApp.getSP(mContext, "Date_startTime", "");
        String endTime = MyApp.getSP(mContext, "Date_endTime", "");
        // getMapData returns before the reply arrives, so clearing here and refreshing the adapter
        // at the end empties the screen at once.
        mapList.clear();
        switch (Integer.parseInt(flag)) {
            case 1://今天
                getMapData(LockDateUtils.getCurrentDate(), LockDateUtils.getCurrentDate());
                break;
            case 2://昨天
                getMapData(LockDateUtils.getSpecificDate(-1), LockDateUtils.getSpecificDate(-1));
                break;
            case 3://最近一周
                getMapData(LockDateUtils.getSpecificDate(-7), LockDateUtils.getCurrentDate());
                break;
            case 4://最近一月
                getMapData(LockDateUtils.getSpecificDate(-30), LockDateUtils.getCurrentDate());
                break;
            case 5://自定义
                // A custom range is queried only when both saved dates are non-empty; otherwise
                // the list stays empty.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    getMapData(startTime, endTime);
                }
                break;
        }

        adapter.refreshData(mapList);
    }

    @Override
    public void initData() {
        mapList = new ArrayList<>();
    }

    @Override
    public View initView() {
        mContext = (BaseActivity) getActivity();
        view = UIUtils.inflate(R.layout.fragment_hero_sale_rank);
        mLl_minearea = (LinearLayout) view.findViewById(R.id.ll_minearea_hero_sale);
        mLv = (ListView) view.findViewById(R.id.lv_list_hero_sale);
        adapter = new MapSalesListViewAdapter(mContext, mapList);
        mLv.setAdapter(adapter);
        // The mine-area block of the shared layout is hidden for this screen.
        mLl_minearea.setVisibility(View.GONE);
        // Runs after the adapter is set, so the refresh at the end of initList has an adapter to
        // update.
        initList();
        return view;
    }

    private void getMapData(String startTime, String endTime) {
        mContext.showUiWait();
        RequestBody body = new FormBody.Builder()
                .add("lockBelongDeptId", MyApp.getLockBelongDeptId())
                .add("startDate", startTime)
                .add("endDate", endTime)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/getstorerankreport.do")
                .post(body)
                .build();
        // The call is asynchronous and its callbacks run on an OkHttp worker thread, which is why
        // list changes are posted with runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("门店排行-业绩:" + response);
                // The raw body is kept because the total is read from it later, while the handled
                // string is what gets parsed as the row array.
                final String bodycontent = response.body().string();
                String body = NetUtils.handleJson(mContext, bodycontent);
                // When the row array is empty nothing is posted, so the list keeps what initList
                // left, which is empty.
                if (!NetUtils.isArrayEmpty(body)) {
                    final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared again on the UI thread so that a reply replaces the rows
                            // instead of appending to them when two requests overlap.
                            mapList.clear();
                            for (JsonElement obj : Jarray) {
                                HeroSalesListBean bean = MyApp.getGson().fromJson(obj, HeroSalesListBean.class);
                                MapBean mapBean = new MapBean();
                                // Only id, name, head and amount come from each item; the four
                                // middle fields are filled with empty strings.
                                mapBean.toMapBean(bean.id, bean.name, bean.head, "", "", "", "", bean.amount);
                                mapList.add(mapBean);
                            }
                            // 列表末尾追加合计行
                            if(mapList!=null&&mapList.size()>0){
                                // The total comes from the top-level allAmount field of the raw
                                // reply, read as a string and stored in custNumber of a row whose
                                // head and name are blank.
                                String result = (String) JSONObject.parseObject(bodycontent).get("allAmount");
                                MapBean mapBean = new MapBean();
                                mapBean.head = "";
                                mapBean.name = "";
                                mapBean.custNumber = result;
                                mapList.add(mapBean);
                            }
                            if (adapter != null) {
                                adapter.refreshData(mapList);
                            }
                        }
                    });
                }
                mContext.cancelUiWait();
            }
        });
    }

    private MapBean initTotal(List<MapBean> list) {
        MapBean bean = new MapBean();
        Double result = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(mapList.get(i).custNumber)) {
                result += Double.parseDouble(mapList.get(i).custNumber);
            }
        }
        bean.head = "";
        bean.name = "";
        bean.custNumber = result + "";
        return bean;
    }
}
