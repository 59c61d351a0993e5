/*
 * Shows a paged, sortable list of install or delivery report tasks, chosen by the "activity"
 * intent extra, and loads each page by posting a form that includes the user's GPS position.
 * initData starts a location request, and its callback stores mylocation and makes the first
 * getListData call; until that position exists, getListData only shows a toast and returns. The
 * header radio group, the search button, the three sort areas, pull-to-refresh and load-more all
 * reset or advance the shared page and count fields, then call getListData with the current
 * status, sort and query fields. Each response is parsed on the UI thread, given a distance from
 * mylocation, and merged into listData, which backs both the adapter and the item click that opens
 * the detail screen.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallReportLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ReportBean;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.MapUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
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
 * Description:安装/送货汇报列表
 */
@Deprecated
public class InstallReportActivity extends BaseActivity implements View.OnClickListener{
    private ListViewCompat mLv;
    private InstallReportActivity mContext;
    private String transmit_activity;
    private String url;
    /**
     * 1-based page number sent with every request; refresh, tab switch, search, sort click and
     * onResume reset it to 1, and only load-more increments it.
     */
    private int page = 1;
    /**
     * Running total of rows received since the last reset; getListData compares it with page times
     * the page size to decide whether another page may exist.
     */
    private int count = 0;
    /**
     * Click counters passed to CommonUtils.rotateImage and replaced by its return value; an even
     * result means descending, an odd one ascending. The first starts at 1 to match the initial
     * ascending firstSort.
     */
    private int firstClickTime = 1;
    private int secondClickTime = 2;
    private int thirdClickTime = 2;

    private HeadHelper headHelper;
    private String mStatus;
    private LinearLayout mLl_check_area;
    private LinearLayout mLl_first_area;
    private TextView mTv_firsttitle;
    private ImageView mIv_first;
    private LinearLayout mLl_second_area;
    private TextView mTv_secondtitle;
    private ImageView mIv_second;
    private LinearLayout mLl_third_area;
    private TextView mTv_thirdtitle;
    private ImageView mIv_third;

    /**
     * Sent as orderByCreateTime, orderByBeginTime and orderByAddress; after any sort click only
     * the clicked one holds "asc" or "desc" and the other two are empty strings.
     */
    private String firstSort;
    private String ASC = "asc";
    public String DESC = "desc";
    private String secondSort;
    private String thirdSort;
    private String query;
    private InstallReportLvAdapter adapter;

    /**
     * pageList holds only the rows of the latest response, while listData accumulates rows across
     * pages and is the list shown and clicked.
     */
    private List<ReportListBean> pageList;
    private List<ReportListBean> listData;
    /**
     * 0 for the pending tab, 1 for the reported tab; it is passed to the adapter and decides
     * whether orderByReportTime is sent as "desc".
     */
    private  int type ;
    /**
     * Set after each successful response; load-more fetches the next page only while this is true.
     */
    private boolean can;
    private List<LatLng> mapLocation;
    private MapUtils mapUtils;
    private BDLocation bdLocation;
    private LatLng mylocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_report);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        firstSort = ASC;
        secondSort = "";
        thirdSort = "";
        query = "";
        type = 0 ;
        // "assemble" or "delivery" selects the endpoint and labels in initView; any other value
        // leaves url unassigned.
        transmit_activity  = getIntent().getStringExtra("activity");
        pageList = new ArrayList<>();
        listData = new ArrayList<>();
        mapUtils = new MapUtils(mContext);
        // The first list load is triggered from this location callback, not from onCreate, so the
        // request always carries the fresh position.
        mapUtils.getMapLocation(0, new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                    bdLocation = (BDLocation)map.get("BDLocation");
                    mylocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                CommonUtils.LogPrint("bdLocation=="+bdLocation+"我的定位gpsLatLng=="+mylocation);
                getListData(mStatus, firstSort, secondSort, thirdSort, query);
            }
        }); //第一次获取定位

    }

    /**
     * 初始化view
     */
    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
        headHelper.mRb_third_middle_head.setVisibility(View.GONE);
        headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
        headHelper.mRb_second_middle_head.setText("已汇报");
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        // Status "0" matches the first radio button checked above and is sent as the mStatus form
        // field.
        mStatus = "0";
        headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs restarts paging, so the next response replaces listData instead
                // of appending to it.
                page = 1;
                count = 0;
                switch (checkedId){
                    case R.id.rb_first_middle_head:
                        type = 0;
                        mStatus = "0";
                        // The sort controls are shown only on the pending tab and hidden on the
                        // reported tab.
                        mLl_check_area.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_second_middle_head:
                        type = 1;
                        mStatus = "1";
                        mLl_check_area.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                getListData(mStatus, firstSort, secondSort, thirdSort, query);
            }
        });

        // 搜索
        headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is taken only when the search button is pressed; typing alone sends no
                // request.
                query = headHelper.mHead_search_et.getText().toString().trim();
                page = 1;
                count = 0;
                getListData(mStatus, firstSort, secondSort, thirdSort, query);
            }
        });
        // 搜索监视
        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
                    // Clearing the box empties query without a request, so the next load of any
                    // kind is unfiltered.
                    query = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        mLl_check_area = (LinearLayout) findViewById(R.id.ll_checkarea_install_report);

        //第一个排序控件 标题
        mLl_first_area = (LinearLayout) findViewById(R.id.ll_first_area_install_report);
        mTv_firsttitle = (TextView) findViewById(R.id.tv_firsttitle_install_report);
        mIv_first = (ImageView) findViewById(R.id.iv_first_install_report);
        //第2个排序控件
        mLl_second_area = (LinearLayout) findViewById(R.id.ll_second_area_install_report);
        mTv_secondtitle = (TextView) findViewById(R.id.tv_secondtitle_install_report);
        mIv_second = (ImageView) findViewById(R.id.iv_second_install_report);
        //第三个排序控件
        mLl_third_area = (LinearLayout) findViewById(R.id.ll_third_area_install_report);
        mTv_thirdtitle = (TextView) findViewById(R.id.tv_thirdtitle_install_report);
        mIv_third = (ImageView) findViewById(R.id.iv_third_install_report);

        mLl_first_area.setOnClickListener(this);
        mLl_second_area.setOnClickListener(this);
        mLl_third_area.setOnClickListener(this);
        // Red marks the active sort, matching the ascending firstSort set in initData.
        mTv_firsttitle.setTextColor(UIUtils.getColor(R.color.red_57));

        mLv = (ListViewCompat) findViewById(R.id.lv_install_report);
        // The adapter is built on the same listData instance that the response handler later
        // fills.
        adapter = new InstallReportLvAdapter(mContext,listData,type);
        mLv.setAdapter(adapter);
        initListView(mLv);

        // The chosen url and labels differ only in install versus delivery wording and endpoint.
        if ("assemble".equals(transmit_activity)){
            headHelper.mRb_first_middle_head.setText("待安装");
            mTv_secondtitle.setText("按安装时间");
            //安装
            url = "https://203.0.113.10:8080/mob/api/installlist.do";
        }else if ("delivery".equals(transmit_activity)){
            headHelper.mRb_first_middle_head.setText("待送货");
            mTv_secondtitle.setText("按送货时间");
            //送货
            url = "https://203.0.113.10:8080/mob/api/deliverylist.do";
        }
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, InstallReportDetailActivity.class);
                intent.putExtra("activity", transmit_activity);
                //传递数据到详情中
                Bundle bundle = new Bundle();
                // The clicked row's position is reduced by one before indexing listData, and that
                // bean is passed to the detail screen as the "bean" extra.
                bundle.putSerializable("bean", (Serializable) listData.get(position -1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen returns, but only once a location has been obtained;
        // before that, the location callback does the first load.
        if (mylocation != null){
            page = 1;
            count = 0;
            //获取列表
            getListData(mStatus, firstSort, secondSort, thirdSort, query);
        }
    }

    @Override
    public void onClick(View v) {
        // All three sort fields and title colours are reset first, so at most one sort criterion
        // is sent per request.
        firstSort = "";
        secondSort = "";
        thirdSort = "";
        mTv_firsttitle.setTextColor(UIUtils.getColor(R.color.app_black53));
        mTv_secondtitle.setTextColor(UIUtils.getColor(R.color.app_black53));
        mTv_thirdtitle.setTextColor(UIUtils.getColor(R.color.app_black53));
        switch (v.getId()){
            //第一个排序区域
            case R.id.ll_first_area_install_report:
                // For example, if rotateImage returns 2, firstSort becomes DESC; if it returns 3,
                // firstSort becomes ASC.
                firstClickTime = CommonUtils.rotateImage(mIv_first, firstClickTime);
                if (firstClickTime % 2 == 0) {   //当是偶数的时候
                    //降序
                    firstSort = DESC;
                } else {
                    //升序
                    firstSort = ASC;
                }
                mTv_firsttitle.setTextColor(UIUtils.getColor(R.color.red_57));
                break;
            //第二个排序区域
            case R.id.ll_second_area_install_report:
                secondClickTime = CommonUtils.rotateImage(mIv_second, secondClickTime);
                if (secondClickTime % 2 == 0) {   //当是偶数的时候
                    //降序
                    secondSort = DESC;
                } else {
                    //升序
                    secondSort = ASC;
                }
                mTv_secondtitle.setTextColor(UIUtils.getColor(R.color.red_57));
                break;
            //第三个排序区域
            case R.id.ll_third_area_install_report:
                thirdClickTime = CommonUtils.rotateImage(mIv_third, thirdClickTime);
                if (thirdClickTime % 2 == 0) {   //当是偶数的时候
                    //降序
                    thirdSort = DESC;
                } else {
                    //升序
                    thirdSort = ASC;
                }
                mTv_thirdtitle.setTextColor(UIUtils.getColor(R.color.red_57));
                break;
        }
        // Any sort click restarts from page 1 so the newly ordered rows replace the old list.
        page = 1;
        count = 0;
        getListData(mStatus, firstSort, secondSort, thirdSort, query);
    }




    /**
     * 获取汇报列表
     */
    private void getListData(String mStatus, String orderByCreateTime, String orderByBeginTime, String orderByAddress, String query) {
        // A missing position, or one exactly at (0, 0), counts as no fix: the user is asked to
        // enable GPS and no request is sent.
        if (mylocation == null || ((mylocation.latitude == 0.0) && (mylocation.longitude == 0.0)) ){
            mContext.showUiToast("请开启GPS进行定位");
            mContext.cancelUiWait();
            return;
        }
        mContext.showUiWait();
        // Ends any running refresh or load-more indicator on the list before the new request
        // starts.
        mContext.stopLoad(mLv);
        CommonUtils.LogPrint("汇报参数：mStatus=="+ mStatus +";orderByCreateTime=="+orderByCreateTime+";orderByBeginTime=="+orderByBeginTime+
                ";orderByAddress=="+orderByAddress+"query=="+query+";myLocation=="+mylocation);
        // Report-time ordering is descending for the reported tab and left empty for the pending
        // tab.
        String orderByReportTime ="";
        if (1 == type){
            orderByReportTime = DESC;
        }
        // Every filter, sort, position and paging value travels as a form field; limit is
        // ConstParam.default_pageSize, which also drives the paging check below.
        final RequestBody formBody = new FormBody.Builder()
                .add("actionUser",MyApp.getUserId_2())
                .add("mStatus", mStatus)
                .add("orderByCreateTime", orderByCreateTime)
                .add("orderByBeginTime", orderByBeginTime)
                .add("orderByAddress", orderByAddress)
                .add("query", query)
                .add("orderByReportTime",orderByReportTime)
                .add("longitude", ""+mylocation.longitude)
                .add("latitude", ""+mylocation.latitude)
                .add("page", "" + page)
                .add("limit", ""+ ConstParam.default_pageSize)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = MyApp.getOkHttp().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("汇报:"+response);
                    // The body can be read only once, so it is kept in a local and passed through
                    // NetUtils.handleJson; an empty result leaves the list unchanged.
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // pageList is emptied before the UI work is posted so that it ends up
                        // holding just this response's rows.
                        pageList.clear();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ReportBean gsonInfo = MyApp.getGson().fromJson(body, ReportBean.class);
                                pageList.addAll(gsonInfo.data);
                                //遍历开始计算距离
                                for (int i = 0; i < pageList.size(); i++) {
                                    ReportListBean data = pageList.get(i);
                                    // Coordinates arrive as strings and are parsed with
                                    // Double.valueOf; the distance from mylocation is truncated to
                                    // an int before being stored as text, so 1234.9 becomes
                                    // "1234".
                                    LatLng ll = new LatLng(Double.valueOf(data.latitude), Double.valueOf(data.longitude));
                                    double distance = mapUtils.getDistance(ll, mylocation);
                                    data.distance = "" + (int) distance;
                                }
                                //计算数量 判断是否加载更多
                                count = count + pageList.size();
                                // Page 1 replaces the shown rows, while later pages are appended
                                // after the existing ones.
                                if (page == 1) {
                                    listData.clear();
                                }
                                listData.addAll(pageList);
                                if (adapter != null) {
                                    adapter.refreshData(listData,type);
                                }

                                int leftcount = count - (page * ConstParam.default_pageSize.intValue());
                                can = leftcount < 0 ? false : true;
                            }
                        });
                    }

                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // The wait indicator is cancelled for both successful and unsuccessful HTTP status
                // codes, including when the body yields nothing.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * 初始化List
     *
     * @param listview
     */
    private void initListView(final ListViewCompat listview) {
        //下拉刷新
        listview.setPullLoadEnable(true);
        // Both gestures go through getListData, so they share its location guard and its paging
        // state.
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so the response clears listData before
                // adding rows.
                page = 1;
                count = 0;
                //获取列表
                getListData(mStatus, firstSort, secondSort, thirdSort, query);
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only when the previous response filled its whole
                // page.
                if (can == true) {
                    mContext.centerToast("加载更多");
                    page += 1;
                    //获取列表
                    getListData(mStatus, firstSort, secondSort, thirdSort, query);
                } else {
                    mContext.centerToast("已经是最后一页");
                    // No request will run here, so the list's loading state is stopped directly.
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    /**
     *  停止定位
     */
    @Override
    protected void onDestroy() {
        // Stops the location client started by MapUtils in initData before the activity is torn
        // down.
        if (mapUtils != null){
            mapUtils.stopLocationClient();
        }
        super.onDestroy();
    }



}
