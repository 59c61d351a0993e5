/*
 * Loads entries with customer counts for a chosen date range and lists them with a totals row; the
 * own-entry panel stays hidden. initView binds the adapter to the shared list, hides the panel and
 * calls initList. initList reads the stored date flag, empties the list and calls getMapData with
 * the chosen dates. getMapData posts the department id and dates with OkHttp. On success the UI
 * thread parses the array into MapBean entries and passes the list to
 * MineSalesMapActivity.setCustList, then appends the totals row and refreshes the adapter.
 */
package com.dorlarel.fmjiaju.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MapCustListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.ui.MineSalesMapActivity;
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

public class MapCustomerRankFragment extends BaseFragment {
    private BaseActivity mContext;
    private ListView mLv;
    /**
     * Panel from the layout this screen shares with the ranking screens; this class only ever sets
     * it to GONE.
     */
    private LinearLayout mLl_minearea;

    /**
     * Shared with the adapter: parsed entries in server order, then one totals row with empty head
     * and name.
     */
    private List<MapBean> list;
    private MapCustListViewAdapter adapter;

    /**
     * Reads the date flag (default 1) and the custom dates, then starts the request; the type
     * argument repeats the flag value. A flag outside 1 to 5, or a custom range with either date
     * empty, sends no request. A non-numeric flag makes Integer.parseInt throw.
     */
    public void initList() {
        String dateFlag = MyApp.getSP(mContext, "selectDateFlag", "1");
        String startTime = MyApp.getSP(mContext, "Date_startTime", "");
        String endTime = MyApp.getSP(mContext, "Date_endTime", "");
        list.clear();
        CommonUtils.LogPrint("startTime==" + startTime + ";endTime==" + endTime + ";dateFlag==" + dateFlag+";list.size()=="+list.size());
        switch (Integer.parseInt(dateFlag)) {
            case 1://当日
                // Same-day range: start and end are both today's date.
                getMapData(LockDateUtils.getCurrentDate(),LockDateUtils.getCurrentDate(),1);
                break;
            case 2://昨天
                getMapData(LockDateUtils.getSpecificDate(-1),LockDateUtils.getSpecificDate(-1),2);
                break;
            case 3://一周内
                // Week range: from offset -7 up to today.
                getMapData(LockDateUtils.getSpecificDate(-7), LockDateUtils.getCurrentDate(),3);
                break;
            case 4://一月内
                getMapData(LockDateUtils.getSpecificDate(-30), LockDateUtils.getCurrentDate(),4);
                break;
            case 5://自定
                // Both custom dates must be non-empty; otherwise nothing is requested and the
                // emptied list is shown.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    getMapData(startTime, endTime,5);
                }
                break;
        }
        // Runs straight after the request is queued, so the adapter shows the emptied list until
        // the asynchronous response refreshes it again.
        adapter.refreshData(list);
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
        mLv = (ListView) view.findViewById(R.id.lv_list_hero_sale);
        adapter = new MapCustListViewAdapter(mContext, list);
        mLv.setAdapter(adapter);
        mLl_minearea.setVisibility(View.GONE);
        initList();
        return view;
    }


    /**
     * 客户分布
     *
     * @param startDate
     * @param endDate
     */
    private void getMapData(String startDate, String endDate,int type) {
        mContext.showUiWait();
        list.clear();
        // Only department scope exists here: the form carries the department id and the two dates,
        // with no branch or user id.
        RequestBody formBody = new FormBody.Builder()
                .add("lockBelongDeptId", MyApp.getLockBelongDeptId())
                .add("startDate", startDate)
                .add("endDate", endDate)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/orgstoreherolist.do")
                .post(formBody)
                .build();
        // Callbacks run off the UI thread, so adding entries and refreshing the adapter are posted
        // with runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("门店排行:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // When isArrayEmpty reports no entries, no parsing or refresh happens and the
                    // list stays empty.
                    if (!NetUtils.isArrayEmpty(body)) {
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    MapBean gsonInfo = MyApp.getGson().fromJson(obj,MapBean.class);
                                    list.add(gsonInfo);
                                }

                                // Called before the totals row is appended, so at this point the
                                // list holds only the parsed entries.
                                MineSalesMapActivity.setCustList(list);
                                // The totals row is added only when there is at least one entry,
                                // and it is summed before it is added.
                                if (list != null && list.size() > 0) {
                                    list.add(initTotal(list));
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

    /**
     * Sums custNumber over every entry to build the totals row with empty head and name: counts
     * "2", "4" and "1" give "7".
     */
    private MapBean initTotal(List<MapBean> list) {
        MapBean totalBean = new MapBean();
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += Integer.parseInt(this.list.get(i).custNumber);
        }
        totalBean.head = "";
        totalBean.name = "";
        totalBean.custNumber = total+"";
        return totalBean;
    }
}
