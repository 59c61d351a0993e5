/*
 * Hosts two fragments in a ViewPager, one for performance figures and one for orders, both fed by
 * a single performance request. The intent extra type picks the mode: 0 shows the tab row and a
 * sliding indicator so the user can switch pages, while 1 and 2 hide them and pin the pager to
 * page 0 or page 1. initView wires the views, then getlistData loads the data, parses it into
 * dataList on the UI thread and passes that same list to both fragments through refreshPage.
 * refreshPage also runs after every tab change.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.ScreenUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FMAchievementBean;
import com.dorlarel.fmjiaju.bean.ResponseBean;
import com.dorlarel.fmjiaju.fragment.FMAchieveAchFragment;
import com.dorlarel.fmjiaju.fragment.FMAchieveOrderFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.httpUtils.HttpCallback;
import com.dorlarel.fmjiaju.util.httpUtils.HttpHelper;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业绩和订单
 */
public class MineFMAchievementActivity extends BaseActivity {
    private MineFMAchievementActivity mContext;
    private HeadHelper headHelper;
    private LinearLayout mLl_datesarea;
    private ImageView mIv_indicate;
    private RadioButton mRb_left, mRb_right;
    private RadioGroup mRadio_group;
    private ViewPager mVp;
    private ViewPagerAdapter adapter;
    private List<Fragment> list = new ArrayList<>();
    /**
     * It is -1 when the intent carries no extra; then no title is set, the tabs stay hidden and no
     * page is pinned.
     */
    private int type;//0业绩和订单,1单纯的业绩,2单纯的订单

    private FMAchieveAchFragment fMAchieveAchFragment;
    private FMAchieveOrderFragment fMAchieveOrderFragment;
    /**
     * Half the screen width in pixels; the indicator is this wide, and this is its left margin
     * when the right tab is selected.
     */
    private int halfScreenWidth;
    /**
     * The indicator line's layout params, created in initIndicate and edited in place by the tab
     * listener, so initIndicate must run before any tab change.
     */
    private FrameLayout.LayoutParams params;
    private Map<String, Object> httpParams = new HashMap<>();
    /**
     * Rows of the last successful response, handed by reference to both fragments.
     */
    private List<FMAchievementBean> dataList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_fm_ach);
        mContext = this;
        // Read before initView, which depends on type for the title, the tab visibility and the
        // page pinning.
        type = getIntent().getIntExtra("type", -1);
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setVisibility(View.GONE);
        mLl_datesarea = (LinearLayout) findViewById(R.id.ll_datatabs_switcharea);
        mIv_indicate = (ImageView) findViewById(R.id.mine_map_iv_indicate);
        mRadio_group = (RadioGroup) findViewById(R.id.radio_group_mine_map);
        mRb_left = (RadioButton) findViewById(R.id.rb_customer_mine_map);
        mRb_right = (RadioButton) findViewById(R.id.rb_sale_mine_map);

        mRb_left.setText("业绩");
        mRb_right.setText("订单");
        mLl_datesarea.setVisibility(View.GONE);
        // 初始化游标位置
        initIndicate();

        // viewPager适配器
        list.clear();
        fMAchieveAchFragment = new FMAchieveAchFragment();
        fMAchieveOrderFragment = new FMAchieveOrderFragment();
        list.add(fMAchieveAchFragment);
        list.add(fMAchieveOrderFragment);
        mVp = (ViewPager) findViewById(R.id.vp_tabpager_mine_map);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);
        // Undoes swipes in the single-page modes: with type 1 any move away from page 0 snaps
        // back, and with type 2 it snaps back to page 1. In mode 0 a swipe checks the matching
        // radio button, so the tab and indicator follow.
        mVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (type == 1 && position != 0) {
                    mVp.setCurrentItem(0);
                } else if (type == 2 && position != 1) {
                    mVp.setCurrentItem(1);
                } else if (type == 0) {
                    mRadio_group.check(position == 0 ? R.id.rb_customer_mine_map : R.id.rb_sale_mine_map);
                }
            }
        });

        // The tabs and indicator start hidden and are shown only in mode 0.
        mIv_indicate.setVisibility(View.GONE);
        mRadio_group.setVisibility(View.GONE);

        switch (type) {
            case 0:
                headHelper.mHead_title.setText("我的业绩");
                mIv_indicate.setVisibility(View.VISIBLE);
                mRadio_group.setVisibility(View.VISIBLE);
                mRadio_group.check(R.id.rb_customer_mine_map);
                break;
            case 1:
                headHelper.mHead_title.setText("业绩");
                mVp.setCurrentItem(0);
                break;
            case 2:
                headHelper.mHead_title.setText("订单");
                mVp.setCurrentItem(1);
                break;

            default:
                break;
        }

        // Registered after the initial check, so the initial selection does not fire it. Each
        // change moves the pager and the indicator (margin 0 for the left tab, halfScreenWidth for
        // the right), colours the chosen button red (the right one is reached as child 2 of the
        // group) and hands dataList to the fragments again.
        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 设置字体颜色
                CommonUtils.blackRadioGroupColor(group, 3);
                switch (checkedId) {
                    case R.id.rb_customer_mine_map:
                        mVp.setCurrentItem(0);
                        mRb_right.setBackgroundDrawable(null);
                        params.leftMargin = 0;
                        mIv_indicate.setLayoutParams(params);
                        ((RadioButton) group.getChildAt(0)).setTextColor(UIUtils.getColor(R.color.red_57));
                        break;
                    case R.id.rb_sale_mine_map:
                        mVp.setCurrentItem(1);
                        mRb_right.setBackgroundDrawable(null);
                        params.leftMargin = halfScreenWidth;
                        mIv_indicate.setLayoutParams(params);
                        ((RadioButton) group.getChildAt(2)).setTextColor(UIUtils.getColor(R.color.red_57));
                        break;
                    default:
                        break;
                }
                refreshPage();
            }
        });

        // Must exist before the first response arrives, because the callback clears and refills
        // it.
        dataList = new ArrayList<>();
        getlistData();
    }

    /**
     * 获取业绩和订单的数据,两个页面共用同一个请求
     */
    public void getlistData() {
        // One request serves both pages; the date range is sent empty.
        httpParams.put("lockUserId", MyApp.getUserId_2());
        httpParams.put("startDate", "");
        httpParams.put("endDate", "");
        HttpHelper.obtain().post("https://203.0.113.10:8080/mob/api/getPerformance.do", httpParams, new HttpCallback<ResponseBean<List<FMAchievementBean>>>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // handleResponseBean turns the response into a JSON string; an empty array leaves
                // dataList and the fragments untouched.
                final String body = NetUtils.handleResponseBean(mContext, responseBean);
                if (!NetUtils.isArrayEmpty(body)) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared and refilled in a single UI-thread task, so the fragments
                            // are never refreshed with a half-filled list.
                            dataList.clear();
                            final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                            for (JsonElement obj : Jarray) {
                                FMAchievementBean gsonInfo = MyApp.getGson().fromJson(obj, FMAchievementBean.class);
                                dataList.add(gsonInfo);
                            }
                            refreshPage();//列表请求回来之后刷新页面
                        }
                    });
                }
            }

            @Override
            public void onFailure(String e) {
                // On failure a toast is shown and the wait indicator is dismissed.
                mContext.showUiToast("网络连接异常 !请稍后重试!");
                mContext.cancelUiWait();
            }
        });

    }

    /**
     * Posts to the UI thread, so it can be called from the network callback or from the tab
     * listener; a null fragment is skipped.
     */
    private void refreshPage() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fMAchieveAchFragment != null) {
                    fMAchieveAchFragment.refreshList(dataList);
                }
                if (fMAchieveOrderFragment != null) {
                    fMAchieveOrderFragment.refreshList(dataList);
                }
            }
        });

    }

    /**
     * Sizes the indicator to half the screen width and 1.5dp tall at margin 0, and colours the
     * first tab's text red, matching the default left selection.
     */
    private void initIndicate() {
        halfScreenWidth = ScreenUtils.getScreenWidth(mContext) / 2;
        params = new FrameLayout.LayoutParams(halfScreenWidth, EaseCommonUtils.dp2px(mContext, 1.5f));
        mIv_indicate.setLayoutParams(params);

        ((RadioButton) mRadio_group.getChildAt(0)).setTextColor(UIUtils.getColor(R.color.red_57));
    }
}
