/*
 * Shows a pull-to-refresh list of grab orders near the device's position. initView waits for a
 * first location fix from MapUtils before getListData posts the branch id and coordinates to the
 * server. On a successful, non-empty reply, the JSON array is parsed into GrabPoolBean objects on
 * the UI thread and handed to the adapter, which shares the list field with this screen. A reload
 * is triggered by a pull gesture, by the adapter's grab callback, and by the detail screen
 * returning RESULT_OK.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GrabPoolListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GrabPoolBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.MapUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.io.Serializable;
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
 * 抢单池界面
 */
public class GrabPoolActivity extends BaseActivity {

    /**
     * The activity itself, typed as BaseActivity so its wait, toast and failure helpers can be
     * called from inner classes.
     */
    private BaseActivity mContext;
    private HeadHelper headHelper;
    private ListViewCompat listview;
    private GrabPoolListViewAdapter adapter;
    /**
     * Backing data shared with the adapter; it is cleared and refilled only inside the UI-thread
     * runnable in getListData.
     */
    private List<GrabPoolBean> list;
    /**
     * Request code for the detail screen, matched again in onActivityResult to decide whether to
     * reload.
     */
    private final int REFRESH_PAGE=1; //需要刷新页面
    private MapUtils mapUtils;
    /**
     * Stays null until the first location callback; getListData sends nothing while it is null or
     * at (0, 0).
     */
    private LatLng mylocation;
    private BDLocation bdLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_pool);
        mContext = this;
        list = new ArrayList<GrabPoolBean>();
        initView();
    }

    private void initView() {
        // 头部导航栏
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("抢单池");

        listview = (ListViewCompat) findViewById(R.id.lv_grab_pool);
        adapter = new GrabPoolListViewAdapter(mContext, list);
        // Called by the adapter after a grab succeeds, so the taken order drops out after the
        // reload.
        adapter.setOnGetDataListener(new GrabPoolListViewAdapter.OnGetDataListener() {
            @Override
            public void onGetDataClick() {
                CommonUtils.LogPrint("抢单成功，需要刷新数据");
                mContext.showWait();
                getListData();
            }
        });
        listview.setAdapter(adapter);
        initListView(listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Data rows start at position 1, so position 1 maps to list.get(0); position 0 and
                // anything past the list end are ignored.
                if (position >= 1 && position <= list.size()) {
                    Intent intent = new Intent(mContext, GrabPoolDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", (Serializable) list.get(position - 1));
                    intent.putExtras(bundle);
                    // Started for a result so a RESULT_OK reply reloads this list.
                    startActivityForResult(intent, REFRESH_PAGE);
                }
            }
        });
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                CommonUtils.hideSoftKeyboard(mContext);
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });

        //获取数据
        mContext.showUiWait();
        mapUtils = new MapUtils(mContext);
        // The first data load runs from this callback, because getListData needs the coordinates
        // taken from the BDLocation in the map.
        mapUtils.getMapLocation(0, new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                bdLocation = (BDLocation) map.get("BDLocation");
                mylocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                CommonUtils.LogPrint("bdLocation==" + bdLocation + "我的定位gpsLatLng==" + mylocation);
                getListData();
            }
        });
    }

    private void initListView(ListViewCompat listview) {
        // Only pull-to-refresh is enabled, which is why onLoadMore is left empty and no paging is
        // sent.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);

        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {

            @Override
            public void onRefresh() {

                mContext.showWait();
                getListData();

            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 接口请求list数据
     */
    public void getListData() {
        // Ends the pull-refresh animation up front, whichever branch below runs.
        mContext.stopLoad(listview);
        // A fix of exactly (0, 0) is treated the same as no location.
        if (mylocation == null || (mylocation.latitude == 0 && mylocation.longitude == 0)) {
            mContext.showUiToast("请开启GPS进行定位");
            mContext.cancelUiWait();
        } else {
            CommonUtils.LogPrint("mylocation==" + mylocation);
            // Coordinates are sent as decimal strings built by concatenation, e.g. 31.2 becomes
            // "31.2".
            RequestBody formBody = new FormBody.Builder()
                    .add("lockBranchID", MyApp.getBranchId())
                    .add("lat", mylocation.latitude + "")
                    .add("lng", mylocation.longitude + "")
                    .build();
            Request request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/findCustGrabList.do")
                    .post(formBody)
                    .build();
            // enqueue runs the callbacks on an OkHttp worker thread, so list and adapter changes
            // are posted to the UI thread.
            MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mContext.showFailureInfo(mContext, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonUtils.LogPrint("抢单池列表接口:" + response);
                    // A non-2xx status skips parsing and leaves the current rows unchanged.
                    if (response.isSuccessful()) {
                        String bodycontent = response.body().string();
                        final String body = NetUtils.handleJson(mContext, bodycontent);

                        // Only a non-empty array is parsed and shown.
                        if (!NetUtils.isArrayEmpty(body)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first makes each load replace the rows instead of
                                    // appending to them.
                                    list.clear();
                                    JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                                    for (JsonElement obj : Jarray) {
                                        GrabPoolBean gsonInfo = MyApp.getGson().fromJson(obj, GrabPoolBean.class);
                                        list.add(gsonInfo);
                                    }
                                    if (adapter != null) {
                                        adapter.refreshData(list);
                                    }
                                }
                            });
                        }
                    }
                    // Runs for both successful and unsuccessful HTTP statuses, once the parse work
                    // has been posted.
                    mContext.cancelUiWait();
                }
            });
        }

    }

    /**
     * 接收其他页面的回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Local copy of the same activity reference held in the field.
        BaseActivity mContext = this.mContext;
        // A cancel or any other result code leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REFRESH_PAGE: { //需要刷新页面
                    CommonUtils.LogPrint("抢单成功，需要刷新本界面数据");
                    mContext.showWait();
                    getListData();
                    break;
                }
                default: {
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the location client started in initView so location updates end once the screen is
        // gone.
        if (mapUtils != null) {
            mapUtils.stopLocationClient();
        }
        super.onDestroy();
    }
}
