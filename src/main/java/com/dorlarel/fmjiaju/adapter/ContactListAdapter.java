/*
 * Feeds an expandable contact list of customer groups and their customers, drawing each child with
 * a Glide-loaded rounded head image, a name and a status label. Group rows use the standard
 * convertView recycling, but the first view inflated for a position is also recorded in hashMap,
 * which getAdapterHashMap and getConvertView expose. Child rows are instead cached per position in
 * childHashMap and never recycled. refreshGroupData, refreshChildData and getSearchData replace
 * the data and call notifyDataSetChanged. refreshChildData also sets type, which switches child
 * labels between follow status and service-group status, and each child's delete text opens a
 * confirmation dialog through showDeleteDialog.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.seceaseui.widget.GlideRoundTransform;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Marks the class for API 16, matching the View.setBackground calls made below.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ContactListAdapter extends BaseExpandableListAdapter {
    private List<CustomerGroupBean> groupList;
    private List<ArrayList<CustomerBean>> childList;
    private LayoutInflater mInflater;
    /**
     * Group views recorded by the position they were first inflated for; a view that is later
     * recycled is not recorded again under its new position.
     */
    private HashMap<Integer, View> hashMap;
    private HashMap<Integer, View> childHashMap;
    private BaseActivity activity;
    private LockCustomerDao customerDao;
    /**
     * Screen name passed in with refreshChildData; the value Cust_ServiceGroupActivity makes child
     * labels show service-group status instead of follow status.
     */
    private String type;
    private LinearLayout.LayoutParams params;
    /**
     * Last dialog built by showDeleteDialog, read by its confirm button's listener at click time.
     */
    private AlertDialog dialog_delete;
    private boolean flag;


    public ContactListAdapter(List<CustomerGroupBean> group, List<ArrayList<CustomerBean>> child, BaseActivity activity) {
        this.groupList = group;
        this.childList = child;
        this.mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        customerDao = LockCustomerDao.getInstance(activity);
        hashMap = new HashMap<>();
        childHashMap = new HashMap<>();
    }


    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * Returns the live map itself, so callers see views inflated later.
     */
    public HashMap<Integer, View> getAdapterHashMap() {
        return hashMap;
    }

    /**
     * Precondition: getGroupView must already have inflated a view for this position, since
     * hashMap.get otherwise returns null and getTag would throw.
     */
    public ParentViewHolder getConvertView(int position) {
        return (ParentViewHolder) hashMap.get(position).getTag();
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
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
     * Only the children and the label mode change; the cached child views are rebound with the new
     * beans on the next draw.
     */
    public void refreshChildData(List<ArrayList<CustomerBean>> list, String type) {
        this.childList = list;
        this.type = type;
        notifyDataSetChanged();
    }

    public void refreshGroupData(List<CustomerGroupBean> list) {
        this.groupList = list;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list with one inner list per original group and keeps groups that end up empty,
     * so positions still line up with groupList. A customer stays if its name or mobile contains
     * data, so data "li" keeps a customer named "Lily". Every customer needs a non-null name and
     * mobile, because contains is called on both.
     */
    public void getSearchData(List<ArrayList<CustomerBean>> list, CharSequence data) {
        List<ArrayList<CustomerBean>> listData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<CustomerBean> listBeen = new ArrayList<>();
            for (int j = 0; j < list.get(i).size(); j++) {
                if (list.get(i).get(j).name.contains(data) || list.get(i).get(j).mobile.contains(data)) {
                    listBeen.add(list.get(i).get(j));
                }
            }
            listData.add(listBeen);
        }
        this.childList = listData;
        notifyDataSetChanged();
    }


    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        // Only a freshly inflated view goes into hashMap; a recycled convertView keeps its holder
        // but is not recorded again.
        if (convertView == null) {
            holder = new ParentViewHolder();

            convertView = mInflater.inflate(R.layout.view_contact_group, null);
            holder.llParent = (LinearLayout) convertView.findViewById(R.id.contact_ll_parent);
            holder.tvParent = (TextView) convertView.findViewById(R.id.contact_tv_parent);
            holder.ivIndicate = (ImageView) convertView.findViewById(R.id.contact_iv_indicate);
            holder.tvCount = (TextView) convertView.findViewById(R.id.contact_tv_count);

            // Params of the first inflated arrow get vertical centering, a 23 px left margin and a
            // 3 px top margin, and are then shared by every later group arrow.
            if (params == null) {
                params = (LinearLayout.LayoutParams) holder.ivIndicate.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 23;
                params.topMargin = 3;
            }
            holder.ivIndicate.setLayoutParams(params);
            convertView.setTag(holder);
            hashMap.put(groupPosition, convertView);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        // The arrow shows notextend for a collapsed group and extend for an expanded one.
        if (!isExpanded) {
            holder.ivIndicate.setBackgroundResource(R.drawable.notextend);
        } else {
            holder.ivIndicate.setBackgroundResource(R.drawable.extend);
        }
        holder.llParent.setBackgroundResource(R.drawable.listview_bg_selector);
        String title = groupList.get(groupPosition).groupname;
        // A group named "divide" acts as a blank separator: the arrow chosen above is replaced by
        // an empty bitmap background, the title is cleared and the row is made non-focusable.
        if (title.equals("divide")) {
            holder.ivIndicate.setBackground(new BitmapDrawable());
            holder.tvParent.setText("");
            holder.llParent.setFocusable(false);
        } else
            holder.tvParent.setText(title);

        // The count view is hidden for every group.
        holder.tvCount.setVisibility(View.GONE);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View itemView;

        // The key packs both positions: group 1, child 7 gives 10007. Keys stay distinct while
        // childPosition stays under 10000.
        if (childHashMap.get(groupPosition * 10000 + childPosition) == null) {
            holder = new ChildViewHolder();
            itemView = mInflater.inflate(R.layout.item_add_xlistview, null);
            holder.headImage = (ImageView) itemView.findViewById(R.id.iv_head_add);
            holder.name = (TextView) itemView.findViewById(R.id.tv_name_add);
            holder.enterTime = (TextView) itemView.findViewById(R.id.tv_entertime_add);
            holder.type = (TextView) itemView.findViewById(R.id.tv_type_add);
            holder.delete = (TextView) itemView.findViewById(R.id.tv_delete_add);
            holder.llCustomer = (LinearLayout) itemView.findViewById(R.id.ll_customer_area_add);
            holder.topLine = itemView.findViewById(R.id.contact_pic_top);
            itemView.setTag(holder);
            childHashMap.put(groupPosition * 10000 + childPosition, itemView);
        } else {
            itemView = childHashMap.get(groupPosition * 10000 + childPosition);
            holder = (ChildViewHolder) itemView.getTag();
        }

        holder.llCustomer.setBackgroundResource(R.drawable.listview_bg_selector);
        final CustomerBean user = childList.get(groupPosition).get(childPosition);

        // Loads the head image asynchronously through GlideRoundTransform with argument 5, and
        // shows error_head if the load fails.
        Glide.with(activity).load(LockImageUtils.getImageUrl(user.openHead)).transform(new GlideRoundTransform(activity, 5)).error(R.drawable.error_head).into(holder.headImage);


        // Falls back to openName when the customer has no name.
        if (TextUtils.isEmpty(user.name)) {
            holder.name.setText(user.openName);
        } else {
            holder.name.setText(user.name);
        }

        holder.enterTime.setVisibility(View.GONE);


        // attentionWechat 0, 1 and 2 select the offline-customer, following and unfollowed labels
        // with blue, green and gray styles. Any other value leaves the label as it was on this
        // cached view.
        if (!"Cust_ServiceGroupActivity".equals(type)) {
            if (user.attentionWechat == 0) {
                holder.type.setText(UIUtils.getString(R.string.offline_customer));
                holder.type.setBackground(UIUtils.getDrawable(R.drawable.border_blue_add));
                holder.type.setTextColor(UIUtils.getColor(R.color.add_blue));
            } else if (user.attentionWechat == 1) {
                holder.type.setText(UIUtils.getString(R.string.attention_service));
                holder.type.setBackground(UIUtils.getDrawable(R.drawable.border_green_add));
                holder.type.setTextColor(UIUtils.getColor(R.color.add_green));
            } else if (user.attentionWechat == 2) {
                holder.type.setText(UIUtils.getString(R.string.cancel_attention_service));
                holder.type.setBackground(UIUtils.getDrawable(R.drawable.border_gray_add));
                holder.type.setTextColor(UIUtils.getColor(R.color.add_gray));
            }
        } else {
            CommonUtils.LogPrint(user.name + "的isChatGroup：==" + user.isChatGroup);
            // For isChatGroup 1, scans every group held by EMGroupManager and keeps the id of the
            // last one whose owner equals the customer's ringUserName. Only a found id sets the
            // gray label text; otherwise the label keeps its earlier text.
            if (1 == user.isChatGroup) {
                String groupId = "";
                List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
                for (EMGroup g : groups) {
                    if (user.ringUserName.equals(g.getOwner())) {
                        groupId = g.getGroupId();
                    }
                }
                if (!TextUtils.isEmpty(groupId)) {
                    holder.type.setText("已有服务组");
                    holder.type.setTextColor(UIUtils.getColor(R.color.gray_normal));
                }
            } else if (0 == user.isChatGroup) {
                holder.type.setText("");
            }
        }


        // The listener is set again on each bind, so it carries the positions of the row currently
        // shown.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(groupPosition, childPosition);
            }
        });
        // Only the first child of each group shows the top divider line.
        if (childPosition == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        return itemView;
    }

    /*
     * 是否选中childView
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ParentViewHolder {
        LinearLayout llParent;
        TextView tvParent;
        ImageView ivIndicate;
        public TextView tvCount;
    }

    private class ChildViewHolder {
        ImageView headImage;
        TextView  name;
        TextView enterTime;
        public TextView type;
        public TextView delete;
        LinearLayout llChild;
        public LinearLayout llCustomer;
        View topLine;
    }

    /**
     * Builds a confirmation dialog whose cancel button only closes it. dialog_delete is assigned
     * below, before show, so the confirm listener cancels this dialog when it is clicked.
     */
    public void showDeleteDialog(final int groupPosition, final int childposition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确认删除客户？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog_delete.cancel();

            }
        });

        dialog_delete = builder.create();
        dialog_delete.show();
    }

}
