/*
 * Shows a sales-performance screen. It loads two sets of data from the server: headline order and
 * sales figures through getSaleInfo, and chart series through getMapInfo, which feeds a two-page
 * ViewPager of customer and sales chart fragments. Whether figures are for one user or for a
 * branch is kept in the "selectAchieveFlag" preference; the date range comes from the
 * "selectDateFlag", "Date_startTime" and "Date_endTime" preferences. refreshData turns those
 * stored values into a getMapInfo call. It runs at start-up, when the date picker reports a
 * change, and when the personal/store tab changes. Network callbacks arrive off the main thread
 * and post every view update back with runOnUiThread.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.ScreenUtils;
import com.google.gson.JsonArray;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.AchievementBean;
import com.dorlarel.fmjiaju.bean.AchievementCustBean;
import com.dorlarel.fmjiaju.bean.AchievementSalesBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.fragment.CustChartFragment;
import com.dorlarel.fmjiaju.fragment.SaleChartFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.DateSwitchUtils;
import com.dorlarel.fmjiaju.widget.HackyViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;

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
 * 业绩
 */
@Deprecated
public class MineAchievementActivity extends BaseActivity {

    /**
     * Holds the activity itself, so the anonymous network and listener callbacks can pass it as a
     * Context and call showFailureInfo on it, where plain this would mean the callback object.
     */
    private MineAchievementActivity mContext;
    /**
     * These four series start as empty lists in initData; getMapInfo replaces them with the
     * server's lists, and onPageSelected hands them to the chart fragments again whenever a page
     * is shown.
     */
    private List<String> xSale; //销售的x轴数据
    private List<String> ySale; //销售的y轴数据
    private List<String> xCust; //客户的x轴数据
    private List<String> yCust; //客户的y轴数据

    /**
     * Index 0 must be the CustChartFragment and index 1 the SaleChartFragment, because
     * onPageSelected and getMapInfo cast by position.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    private TextView mNew_custom;
    private TextView mAll_order;
    private TextView mOrder_transform;
    private TextView mToday_sale;
    private TextView mToday_order;
    private TextView mWeek_sale;
    private TextView mWeek_order;
    private TextView mMonth_sale;
    private TextView mMonth_order;
    private TextView mAll_sale;
    /**
     * Equals heroUserId when the intent carries one, otherwise MyApp.getUserId_2(); refreshData
     * uses it for every personal-range request.
     */
    private String userId; //当前查看的userID
    private String heroUserId; //Intent传入的userID

    private LinearLayout mLl_CustArea;
    private LinearLayout mLl_SaleArea;
    /**
     * Public and static, so these views can be reached from other classes without an instance of
     * this activity.
     */
    public static TextView mCust_Total;
    public static TextView mCust_Detail;
    public static TextView mSale_Total;
    public static TextView mSale_Detail;
    private HackyViewPager mVp;
    private ViewPagerAdapter chartAdapter;

    private ImageView mDot_left;
    private ImageView mDot_right;

    private RadioGroup mRadio_group;
    private ImageView mine_hero_iv_indicate;
    /**
     * Both the indicator layout and halfScreenWidth are set only in initIndicate; the tab listener
     * moves the indicator by changing leftMargin between 0 and halfScreenWidth.
     */
    private FrameLayout.LayoutParams indicateParams;
    private int halfScreenWidth;

    private AchievementCustBean custPersonalBean;
    private AchievementCustBean custStoreBean;
    private LinearLayout mLl_indicate;
    private LinearLayout llNewCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_achievement);
        mContext = this;

        // initView already enqueues requests whose callbacks use chartAdapter from initData. Those
        // callbacks are posted to the main thread, which is still busy in onCreate, so they run
        // only after initData has created the adapter.
        initView();
        initData();
    }

    private void initView() {
        initHead();
        // A non-empty "userID" extra means another user's figures are shown, so the personal/store
        // tabs are hidden further down.
        heroUserId = getIntent().getStringExtra("userID");
        if (TextUtils.isEmpty(heroUserId)) {
            userId = MyApp.getUserId_2();
        } else {
            userId = heroUserId;
        }

        mRadio_group = (RadioGroup) findViewById(R.id.radio_group_achievenment);
        mLl_indicate = (LinearLayout) findViewById(R.id.ll_indicate_achievenment);
        // The tabs and indicator appear only when no userID was passed and MyApp.getPostType() is
        // "2". Only that path calls initIndicate, so only then are indicateParams and
        // mine_hero_iv_indicate set.
        if(TextUtils.isEmpty(heroUserId)){
            if("3".equals(MyApp.getPostType())){
                mRadio_group.setVisibility(View.GONE);
                mLl_indicate.setVisibility(View.GONE);
            }else if("2".equals(MyApp.getPostType())){
                mRadio_group.setVisibility(View.VISIBLE);
                mLl_indicate.setVisibility(View.VISIBLE);
                mine_hero_iv_indicate = (ImageView) findViewById(R.id.mine_achievement_iv_indicate);
                mine_hero_iv_indicate.setBackgroundColor(UIUtils.getColor(R.color.app_red));
                initIndicate();
            }else{
                mRadio_group.setVisibility(View.GONE);
                mLl_indicate.setVisibility(View.GONE);
            }
        }else{
            mRadio_group.setVisibility(View.GONE);
            mLl_indicate.setVisibility(View.GONE);
        }
        llNewCustom= (LinearLayout)findViewById(R.id.ll_achievement_new_custom);
        mNew_custom = (TextView) findViewById(R.id.achievement_new_custom);
        mAll_order = (TextView) findViewById(R.id.achievement_all_order);
        mOrder_transform = (TextView) findViewById(R.id.achievement_order_transform);
        mToday_sale = (TextView) findViewById(R.id.achievement_today_sale);
        mToday_order = (TextView) findViewById(R.id.achievement_today_order);
        mWeek_sale = (TextView) findViewById(R.id.achievement_week_sale);
        mWeek_order = (TextView) findViewById(R.id.achievement_week_order);
        mMonth_sale = (TextView) findViewById(R.id.achievement_month_sale);
        mMonth_order = (TextView) findViewById(R.id.achievement_month_order);
        mAll_sale = (TextView) findViewById(R.id.achievement_all_sale);

        mLl_CustArea = (LinearLayout) findViewById(R.id.ll_cust_count_area_achievement);
        mLl_SaleArea = (LinearLayout) findViewById(R.id.ll_sale_count_area_achievement);
        mCust_Total = (TextView) findViewById(R.id.cust_total_count_achievement);
        mCust_Detail = (TextView) findViewById(R.id.cust_detail_count_achievement);
        mSale_Total = (TextView) findViewById(R.id.sale_total_count_achievement);
        mSale_Detail = (TextView) findViewById(R.id.sale_detail_count_achievement);
        mVp = (HackyViewPager) findViewById(R.id.vp_chart_achievement);
        mDot_left = (ImageView) findViewById(R.id.dot_left_achievement);
        mDot_right = (ImageView) findViewById(R.id.dot_right_achievement);
        // Resets the stored tab choice so the first refreshData always loads personal data,
        // whatever was stored before.
        MyApp.setSP(mContext, "selectAchieveFlag", "Ach_Personal");
        //添加日期选择器
        new DateSwitchUtils(mContext, null, null, R.id.ll_achievement_area, new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                refreshData();
            }
        });

        refreshData();

        // An empty branch ID with the user ID asks for one person's order and sales totals.
        getSaleInfo(userId,"");

        // The tab is checked before the listener is attached, so this initial check sends no extra
        // request.
        mRadio_group.check(R.id.rb_personal_achievenment);
        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resets the group's text colours first; the case below then turns the selected
                // button red.
                CommonUtils.blackRadioGroupColor(group, 3);
                switch (checkedId) {
                    case R.id.rb_personal_achievenment: //处理个人业绩的点击事件
                        indicateParams.leftMargin = 0;
                        mine_hero_iv_indicate.setLayoutParams(indicateParams);
                        // Uses child 0 for the personal button and child 2 for the store button,
                        // matching the layout's child order.
                        RadioButton rbLeft = (RadioButton) group.getChildAt(0);
                        rbLeft.setTextColor(UIUtils.getColor(R.color.app_red));
                        MyApp.setSP(mContext,"selectAchieveFlag", "Ach_Personal");
                        // The personal tab requests totals for MyApp.getUserId_2(), while the
                        // store tab sends an empty user ID with the branch ID.
                        getSaleInfo(MyApp.getUserId_2(),"");
                        break;

                    case R.id.rb_store_achievement: //门店业绩的点击事件
                        indicateParams.leftMargin = halfScreenWidth;
                        mine_hero_iv_indicate.setLayoutParams(indicateParams);
                        RadioButton rbRight = (RadioButton) group.getChildAt(2);
                        rbRight.setTextColor(UIUtils.getColor(R.color.app_red));
                        MyApp.setSP(mContext,"selectAchieveFlag", "Ach_Store");
                        getSaleInfo("",MyApp.getBranchId());
                        break;

                    default:
                        break;
                }
                // Runs after the new flag has been saved, so refreshData reloads the charts for
                // the tab just chosen.
                refreshData();
            }
        });
    }

    /**
     * 按需刷新数据
     */
    private void refreshData() {
        // Defaults apply when nothing is stored: personal data and date flag "1".
        String achFlag = MyApp.getSP(mContext, "selectAchieveFlag", "Ach_Personal");
        String dateFlag = MyApp.getSP(mContext, "selectDateFlag", "1");
        String startTime = MyApp.getSP(mContext, "Date_startTime", "");
        String endTime = MyApp.getSP(mContext, "Date_endTime", "");
        // Date flag mapping: 1 is today to today, 2 is yesterday only, 3 is getSpecificDate(-7) to
        // today, 4 is getSpecificDate(-30) to today, 5 is the stored custom range. For example,
        // flag "3" on the personal tab calls getMapInfo(userId, "", date 7 days back, today).
        if ("Ach_Personal".equals(achFlag)) {
            switch (Integer.parseInt(dateFlag)) {
                case 1:
                    getMapInfo(userId,"", LockDateUtils.getCurrentDate(), LockDateUtils.getCurrentDate());
                    break;

                case 2:
                    getMapInfo(userId,"", LockDateUtils.getSpecificDate(-1), LockDateUtils.getSpecificDate(-1));
                    break;

                case 3:
                    getMapInfo(userId,"", LockDateUtils.getSpecificDate(-7), LockDateUtils.getCurrentDate());
                    break;

                case 4:
                    getMapInfo(userId,"", LockDateUtils.getSpecificDate(-30), LockDateUtils.getCurrentDate());
                    break;

                case 5:
                    // A custom range is requested only when both ends are stored; otherwise no
                    // request is made and the charts keep their current data.
                    if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        getMapInfo(userId,"", startTime, endTime);
                    }
                    break;

                default:
                    break;
            }
        } else if ("Ach_Store".equals(achFlag)) {
            switch (Integer.parseInt(dateFlag)) {
                case 1:
                    getMapInfo("",MyApp.getBranchId(), LockDateUtils.getCurrentDate(), LockDateUtils.getCurrentDate());
                    break;

                case 2:
                    getMapInfo("",MyApp.getBranchId(), LockDateUtils.getSpecificDate(-1), LockDateUtils.getSpecificDate(-1));
                    break;

                case 3:
                    getMapInfo("",MyApp.getBranchId(), LockDateUtils.getSpecificDate(-7), LockDateUtils.getCurrentDate());
                    break;

                case 4:
                    getMapInfo("",MyApp.getBranchId(), LockDateUtils.getSpecificDate(-30), LockDateUtils.getCurrentDate());
                    break;

                case 5:
                    if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        getMapInfo("",MyApp.getBranchId(), startTime, endTime);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    //初始化加载的数据
    private void initData() {

        // The series start empty so onPageSelected can pass non-null lists even before any chart
        // response has arrived.
        xSale = new ArrayList<>();
        ySale = new ArrayList<>();
        xCust = new ArrayList<>();
        yCust = new ArrayList<>();

        custPersonalBean = new AchievementCustBean();
        custStoreBean = new AchievementCustBean();

        //放入两个图表Fragment
        list.clear();
        list.add(new CustChartFragment());
        list.add(new SaleChartFragment());

        chartAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(chartAdapter);
        // Switching pages toggles which count area and which page dot is active, and pushes the
        // stored series into the newly shown fragment.
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: //客户图表
                            mLl_CustArea.setVisibility(View.VISIBLE);
                            mLl_SaleArea.setVisibility(View.GONE);

                            mDot_left.setImageResource(R.drawable.dot_focus);
                            mDot_right.setImageResource(R.drawable.dot_normal);

                            ((CustChartFragment) chartAdapter.getItem(0)).initList(xCust, yCust);
                        break;

                    case 1: //销售图表
                            mLl_CustArea.setVisibility(View.GONE);
                            mLl_SaleArea.setVisibility(View.VISIBLE);

                            mDot_left.setImageResource(R.drawable.dot_normal);
                            mDot_right.setImageResource(R.drawable.dot_focus);

                            ((SaleChartFragment) chartAdapter.getItem(1)).initList(xSale, ySale);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //获取业绩订单数据
    private void getSaleInfo(String lockUserID,String lockBranchID) {
        // Shows the wait indicator; the response path calls cancelUiWait once the body has been
        // handled.
        showUiWait();
        // The server picks personal or branch totals from whichever of the two IDs is non-empty;
        // the callers always leave one of them empty.
        final RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", lockUserID)  //员工ID
                .add("lockBranchID", lockBranchID)  //门店ID
                .build();
        CommonUtils.LogPrint("lockUserID==" + lockUserID + ";lockBranchID==" + lockBranchID);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/orgsaleslist.do")
                .post(formBody).build();
        // enqueue runs the callbacks on an OkHttp background thread, so view updates must be
        // posted to the main thread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("业绩-订单部分：" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    // The response body is passed through NetUtils.handleJson, and the screen is
                    // updated only when that result is not empty by NetUtils.isEmpty.
                    final String body = NetUtils.handleJson(mContext,bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AchievementBean gsonInfo = MyApp.getGson().fromJson(body, AchievementBean.class);

                                {   //关键指标的逻辑
                                    // Concatenating with an empty string turns todayCount into
                                    // text, whatever its declared type.
                                    mNew_custom.setText(gsonInfo.todayCount + "");
                                    //订单转化率(只处理有数值的情况）
                                    if (!TextUtils.isEmpty(gsonInfo.count)) { //转化率
                                        // The conversion rate is integer percent
                                        // downVolume*100/count, computed only when count is
                                        // non-zero. For example, downVolume "3" and count "8" give
                                        // 300/8 = 37, shown as "37%".
                                        if(Integer.parseInt(gsonInfo.count)!=0 && !TextUtils.isEmpty(gsonInfo.downVolume)) {
                                            mOrder_transform.setText(Integer.parseInt(gsonInfo.downVolume) * 100 / Integer.parseInt(gsonInfo.count) + "%");
                                        }
                                    }
                                    if (!TextUtils.isEmpty(gsonInfo.allOrder)) { //总订单
                                        mAll_order.setText(gsonInfo.allOrder);
                                    }
                                }

                                {  //总业绩
                                    // Each field is written only when non-empty, so a missing
                                    // value leaves the text from an earlier response on screen.
                                    if (!TextUtils.isEmpty(gsonInfo.totaySales)) { //今日
                                        mToday_sale.setText(gsonInfo.totaySales);
                                    }
                                    if (!TextUtils.isEmpty(gsonInfo.totayOrder)) { //今日订单数
                                        mToday_order.setText(gsonInfo.totayOrder);
                                    }

                                    if (!TextUtils.isEmpty(gsonInfo.sevenSales)) { //七日
                                        mWeek_sale.setText(gsonInfo.sevenSales);
                                    }
                                    if (!TextUtils.isEmpty(gsonInfo.sevenOrder)) { //七日订单数
                                        mWeek_order.setText(gsonInfo.sevenOrder);
                                    }

                                    if (!TextUtils.isEmpty(gsonInfo.thirtySales)) { //30天
                                        mMonth_sale.setText(gsonInfo.thirtySales);
                                    }
                                    if (!TextUtils.isEmpty(gsonInfo.thirtyOrder)) { //30天订单数
                                        mMonth_order.setText(gsonInfo.thirtyOrder);
                                    }

                                    if (!TextUtils.isEmpty(gsonInfo.allSales)) { //全部
                                        mAll_sale.setText(gsonInfo.allSales);
                                    }
                                }
                            }
                        });
                    }
                }
                // Runs on the callback thread for every response, successful or not, after the UI
                // update has been posted.
                cancelUiWait();
            }
        });
    }

    //获取图表数据
    private void getMapInfo(String lockUserID, String lockBranchID, String startDate, String endDate) {
        showUiWait();
        final RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", lockUserID)  //员工ID
                .add("lockBranchID", lockBranchID)  //门店ID
                .add("startDate", startDate)
                .add("endDate", endDate)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/orgsalesmap.do")
                .post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("图表:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body =NetUtils.handleJson(mContext,bodycontent);
                    // Uses NetUtils.isArrayEmpty here because this endpoint's body is parsed as a
                    // JSON array.
                    if (!NetUtils.isArrayEmpty(body)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each array element is turned into an AchievementSalesBean
                                // holding an x list and a y list.
                                JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                                for (int i = 0; i < Jarray.size(); i++) {
                                    AchievementSalesBean bean = MyApp.getGson().fromJson(Jarray.get(i), AchievementSalesBean.class);
                                    // Position decides the series: element 0 fills the sales lists
                                    // and element 1 the customer lists; any further elements are
                                    // parsed but not stored. With a two-element array, the sales
                                    // lists are set on the first pass and the customer lists on
                                    // the second.
                                    if (i == 0) {
                                        xSale = bean.x;
                                        ySale = bean.y;
                                    } else if(i==1){
                                        xCust = bean.x;
                                        yCust = bean.y;
                                    }
                                    //图表数据初始化
                                    ((CustChartFragment) chartAdapter.getItem(0)).initList(xCust, yCust);
                                    ((SaleChartFragment) chartAdapter.getItem(1)).initList(xSale, ySale);
                                }
                            }
                        });
                    }
                }
                cancelUiWait();
            }
        });
    }

    /**
     * 初始化中间的indicate
     */
    private void initIndicate() {
        // The indicator spans half the screen so it can sit under either of the two tabs; on a
        // 1080-pixel-wide screen it is 540 pixels wide, and the store tab moves it 540 pixels to
        // the right.
        halfScreenWidth = ScreenUtils.getScreenWidth(mContext) / 2;

        // The height is 1.5dp, converted to pixels for this device's density.
        indicateParams = new FrameLayout.LayoutParams(halfScreenWidth, EaseCommonUtils.dp2px(mContext, 1.5f));
        mine_hero_iv_indicate.setLayoutParams(indicateParams);
        RadioButton rbLeft = (RadioButton) mRadio_group.getChildAt(0);
        // Colours the personal button as selected at start-up, matching the
        // rb_personal_achievenment check made later in initView.
        rbLeft.setTextColor(UIUtils.getColor(R.color.red_57));
    }
    //初始化头部
    private void initHead() {
        // Sets up the shared header with a white background, the title "业绩" and no search area.
        HeadHelper headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("业绩");
        headHelper.mHead_search_area.setVisibility(View.GONE);
    }
}
