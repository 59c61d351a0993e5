/*
 * Lists the chat groups held by EMGroupManager, keeping only those whose owner starts with the
 * letter that matches the "type" extra, and lets the user narrow them by name and open a group
 * chat. getSerGroupChildList builds the filtered list plus a display copy. initHead wires the
 * search box so every text change runs refreshList, which rebuilds the display copy and hands it
 * to the adapter. onResume rebuilds both lists from the group manager and reapplies the current
 * search text, so groups created elsewhere appear on return.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ServiceGroupLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.CustSinglePickActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceGroupActivity extends BaseActivity {

    private ServiceGroupActivity mContext;

    private ListView mLv;
    /**
     * Every group that passed the owner filter; searches narrow this list down.
     */
    private List<ServiceGroupBean> serGroupChildList;
    /**
     * The groups currently shown; item clicks index into this list, so it must match what the
     * adapter was last given.
     */
    private List<ServiceGroupBean> searchList;
    /**
     * Static, so all instances of this activity share it. onCreate sets it before
     * getSerGroupChildList and initView, which both read it.
     */
    private static String type;
    private ServiceGroupLvAdapter adapter;
    private HeadHelper headHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_group);
        mContext = this;
        type = getIntent().getStringExtra("type");

        getSerGroupChildList();
        initView();

    }

    private void initView() {
        initHead();

        mLv = (ListView) findViewById(R.id.lv_service_group);
        // The adapter starts on the full list; from the first refreshList call onward it receives
        // searchList instead.
        adapter = new ServiceGroupLvAdapter(mContext,serGroupChildList);
        mLv.setAdapter(adapter);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Position is resolved against searchList because, while a search is active,
                    // the rows show the filtered subset, not serGroupChildList.
                    CommonUtils.LogPrint("此服务组serGroupChildList.get(childPosition).ringUserName==="+searchList.get(position).ringUserName);
                    Bundle bundle=new Bundle();
                    // ChatActivity receives chatType 2 and the group id as userId, with the bean
                    // added as a serializable extra.
                    bundle.putInt("chatType", 2);
                    bundle.putString("userId", searchList.get(position).ringUserName);
                    bundle.putSerializable("bean",(Serializable) searchList.get(position));
                    mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * 初始化titlebar
     */
    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_search_area.setVisibility(View.VISIBLE);
        // Only the two known type values set a title and the right button; any other value leaves
        // both as the layout has them.
        if ("service_group_customer".equals(type)){
            headHelper.mHead_title.setText("服务组");
            headHelper.mTv_head_right.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setText("创建");
            headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Groups are created in another screen; when the user returns, onResume
                    // reloads the groups, so a new group can appear here.
                    Intent in = new Intent(mContext, CustSinglePickActivity.class);
                    in.putExtra("activity", "Cust_ServiceGroupActivity");
                    mContext.startActivity(in);
                }
            });
        }else if ("service_group_colleage".equals(type)){
            headHelper.mHead_title.setText("同事群聊");
            headHelper.mTv_head_right.setVisibility(View.GONE);
        }

        headHelper.mTv_search_search.setVisibility(View.GONE);

        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke with the full current text.
                refreshList(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getSerGroupChildList() {
        // Fresh list objects on each call, so a reload never mixes in entries from an earlier one.
        serGroupChildList = new ArrayList<>();
        searchList = new ArrayList<>();
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        int groupSize = groups.size();
        CommonUtils.LogPrint("服务组数量：" + groupSize);
        for (int i = 0; i < groupSize; i++) {
            EMGroup group = groups.get(i);
            ServiceGroupBean bean = new ServiceGroupBean();
            bean.name=group.getGroupName();
            bean.ringUserName=group.getGroupId();
            
            // Owner prefix decides membership: with type "service_group_customer", a group owned
            // by "c1001" is kept and one owned by "y2002" is dropped. The colleague type keeps
            // only owners starting with "y". An unknown type keeps nothing.
            if ("service_group_customer".equals(type)){
                //客服
                if (group.getOwner().startsWith("c")){
                    serGroupChildList.add(bean);
                }
            }else if ("service_group_colleage".equals(type)){
                //同事群聊
                if ((group.getOwner().startsWith("y"))){
                    serGroupChildList.add(bean);
                }
            }

            CommonUtils.LogPrint("bean.groupName===" + bean.name+";bean.hxID=="+bean.ringUserName+"group.getOwner()=="+group.getOwner());
        }

        // The display list starts as a full copy, which matches an empty search.
        searchList.addAll(serGroupChildList);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload first so the filter works on the latest groups, then reapply any typed text so
        // the screen does not fall back to showing everything.
        getSerGroupChildList();
        if (headHelper != null && headHelper.mHead_search_et != null) {
            refreshList(headHelper.mHead_search_et.getText().toString());
        }
    }

    private void refreshList(CharSequence keyString) {
        // Until the header, both lists and the adapter exist, this method does nothing.
        if (headHelper == null) {
            return;
        }

        if (searchList == null) {
            return;
        }

        if (serGroupChildList == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        // A non-empty key shows the clear icon and keeps only groups whose name contains the key.
        // An empty key hides the icon and restores the full list.
        if (keyString.length() > 0) {
            headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
            searchList.clear();
            for (int i = 0; i < serGroupChildList.size(); i++) {
                // Plain case-sensitive substring match: key "Ser" matches "Service A" but not
                // "service b".
                if (serGroupChildList.get(i).name.contains(keyString)) {//在子组里按关键字查询
                        searchList.add(serGroupChildList.get(i));

                }
            }

        } else {
            headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
            searchList.clear();
            searchList.addAll(serGroupChildList);
        }

        // The adapter receives searchList itself, so the visible rows and the click handler read
        // the same list.
        adapter.refreshData(searchList);
    }
}
