/*
 * Feeds an expandable list where store groups are the headers and stores are checkable children.
 * It keeps the shared id list MyApp.selectList in step with the checkboxes. Group rows are
 * recycled through convertView. Each child row is built once per group/child pair and kept in
 * mHashMap, so a pair always gets back its own view. On every checkbox change the handler adds or
 * removes the store id, checks whether every id in allChildIds is now selected, and sends that
 * flag under the key "type" to the DataGetListener. allChildIds is public and nothing here adds to
 * it, so the all-selected result depends on what the caller puts in it.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店选择ListView适配器
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PatrolStoreListAdapter extends BaseExpandableListAdapter {

    private BaseActivity activity;

    private List<StoreDivisionBean> groupList;

    private DataGetListener listener;

    private List<ArrayList<ColleagueStoresBean>> childList;

    private LayoutInflater mInflater;

    /**
     * Cache of child row views, keyed by groupPosition * 100000 + childPosition. For example,
     * group 2, child 7 gives key 200007. Entries are never removed, not even by refreshData, so
     * the view cached at a position is rebound with whatever bean is there now.
     */
    private HashMap<Integer, View> mHashMap = new HashMap<>();

    /**
     * Store ids that the all-selected check compares against MyApp.selectList; the check reports
     * all selected only when each of them is present.
     */
    public List<String> allChildIds;

    /**
     * Reused payload for the listener. Only the "type" key is written, and it holds the latest
     * allFlag.
     */
    private Map<String, Object> map;

    /**
     * Result of the last all-selected check, starting at false. When allChildIds is empty the
     * check loop never runs, so the flag keeps its previous value.
     */
    private Boolean allFlag = false;


    public PatrolStoreListAdapter(List<StoreDivisionBean> groupList,
                                  List<ArrayList<ColleagueStoresBean>> childList,
                                  BaseActivity activity, DataGetListener listener) {
        this.groupList = groupList;
        this.childList = childList;
        this.mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listener = listener;
        allChildIds = new ArrayList<>();
        map = new HashMap<>();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Swaps both lists by reference and keeps the child view cache. Cached child rows get the new
     * bean's name and checked state on their next bind.
     */
    public void refreshData(List<StoreDivisionBean> groupList,
                            List<ArrayList<ColleagueStoresBean>> childList) {
        this.groupList = groupList;
        this.childList = childList;
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentViewHolder holder = null;
        if (convertView == null) {
            holder = new ParentViewHolder();
            // The row is inflated with no parent, so it has no layout params from the list until
            // the list attaches it.
            convertView = mInflater.inflate(R.layout.view_store_group, null);
            holder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_area_store_group);
            holder.tvParent = (TextView) convertView.findViewById(R.id.tv_parent_store_group);
            holder.ivIndicate = (ImageView) convertView.findViewById(R.id.iv_indicate_store_group);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        holder.ivIndicate.setVisibility(View.GONE);// 隐藏箭头
        holder.llParent.setBackgroundColor(UIUtils.getColor(R.color.app_background));
        final StoreDivisionBean bean = groupList.get(groupPosition);
        holder.tvParent.setText(bean.name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder holder;
        // Child rows ignore convertView and use the position key instead. A group can hold up to
        // 100000 children before its keys run into those of the next group.
        if (mHashMap.get(groupPosition * 100000 + childPosition) == null) {
            holder = new ChildViewHolder();
            view = mInflater.inflate(R.layout.view_store_pick_child, null);
            holder.mLl_area = (LinearLayout) view.findViewById(R.id.ll_area_store_pick_child);
            holder.mTv_name = (TextView) view.findViewById(R.id.tv_name_store_pick_child);
            holder.mCb = (CheckBox) view.findViewById(R.id.cb_store_pick_child);
            holder.mLine_part = view.findViewById(R.id.line_part_store_pick_child);
            holder.mLine_whole = view.findViewById(R.id.line_whole_store_pick_child);
            mHashMap.put(groupPosition * 100000 + childPosition, view);
            view.setTag(holder);
        } else {
            view = mHashMap.get(groupPosition * 100000 + childPosition);
            holder = (ChildViewHolder) view.getTag();
        }

        holder.mLl_area.setBackgroundResource(R.drawable.listview_bg_selector);
        // Every bind of a cached or new view resets the text, checked state and listener, because
        // the cached view may have been shown for a different bean.
        final ColleagueStoresBean bean = childList.get(groupPosition).get(childPosition);
        holder.mTv_name.setText(bean.name);
        holder.mCb.setOnCheckedChangeListener(null);
        // The checked state comes from the shared MyApp.selectList and not from the view, so a
        // tick survives rebinding and refreshData.
        if (MyApp.selectList.contains(bean.id)) {
            // setChecked runs with no listener attached, so rebinding fires no callback.
            holder.mCb.setChecked(true);
        } else {
            holder.mCb.setChecked(false);
        }
        holder.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The contains checks keep each id in selectList at most once, and avoid a removal
                // when the id is absent.
                if (isChecked) {
                    if (!MyApp.selectList.contains(bean.id)) {
                        MyApp.selectList.add(bean.id);
                    }
                } else {
                    if (MyApp.selectList.contains(bean.id)) {
                        MyApp.selectList.remove(bean.id);
                    }
                }

                // The flag becomes true only if every id in allChildIds is selected, and the loop
                // stops at the first missing id. For example, with allChildIds [a,b,c] and
                // selection {a,c}: i=0 sets true, then i=1 finds b missing, sets false and breaks.
                for (int i = 0; i < allChildIds.size(); i++) {
                    if (!MyApp.selectList.contains(allChildIds.get(i))) {
                        allFlag = false;
                        break;
                    } else {
                        allFlag = true;
                    }
                }
                // The same map instance goes to the listener each time, so a listener that keeps
                // it will see later updates.
                map.put("type", allFlag);
                /**
                 * 把全选状态传给监听器
                 */
                listener.onClick(null, map);
            }
        });

        // The last child of a group shows the full-width divider, and every other child shows the
        // partial one.
        if (childPosition == childList.get(groupPosition).size() - 1) {
            holder.mLine_whole.setVisibility(View.VISIBLE);
        } else {
            holder.mLine_part.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Widgets of a child row, stored as the view's tag so a cached row can be rebound without new
     * lookups.
     */
    public class ChildViewHolder {
        LinearLayout mLl_area;
        TextView mTv_name;
        public CheckBox mCb;
        View mLine_part, mLine_whole;
    }


    public class ParentViewHolder {
        LinearLayout llParent;
        ImageView ivIndicate;
        TextView tvParent;
    }
}
