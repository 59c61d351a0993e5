/*
 * Browses the organisation tree stored locally through ColleagueOrganDBUtils. colllist holds the
 * children of the current node and feeds OrganStructureAdapter. flowList is the breadcrumb path
 * from the root bean and feeds a horizontal list in the ListView header. Tapping a row whose
 * ringUserName starts with "y" opens ColleageDetailActivity. Tapping any other row drills into it
 * and appends it to the path. Tapping a breadcrumb cuts the path back to that entry and reloads
 * its children. initData must run before initView, because the adapters are built from both lists.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrganFlowHlvAdapter;
import com.dorlarel.fmjiaju.adapter.OrganStructureAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.chat.ColleageDetailActivity;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HorizontalListView;
import com.dorlarel.fmjiaju.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构
 */

public class OrganizationStructureActivity extends BaseActivity {


    private OrganizationStructureActivity mContext;
    private HeadHelper headHelper;
    private LinearLayout mLl_headarea;
    private ListView mLv;
    private OrganStructureAdapter adapter;
    private List<ColleagueUsersBean> collUsersList;
    private Sidebar mSidebar;
    private ColleagueOrganDBUtils colleagueOrganDBUtils;

    private HorizontalListView flowHlv;
    private OrganFlowHlvAdapter flowAdapter;
    private LayoutInflater infalter;

    /**
     * Children of the node currently shown; replaced on every navigation and then pushed to the
     * adapter with refreshData.
     */
    private List<ColleagueUsersBean> colllist;
    /**
     * Breadcrumb path whose first entry is the root bean from getFlowRootBean; entries after it
     * are the nodes drilled into, in order.
     */
    private List<ColleagueUsersBean> flowList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_colleage);
        mContext = this;
        infalter = LayoutInflater.from(mContext);
        colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);
        initData();
        initView();
    }

    private void initData() {
        colllist = colleagueOrganDBUtils.getOrganizationList(MyApp.getColleagueRootId(), null, false);
        flowList = new ArrayList<>();
        flowList.add(colleagueOrganDBUtils.getFlowRootBean());
    }


    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("组织架构");

        mLl_headarea = (LinearLayout) findViewById(R.id.ll_headarea_colleage_fragment);
        mLl_headarea.setVisibility(View.VISIBLE);
        mLv = (ListView) findViewById(R.id.list_colleage_fragment);
        mSidebar = (Sidebar) findViewById(R.id.sidebar_colleage_fragment);
        // The index sidebar is hidden on this screen.
        mSidebar.setVisibility(View.GONE);
        adapter = new OrganStructureAdapter(mContext, colllist);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The header view holding the breadcrumbs takes position 0, so taps on it are
                // ignored and position − 1 indexes colllist.
                if (position < mLv.getHeaderViewsCount()) {
                    return;
                }
                ColleagueUsersBean bean = colllist.get(position - 1);
                if (bean.ringUserName.startsWith("y")) {
                    Intent intent = new Intent(mContext, ColleageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // Children are loaded first, then the node is appended to the path, then both
                    // adapters are refreshed so the list and breadcrumbs stay in step.
                    colllist = colleagueOrganDBUtils.getOrganizationList(bean.id, bean, false);
                    flowList.add(bean);
                    flowAdapter.refreshData(flowList);
                    adapter.refreshData(colllist);
                }

            }
        });

        View headview = infalter.inflate(R.layout.headview_organ_flow, null);
        // The header is added before setAdapter, because ListView on older Android versions throws
        // if a header is added after an adapter is set.
        mLv.addHeaderView(headview);
        mLv.setAdapter(adapter);

        flowHlv = (HorizontalListView) headview.findViewById(R.id.hlv_organ_flow);
        // flowAdapter is created after the row listener that uses it, which is fine because that
        // listener only runs on taps after initView has finished.
        flowAdapter = new OrganFlowHlvAdapter(mContext, flowList);
        flowHlv.setAdapter(flowAdapter);
        flowHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ColleagueUsersBean bean = flowList.get(position);
                colllist = colleagueOrganDBUtils.getOrganizationList(bean.id, bean, false);
                // Removes entries from the end down to position + 1. For example, path [root, A,
                // B, C] with A tapped (position 1) removes indices 3 and 2, leaving [root, A].
                // Tapping the last entry removes nothing but still reloads its children.
                for (int i = (flowList.size() - 1); i > position; i--) {
                    flowList.remove(i);
                }
                flowAdapter.refreshData(flowList);
                adapter.refreshData(colllist);
            }
        });
    }
}
