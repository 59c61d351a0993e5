/*
 * Backs a two-level contact list: each title in parentList becomes a group row, and group index 1
 * takes its children from serGroupList, index 2 from massGUserList, and every other index from
 * colllist. The three refresh methods each swap one child list and redraw, while group rows show
 * the child count for indexes 0 to 2. Group rows are recycled through convertView, but child rows
 * are kept in mHashMap under a key built from both positions, so each child position keeps its own
 * inflated view for the adapter's lifetime. The group titles come only from the constructor and
 * are never replaced.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustMassGroupListBean;
import com.dorlarel.fmjiaju.widget.GlideRoundTransform;

import java.util.HashMap;
import java.util.List;

/**
 * 描述:同事列表的adapter
 */
public class ColleageListAdapter extends BaseExpandableListAdapter {
    private List<ColleagueUsersBean> colllist;//同事列表
    private List<ServiceGroupBean> serGroupList;//业务群列表
    private List<CustMassGroupListBean> massGUserList;//群发列表
    private List<String> parentList;//联系人一级列表名称
    private LayoutInflater mInflater;
    private BaseActivity activity;

    public ColleageListAdapter(List<String> groupList, List<ColleagueUsersBean> colllist,
                               List<ServiceGroupBean> serGroupList, List<CustMassGroupListBean> massGUserList, BaseActivity activity) {
        this.activity = activity;
        this.parentList = groupList;
        this.colllist = colllist;
        this.serGroupList = serGroupList;
        this.massGUserList = massGUserList;
        this.mInflater = LayoutInflater.from(activity);
        // The child-view cache must exist before the first getChildView call, which reads it
        // without a null check.
        this.mHashMap = new HashMap<Integer, View>();
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 1 counts service groups and group 2 counts mass-send groups; every other index,
        // including 0 and any index past 2, counts colleagues, so a group at index 3 would report
        // colllist.size() children.
        return groupPosition == 1 ? serGroupList.size() : groupPosition == 2 ? massGUserList.size()
                : colllist.size();
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same index-to-list mapping as getChildrenCount, so a child position that is
        // counted can also be fetched.
        return groupPosition == 1 ? serGroupList.get(childPosition) : groupPosition == 2 ? massGUserList.get(childPosition) : colllist.get(childPosition);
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
     * Each refresh keeps the caller's list reference, and the next draw reads it for both the
     * header counts and the child rows.
     */
    public void refreshCollChildData(List<ColleagueUsersBean> list) {
        this.colllist = list;
        notifyDataSetChanged();
    }

    public void refreshSerGroupChildData(List<ServiceGroupBean> list) {
        this.serGroupList = list;
        notifyDataSetChanged();
    }

    public void refreshMassGUserData(List<CustMassGroupListBean> list) {
        this.massGUserList = list;
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            holder = new ParentViewHolder();
            convertView = mInflater.inflate(R.layout.view_contact_group, null);
            holder.llParent = (LinearLayout) convertView.findViewById(R.id.contact_ll_parent);
            holder.tvParent = (TextView) convertView.findViewById(R.id.contact_tv_parent);
            holder.ivIndicate = (ImageView) convertView.findViewById(R.id.contact_iv_indicate);
            holder.tvCount = (TextView) convertView.findViewById(R.id.contact_tv_count);
            // params is taken once from the first inflated indicator and then shared by every
            // later group row; the margins of 23 and 3 are raw pixel values, as LayoutParams
            // margins always are.
            if (params == null) {
                params = (LinearLayout.LayoutParams) holder.ivIndicate
                        .getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 23;
                params.topMargin = 3;
            }
            holder.ivIndicate.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        // The arrow image follows the expanded state on every bind, because a recycled row may
        // last have shown the other state.
        if (!isExpanded) {
            holder.ivIndicate.setBackgroundResource(R.drawable.notextend);
        } else {
            holder.ivIndicate.setBackgroundResource(R.drawable.extend);
        }
        holder.llParent.setBackgroundResource(R.drawable.listview_bg_selector);
        String title = "";
        title = parentList.get(groupPosition);
        // A title of exactly "divide" turns the row into a blank separator: the arrow image is
        // cleared, the text emptied and the row made non-focusable.
        if (title.equals("divide")) {
            holder.ivIndicate.setBackground(new BitmapDrawable());
            holder.tvParent.setText("");
            holder.llParent.setFocusable(false);
        } else {
            holder.tvParent.setText(title);
        }
        // The switch sets count text only for indexes 0 to 2, each reading the current size of its
        // list, for example "12" when colllist holds twelve colleagues.
        holder.tvCount.setVisibility(View.VISIBLE);
        switch (groupPosition) {
            case 0:
                holder.tvCount.setText(colllist.size() + "");
                break;
            case 1:
                holder.tvCount.setText(serGroupList.size() + "");
                break;
            case 2:
                holder.tvCount.setText(massGUserList.size() + "");
                break;
        }

        return convertView;
    }

    private HashMap<Integer, View> mHashMap;
    private LinearLayout.LayoutParams params;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view;
        // The cache key puts the group in the high digits, so group 2, child 7 maps to 200007;
        // convertView is not used, and a cached view is returned and rebound instead of being
        // inflated again.
        if (mHashMap.get(groupPosition * 100000 + childPosition) == null) {
            holder = new ChildViewHolder();
            view = mInflater.inflate(R.layout.item_colleage_listview, null);
            holder.llChild = (LinearLayout) view.findViewById(R.id.ll_item_colleage);
            holder.headImage = (ImageView) view.findViewById(R.id.iv_head_colleage);
            holder.name = (TextView) view.findViewById(R.id.tv_name_colleage);
            holder.joinTime = (TextView) view.findViewById(R.id.tv_jointime_colleage);
            holder.enterTime = (TextView) view.findViewById(R.id.tv_entertime_colleage);
            holder.imageWeinxin = (ImageView) view.findViewById(R.id.iv_weixin_colleage);
            holder.topLine = view.findViewById(R.id.top_line);
            view.setTag(holder);
            mHashMap.put(groupPosition * 100000 + childPosition, view);
        } else {
            view = mHashMap.get(groupPosition * 100000 + childPosition);
            holder = (ChildViewHolder) view.getTag();
        }
        // Only the first child of each group shows the top divider line.
        if (childPosition == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        holder.llChild.setBackgroundResource(R.drawable.listview_bg_selector);
        // Binding is chosen by both the group index and a non-empty list; group 0 loads the head
        // image through Glide with a rounded transform of radius 5, falls back to error_head on
        // failure, and shows the colleague's post in the enterTime view.
        if (colllist.size() > 0 && groupPosition == 0) {
            ColleagueUsersBean bean = colllist.get(childPosition);
            Glide.with(activity).load(bean.head).transform(new BitmapTransformation[]{new GlideRoundTransform(activity, 5)}).error(R.drawable.error_head).into(holder.headImage);
            holder.name.setText(bean.name);
            //职位赋值
            holder.joinTime.setVisibility(View.GONE);
            holder.enterTime.setText(bean.post);
        } else if (serGroupList.size() > 0 && groupPosition == 1) {
            ServiceGroupBean bean = serGroupList.get(childPosition);
            // A service group whose name contains 专属服务组 gets the custservicegroup icon; all other
            // service groups get the collgroup icon.
            if (bean.name.contains("专属服务组")) {
                holder.headImage.setBackgroundResource(R.drawable.custservicegroup);
            } else {
                holder.headImage.setBackgroundResource(R.drawable.collgroup);
            }
            holder.name.setText(bean.name);
            holder.joinTime.setVisibility(View.GONE);
        } else if (massGUserList.size() > 0 && groupPosition == 2) {
            CustMassGroupListBean bean = massGUserList.get(childPosition);
            // Every mass-send group row uses the same icon and shows only the name.
            holder.headImage.setBackgroundResource(R.drawable.mass_send_group);
            holder.name.setText(bean.name);
            holder.joinTime.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children can be selected, whichever group they belong to.
        return true;
    }

    public class ParentViewHolder {
        public TextView tvCount;
        LinearLayout llParent;
        TextView tvParent;
        ImageView ivIndicate;
    }

    private class ChildViewHolder {
        LinearLayout llChild;
        ImageView headImage;
        TextView name;
        TextView joinTime;
        TextView enterTime;
        ImageView imageWeinxin;
        View topLine;
    }
}
