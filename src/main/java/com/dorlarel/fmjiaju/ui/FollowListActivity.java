/*
 * Shows one customer's follow-up records as a list, paging through results from
 * FollowUtils.getFollowListData and appending each page to followInfos, which the adapter
 * displays. onCreate must run initData before initView, because the adapter wraps followInfos and
 * the post-type switch reads customerBean, and initData sets both. The post type decides which
 * branch or department filter goes into the query and whether the header "创建" button and the empty
 * page may appear. Each successful callback either shows the empty page or appends rows, and when
 * a page is full enough it bumps page and requests again, so loading continues until a short page
 * arrives.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowInfoListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.FollowUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 跟进记录列表
 */
public class FollowListActivity extends BaseActivity {

    private FollowListActivity mContext;
    private HeadHelper headHelper;
    private RelativeLayout mRl_empty_area; //无数据时的空界面
    private TextView mTv_create;
    private FrameLayout mFl_content_area; //有数据时的列表页面
    private View mLine_bg; //线
    private ListView mLv; //列表

    private FollowInfoListAdapter adapter;

    private LockCustomerDao lockCustomerDao;

    /**
     * Holds every loaded page in order; the adapter is built on this same list, and refreshData
     * receives it after each append.
     */
    public List<FollowListBean> followInfos; //跟进记录数组
    public List<FollowListBean> followBuffer; //跟进记录缓存数组

    /**
     * Set to the list returned by getFollowListData; the callback reads this field, so it must
     * already hold the latest page when the callback fires.
     */
    private List<FollowListBean> followList; //跟进记录数组

    private CustomerBean customerBean;
    private String storeId;
    /**
     * Starts at 1; page 1 clears followInfos before appending, and later pages only append.
     */
    private int page = 1; //页码
    /**
     * Reset to 0 in every successful callback and then set to that page's size, so it measures one
     * page, not a running total.
     */
    private int count = 0; //记录当前加载跟进记录的条数

    private String lockBranchID = ""; //门店ID
    private String deptId = ""; //所属部门id

    private int pagenum = ConstParam.default_pageSize; //每页数
    /**
     * Stays false unless post type 2 finds the customer locally or the post type is 3; it also
     * decides whether showUiEmptyPage does anything.
     */
    private boolean showCreateFlag = false; //是否显示创建跟进按钮flag，true显示，false不显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        mContext = this;
        lockCustomerDao = LockCustomerDao.getInstance(mContext);
        initData();
        initView();
    }

    /**
     * 数据
     */
    private void initData() {
        followBuffer = new ArrayList<FollowListBean>();
        followInfos = new ArrayList<FollowListBean>();
        customerBean = MyApp.getFollowCustomerBean();
        storeId = getIntent().getStringExtra("id");
    }

    /**
     * 视图层
     */
    private void initView() {
        //头部
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("跟进记录");

        mRl_empty_area = (RelativeLayout) findViewById(R.id.rl_empty_area_follow); //无数据时的空界面
        mTv_create = (TextView) findViewById(R.id.tv_create_follow_list);
        mFl_content_area = (FrameLayout) findViewById(R.id.fl_content_follow); //有数据时的列表页面
        mLine_bg = findViewById(R.id.line_bg); //线
        mLv = (ListView) findViewById(R.id.lv_follow_list); //列表
        adapter = new FollowInfoListAdapter(mContext, followInfos);
        mLv.setAdapter(adapter);

        mTv_create.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { //创建跟进记录

                FollowUtils.goCreateFollowPage(mContext, customerBean, FollowListActivity.class.getName());

            }
        });

        //判断数据列表要传的招牌id值
        switch (Integer.parseInt(MyApp.getPostType())) {
            case 1: {//本位主管
                lockBranchID = "";
                deptId = MyApp.getLockBelongDeptId();
                showCreateFlag = false; //不能创建
                break;
            }
            case 2: {//门店
                lockBranchID = MyApp.getBranchId();
                deptId = "";
                // An empty userId on the returned bean is taken to mean this customer is not
                // stored locally, which keeps creation hidden.
                CustomerBean customerBeanFlag = lockCustomerDao.queryCustomer(customerBean.userId);//查询此人的该客户信息
                if (TextUtils.isEmpty(customerBeanFlag.userId)) {
                    showCreateFlag = false; //本地无该客户，不能创建
                } else {
                    showCreateFlag = true; //本地有该客户，能创建
                }
                break;
            }
            case 3: {//客服经理
                lockBranchID = MyApp.getBranchId();
                deptId = "";
                showCreateFlag = true;
                break;
            }
            case 14: { //总部经理
                // Type 14 filters by the store id from the launching Intent's "id" extra instead
                // of the user's own branch.
                lockBranchID = storeId;
                deptId = "";
                showCreateFlag = false; //总部经理不能创建
                break;
            }
            default: {
                break;
            }
        }

        if (showCreateFlag) { //如果能创建，就显示
            headHelper.mTv_head_right.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setText("创建");
            headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowUtils.goCreateFollowPage(mContext, customerBean, FollowListActivity.class.getName()); //进入创建页面
                }
            });
        }

        // Runs only after lockBranchID, deptId and showCreateFlag are set, because the query uses
        // the first two.
        getListData();
    }

    /**
     * 获取列表数据
     */
    private void getListData() {

        // Empty strings fill the unused filter arguments; the listener gets a map whose "type"
        // entry is compared with the localized success and fail strings.
        followList = FollowUtils.getFollowListData(mContext, "", customerBean.userId, lockBranchID, deptId,
                page, pagenum, "", "", "", new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        String flag = (String) map.get("type");
                        if (UIUtils.getString(R.string.fail).equals(flag)) { //查询失败
                            showUiEmptyPage();
                        } else if (UIUtils.getString(R.string.success).equals(flag)) { //查询成功

                            count = 0;
                            // An empty page shows the empty view even when page is above 1, but
                            // only when showCreateFlag is true; otherwise rows already loaded stay
                            // on screen.
                            if (followList.size() == 0) { //请求后没有数据了

                                showUiEmptyPage(); //无数据时显示空页面
                            } else { //有数据

                                mRl_empty_area.setVisibility(View.GONE); //关闭没有销售信息页面
                                mFl_content_area.setVisibility(View.VISIBLE); //打开有数据列表页面
                                setLineVisible(View.VISIBLE); //线可见

                                count = count + followList.size();

                                if (page == 1) { //是首页，直接刷新数据
                                    followInfos.clear();
                                }
                                followInfos.addAll(followList);

                                if (adapter != null) { //刷新数据
                                    adapter.refreshData(followInfos);
                                }

                                // Example: if a page returns at least ConstParam.default_questNum
                                // records, page goes from 1 to 2 and getListData runs again; a
                                // page with fewer records ends the chain.
                                if (count >= ConstParam.default_questNum) { //还有更多数据
                                    CommonUtils.LogPrint("需要再次请求跟进记录");
                                    ++page;

                                    getListData(); //再次请求
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 分割线是否可见
     */
    private void setLineVisible(final int visibility) {
        // Posted to the UI thread because it is called from the data callback.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLine_bg.setVisibility(visibility);
            }
        });
    }

    /**
     * ui线程，无数据时显示空页面
     */
    private void showUiEmptyPage() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With creation disallowed the empty view is never shown, so an empty or failed
                // query leaves the screen as it was.
                if (showCreateFlag) {
                    mRl_empty_area.setVisibility(View.VISIBLE); //打开没有跟进记录页面
                    mFl_content_area.setVisibility(View.GONE); //关闭有数据列表页面
                }

            }
        });
    }
}
