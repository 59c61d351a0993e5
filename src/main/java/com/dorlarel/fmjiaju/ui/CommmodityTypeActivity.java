/*
 * Shows a store's commodity categories as a two-level expandable list and returns the one the user
 * picks to the calling screen through setResult. onCreate reads the current selection ("bean") and
 * the store id ("type") from the intent. It then builds the adapter over the shared
 * groupList/childList and posts the store id to the category-list endpoint. The response fills
 * those lists on the UI thread, refreshes the adapter and expands every group. Group clicks can
 * pick only a category with no children, child clicks pick a child and also return its parent, and
 * the all-area row returns null for both.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CommodityTypePickAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CommodityTypeBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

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
 * @tips(废弃)    选择商品分类页面
 */
@Deprecated
public class CommmodityTypeActivity extends BaseActivity {

    private HeadHelper headHelper;
    private LinearLayout mLl_all_area;
    private CheckBox mCb_select;
    private ExpandableListView mElv;
    /**
     * Store id taken from the "type" extra and sent as the "storeid" form field.
     */
    private String selectStoreId;
    /**
     * Null means nothing is chosen yet, so the check box is shown checked. Otherwise it is the
     * current choice, and clicks compare their id against it.
     */
    private CommodityTypeBean selectTypeBean;
    private List<CommodityTypeBean> groupList;
    /**
     * Kept parallel to groupList: index i holds the subset list of group i, and both are filled
     * together in the response handler.
     */
    private ArrayList<ArrayList<CommodityTypeBean>> childList;
    private CommodityTypePickAdapter adapter;
    private CommmodityTypeActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_type);
        mContext = this;
        // initData must run first because initView reads selectTypeBean and hands the two lists to
        // the adapter.
        initData();
        initView();
    }

    private void initData() {
        selectTypeBean = (CommodityTypeBean) getIntent().getSerializableExtra("bean");
        selectStoreId = getIntent().getStringExtra("type");
        groupList = new ArrayList<CommodityTypeBean>();
        childList = new ArrayList<ArrayList<CommodityTypeBean>>();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("商品分类");
        mLl_all_area = (LinearLayout) findViewById(R.id.ll_all_area_commodity_type);
        mCb_select = (CheckBox) findViewById(R.id.cb_select_commodity_type);
        mElv = (ExpandableListView) findViewById(R.id.elv_commodity_type);
        // With no incoming selection the check box is visible and pre-checked; once any selection
        // exists it is hidden.
        if (selectTypeBean == null) {
            mCb_select.setVisibility(View.VISIBLE);
            mCb_select.setChecked(true);
        } else {
            mCb_select.setVisibility(View.GONE);
        }
        //初始化  选择模式
        adapter = new CommodityTypePickAdapter(groupList, childList,selectTypeBean, mContext);
        mElv.setGroupIndicator(null);
        mElv.setAdapter(adapter);
        mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so ExpandableListView skips its own
                // expand/collapse. Groups that have children return false and still toggle
                // normally.
                boolean isSelected = false;
                // Only a group with no children can be chosen as a category itself.
                if (childList.get(groupPosition).size() == 0) {
                    isSelected = true;
                    //返回上级页面携带对应数据
                    if (selectTypeBean == null) {
                        // mGroupHashMap is the adapter's cache of group row views keyed by group
                        // position; its holder's ivCheck shows the tick.
                        View convertView = adapter.mGroupHashMap.get(groupPosition);
                        CommodityTypePickAdapter.ParentViewHolder groupHolder = (CommodityTypePickAdapter.ParentViewHolder) convertView.getTag();
                        //显示选择
                        groupHolder.ivCheck.setImageResource(R.drawable.selected);
                        selectTypeBean = groupList.get(groupPosition);
                        mCb_select.setVisibility(View.GONE);
                        backToShowPage(selectTypeBean, null);
                    } else if (selectTypeBean != null && !TextUtils.isEmpty(selectTypeBean.id) && !selectTypeBean.id.equals(groupList.get(groupPosition).id)) {
                        // Clears the tick on every cached group row except the clicked one and the
                        // background on every cached child row. backToShowPage calls finish, but
                        // this loop still runs to the end.
                        for (int i = 0; i < groupList.size(); i++) {
                            View convertView = adapter.mGroupHashMap.get(i);
                            if (convertView != null) {
                                CommodityTypePickAdapter.ParentViewHolder groupHolder = (CommodityTypePickAdapter.ParentViewHolder) convertView.getTag();
                                if (i != groupPosition) {
                                    groupHolder.ivCheck.setImageResource(0);
                                } else {
                                    //显示选择
                                    groupHolder.ivCheck.setImageResource(R.drawable.selected);
                                    selectTypeBean = groupList.get(i);
                                    backToShowPage(selectTypeBean, null);
                                }
                            }
                            //子数组刷新界面数据
                            for (int k = 0; k < childList.get(i).size(); k++) {
                                // Child rows are cached under groupIndex * 100000 + childIndex,
                                // e.g. group 2, child 3 is key 200003.
                                View convertViewChild = adapter.mChildHashMap.get(i * 100000 + k);
                                if (convertViewChild != null) {
                                    CommodityTypePickAdapter.ChildViewHolder childHolder = (CommodityTypePickAdapter.ChildViewHolder) convertViewChild.getTag();
                                    childHolder.checkBox.setBackgroundDrawable(null);
                                }
                            }
                        }
                    }
                }
                return isSelected;
            }
        });
        //子条目点击
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                boolean isSelected = false;
                // Whatever branch follows, the tick on the clicked child's parent group row is
                // cleared.
                View convertView = adapter.mGroupHashMap.get(groupPosition);
                if (convertView != null) {
                    CommodityTypePickAdapter.ParentViewHolder groupHolder = (CommodityTypePickAdapter.ParentViewHolder) convertView.getTag();
                    groupHolder.ivCheck.setImageResource(0);
                }
                //选择模式
                if (selectTypeBean == null) {
                    // Same key scheme as the group loop: group 1, child 4 gives key 100004.
                    View convertViewChild = adapter.mChildHashMap.get(groupPosition * 100000 + childPosition);
                    CommodityTypePickAdapter.ChildViewHolder childHolder = (CommodityTypePickAdapter.ChildViewHolder) convertViewChild.getTag();
                    childHolder.checkBox.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.selected));
                    selectTypeBean = childList.get(groupPosition).get(childPosition);
                    mCb_select.setVisibility(View.GONE);
                    // A child result carries its parent group as upLevelBean so the caller gets
                    // both levels.
                    backToShowPage(selectTypeBean, groupList.get(groupPosition));
                } else if (selectTypeBean != null && !TextUtils.isEmpty(selectTypeBean.id) && !selectTypeBean.id.equals(childList.get(groupPosition).get(childPosition).id)) {
                    // Walks every cached child row, marking only the clicked one and clearing the
                    // rest, then returns the clicked child with its parent.
                    for (int i = 0; i < childList.size(); i++) {
                        //子数组刷新界面数据
                        for (int k = 0; k < childList.get(i).size(); k++) {
                            View convertViewChild = adapter.mChildHashMap.get(i * 100000 + k);
                            if (convertViewChild != null) {
                                CommodityTypePickAdapter.ChildViewHolder childHolder = (CommodityTypePickAdapter.ChildViewHolder) convertViewChild.getTag();
                                if (i == groupPosition && k == childPosition) {  //显示选择
                                    childHolder.checkBox.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.selected));
                                    //确定选择元素
                                    selectTypeBean = childList.get(i).get(k);
                                    backToShowPage(selectTypeBean, groupList.get(groupPosition));
                                } else {
                                    childHolder.checkBox.setBackgroundDrawable(null);
                                }
                            }
                        }
                    }
                    // Only this branch reports the click as handled; the first-selection branch
                    // above returns false.
                    isSelected=true;
                }
                return isSelected;
            }
        });

        //返回不限类别

        mLl_all_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with both "bean" and "upLevelBean" extras set to null.
                backToShowPage(null,null);
            }
        });
        // Started last so the adapter and list view already exist when the response callback
        // refreshes them.
        getCommodityTypeList(selectStoreId);
    }

    /**
     * 获取门店商品类别列表
     *
     * @param storeid
     */
    private void getCommodityTypeList(String storeid) {
        RequestBody body = new FormBody.Builder().add("storeid", storeid).build();
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/commoditytypelist.do").post(body).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are passed to BaseActivity's showFailureInfo; the lists stay
                // empty.
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("门店商品类别列表:" + response);
                    // The body can be read only once, so it is stored before being passed to
                    // handleJson.
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        // JSON is parsed on the OkHttp thread. The lists are filled inside
                        // runOnUiThread because the adapter reads them during drawing.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each array element becomes one group, and its subset becomes the
                                // child list at the same index, keeping groupList and childList
                                // aligned.
                                for (JsonElement obj : Jarray) {
                                    CommodityTypeBean gsonInfo = MyApp.getGson().fromJson(obj, CommodityTypeBean.class);
                                    groupList.add(gsonInfo);
                                    childList.add((ArrayList<CommodityTypeBean>) gsonInfo.subset);
                                }
                                if (adapter != null) {
                                    adapter.refreshData(groupList, childList,selectTypeBean);
                                }
                                for (int i = 0; i < groupList.size(); i++) {
                                    // Every group is expanded so all children are visible without
                                    // tapping.
                                    mElv.expandGroup(i);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
            }
        });
    }

    /**
     * 返回前页并携带数据
     * @param bean
     * @param upLevelBean
     */
    private void backToShowPage(CommodityTypeBean bean,CommodityTypeBean upLevelBean) {
        // The extras go back through setResult to whichever activity started this one for a
        // result; either bean may be null.
        Intent intent = new Intent(mContext, CommodityShowActivty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putSerializable("upLevelBean",upLevelBean);
        intent.putExtras(bundle);
        mContext.setResult(RESULT_OK, intent);
        CommmodityTypeActivity.this.finish();
    }

}
