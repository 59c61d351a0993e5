/*
 * Offers the same grouped store picker as the list above, but returns the choice to the caller
 * instead of opening another screen. initData reads the current store, the scene string and the
 * all-stores flag from the Intent. initView fills an ExpandableListView from
 * StoreUtils.getStoreList for the locked department, with each group's stores as children. A child
 * click or a click on the all-stores row puts the pick under "select_store" in a result Intent,
 * sets RESULT_OK and finishes. The caller must start this screen for a result to receive the pick,
 * and a null store in that result means all stores.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.StoreListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.db.ColleagueStoresDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreSingleListActivity extends BaseActivity {

    private StoreSingleListActivity mContext;
    private ExpandableListView mElv;
    private HeadHelper headHelper;
    private List<StoreDivisionBean> storeGroupList;
    /**
     * Entry i holds the stores of storeGroupList entry i; filled only by the load callback.
     */
    private List<ArrayList<ColleagueStoresBean>> storeChildList;
    private StoreListAdapter adapter;
    private ColleagueStoresBean selectStore;//传递的已选门店
    private String transmit_activity;//场景
    private ColleagueStoresDao colleagueStoresDao;
    private LinearLayout mLl_all_area;
    private CheckBox mCb_select;
    private boolean storeAllFlag;//顶部全门店选择区域显示标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        mContext = this;
        colleagueStoresDao = ColleagueStoresDao.getInstance(mContext);
        initData();
        initView();
    }

    //初始化数据
    private void initData() {
        selectStore = (ColleagueStoresBean) getIntent().getSerializableExtra("select_store");
        transmit_activity = getIntent().getStringExtra("activity");
        storeAllFlag = getIntent().getBooleanExtra("type", false);
        storeGroupList = new ArrayList<>();
        storeChildList = new ArrayList<>();
    }

    //初始化视图
    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("门店");
        mLl_all_area = (LinearLayout) findViewById(R.id.ll_all_area_store_list);
        mCb_select = (CheckBox) findViewById(R.id.cb_select_store_list);
        mElv = (ExpandableListView) findViewById(R.id.elv_store_list);
        // Created over the initially empty lists; refreshData later swaps in the loaded groups.
        adapter = new StoreListAdapter(storeGroupList, storeChildList, selectStore, mContext);
        mElv.setAdapter(adapter);

        //设置点击二级列表项时回调的方法
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // setResult only carries this Intent's extras back to the caller; the class named
                // on it is not started.
                Intent intent = new Intent(mContext, CommonUtils.getclass(transmit_activity).getClass());
                Bundle bundle = new Bundle();
                // Positions map straight into storeChildList, so a click at (0, 0) returns the
                // first store of the first group.
                bundle.putSerializable("select_store", (Serializable) storeChildList.get(groupPosition).get(childPosition));
                intent.putExtras(bundle);
                mContext.setResult(RESULT_OK, intent);
                mContext.finish();
                return false;
            }
        });
        //使得ExpandableListView一级列表无法被折叠
        mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops the default toggle, so the groups expanded
                // below cannot be closed by tapping.
                return true;
            }
        });

        if (storeAllFlag) {
            mLl_all_area.setVisibility(View.VISIBLE);
            initAllStoreArea();
        } else {
            mLl_all_area.setVisibility(View.GONE);
        }

        // The listener iterates the storeGroupList field, so it depends on this assignment having
        // replaced the empty list before it is called.
        storeGroupList = StoreUtils.getStoreList(mContext, MyApp.getLockBelongDeptId(), new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                for (StoreDivisionBean ebean : storeGroupList) {
                    // Appended in group order without clearing; the cast requires each group's
                    // stores to be an ArrayList at runtime.
                    storeChildList.add((ArrayList<ColleagueStoresBean>) ebean.stores);
                }
                if (adapter != null) {
                    adapter.refreshData(storeGroupList, storeChildList, selectStore);
                }
                //初始时就展开二级
                for (int i = 0; i < storeGroupList.size(); i++) {
                    mElv.expandGroup(i);
                }
            }
        });

    }

    //全门店选择区域初始化
    private void initAllStoreArea() {
        // A null current store means all stores is already selected, so the row shows a ticked
        // check box; otherwise the box is hidden.
        if (selectStore == null) {
            mCb_select.setVisibility(View.VISIBLE);
            mCb_select.setChecked(true);
        } else {
            mCb_select.setVisibility(View.GONE);
        }
        mLl_all_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonUtils.getclass(transmit_activity).getClass());
                Bundle bundle = new Bundle();
                // The null value is the all-stores answer the caller reads back from select_store.
                bundle.putSerializable("select_store", null);
                intent.putExtras(bundle);
                mContext.setResult(RESULT_OK, intent);
                mContext.finish();
            }
        });
    }
}
