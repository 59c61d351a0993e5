/*
 * Shows a two-tab screen of customers and orders for one record passed in the intent extra "bean".
 * onCreate reads that record and calls initView, which ties the radio buttons to the pager pages,
 * builds the two fragments and then starts getTkUserList. That request posts the record's id to
 * the server. When a non-empty JSON array comes back, each element becomes a TkUserBean plus a
 * derived CustomerBean on the UI thread. Both lists are then handed to the fragments, and only
 * then is the pager adapter set, so the pager shows no pages until that data arrives.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.TkUserBean;
import com.dorlarel.fmjiaju.bean.TuikeListBean;
import com.dorlarel.fmjiaju.fragment.TuikeCustListFragment;
import com.dorlarel.fmjiaju.fragment.TuikeOrderListFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.NoSlipViewPager;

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
 * 推客的客户和订单
 */
public class TuikeListActivity extends BaseActivity {

    private TuikeListActivity mContext;

    private HeadHelper headHelper;

    private RadioGroup mRadio_group;
    private RadioButton mRb_first, mRb_second;
    private NoSlipViewPager mVp;

    /**
     * ViewPager中显示的Fragment
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    private TuikeCustListFragment mTuikeCustListFragment;
    private TuikeOrderListFragment mTuikeOrderListFragment;

    /**
     * Record from the launching intent: its id is sent as tkuserId and its openName becomes the
     * title.
     */
    private TuikeListBean tuikeListBean;
    /**
     * Kept parallel with custlist: entry i of custlist is derived from entry i of this list.
     */
    private List<TkUserBean> tkUserList;
    private List<CustomerBean> custlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_order_list);

        mContext = this;

        tuikeListBean = (TuikeListBean) getIntent().getSerializableExtra("bean");
        tkUserList = new ArrayList<>();
        custlist = new ArrayList<>();

        initView();
    }

    private void initView() {

        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        headHelper.mHead_title.setVisibility(View.VISIBLE);
        if(tuikeListBean!=null){
            headHelper.mHead_title.setText(tuikeListBean.openName);
        }
        mRadio_group = (RadioGroup) findViewById(R.id.radio_group_order);
        mRb_first = (RadioButton) findViewById(R.id.rb_online_order);
        mRb_second = (RadioButton) findViewById(R.id.rb_offline_order);
        mVp = (NoSlipViewPager) findViewById(R.id.vp_order);

        mRb_first.setText("客户");
        mRb_second.setText("订单");

        // The initial check is made before the listener is attached, so it does not call
        // setCurrentItem. The pager starts on page 0 anyway.
        mRadio_group.check(R.id.rb_online_order);
        mRadio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    // Radio ids map to pager indexes 0 and 1, which must match the order the
                    // fragments are added to list below.
                    case R.id.rb_online_order:
                        mVp.setCurrentItem(0);
                        break;
                    case R.id.rb_offline_order:
                        mVp.setCurrentItem(1);
                        break;

                }
            }
        });


        // Cleared so the list holds exactly two fragments, customers at index 0 and orders at
        // index 1.
        list.clear();

        // The null checks reuse existing fragment instances if initView runs again.
        if (mTuikeCustListFragment == null) {
            mTuikeCustListFragment = new TuikeCustListFragment();
        }
        if (mTuikeOrderListFragment == null) {
            mTuikeOrderListFragment = new TuikeOrderListFragment();
        }

        list.add(mTuikeCustListFragment);
        list.add(mTuikeOrderListFragment);


        // Started last because the response callback calls setters on both fragments, so they must
        // already exist.
        getTkUserList();
    }

    private void getTkUserList() {
        // The wait indicator is dismissed in onResponse; onFailure reports the error through
        // showFailureInfo.
        mContext.showUiWait();
        //创建FormBody.Builder
        CommonUtils.LogPrint("tkuserId=="+tuikeListBean.id);
        RequestBody formBody = new FormBody.Builder().
                add("tkuserId",tuikeListBean.id).build();
        //创建请求Request
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/tkuserlist.do").
                post(formBody).build();
        //发送请求获取响应
        Call call = MyApp.getOkHttp().newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("推客客户列表:" + response);
                    // The body is read into a string once, since reading it consumes the response
                    // stream.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        // Both lists are emptied on the network thread before the posted Runnable
                        // refills them on the UI thread.
                        tkUserList.clear();
                        custlist.clear();
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                for (JsonElement obj : Jarray) {
                                    TkUserBean gsonInfo = MyApp.getGson().fromJson(obj, TkUserBean.class);

                                    tkUserList.add(gsonInfo);
                                    // cuBelong takes priority and cuUser is the fallback, so each
                                    // user adds exactly one customer. For example, 3 array
                                    // elements give 3 entries in each list.
                                    if(gsonInfo.cuBelong!=null){
                                        CustomerBean cuBelongCustomerBean = CustomerUtils.getCuBelongCustomerBean(gsonInfo.cuBelong);
                                        custlist.add(cuBelongCustomerBean);

                                    }else{
                                        CustomerBean cuUserCustomerBean = CustomerUtils.getCuUserCustomerBean(gsonInfo.cuUser);
                                        custlist.add(cuUserCustomerBean);
                                    }

                                }

                                // The order fragment receives only the user list, not the customer
                                // list.
                                mTuikeCustListFragment.setTkUserList(tkUserList);
                                mTuikeCustListFragment.setCustomerBeanList(custlist);
                                mTuikeOrderListFragment.setTkUserList(tkUserList);
                                // Each successful load installs a new adapter over the same two
                                // fragments.
                                mVp.setAdapter(new ViewPagerAdapter(mContext.getSupportFragmentManager(), list));

                            }
                        });
                    }

                } else {
                    // A non-success status is only logged, and the lists and pager stay as they
                    // were.
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs for both status branches, possibly before the posted Runnable has filled
                // the lists.
                mContext.cancelUiWait();
            }
        });
    }
}
