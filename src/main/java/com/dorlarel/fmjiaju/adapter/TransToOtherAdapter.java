/*
 * Backs a two-level expandable list of people and chats that a piece of content can be forwarded
 * or shared to. Headers come from groupList and rows from childList, and the two are matched by
 * index. The header index also sets the meaning of each row: index 1 rows are chat groups looked
 * up in EMGroupManager, index 2 rows use a mass-send icon, and every other index loads a head
 * image with Glide. Tapping a row opens ChatActivity for that row's chatId and then finishes the
 * hosting activity. Call setMsgId or setData before any row is tapped, because the click handler
 * reads those fields when it builds the Intent.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.seceaseui.widget.GlideRoundTransform;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.SharePersonBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.chat.ShareToOtherActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发给其他用户的adapter
 */
public class TransToOtherAdapter extends BaseExpandableListAdapter {

    /**
     * Header titles. getChildrenCount indexes childList with the same position, so childList needs
     * at least as many entries as this list has.
     */
    private List<String> groupList;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ArrayList<SharePersonBean>> childList;
    private Context mContext;
    /**
     * Taken from the first inflated indicator and adjusted once. The same instance is then applied
     * to every indicator inflated later.
     */
    private LinearLayout.LayoutParams params;

    /**
     * 素材内容
     */
    private String data;
    /**
     * Sent as "forward_msg_id" only when shareType is "trans"; otherwise data is sent as "content".
     */
    private String msgid;
    /**
     * Only the exact value "trans" forwards msgid. Any other value, null included, sends data
     * instead, because "trans".equals(null) is false.
     */
    private String shareType;

    /**
     * Both lists are kept as references, not copies. Changes the caller makes to them show up on
     * the next redraw.
     */
    public TransToOtherAdapter(List<String> groupList, ArrayList<ArrayList<SharePersonBean>> childList, Context mContext, String shareType) {
        this.groupList = groupList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.childList = childList;
        this.mContext = mContext;
        this.shareType = shareType;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each row list belongs to the header at the same index. For example, childList.get(1)
        // holds the chat groups that header 1 displays.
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

    /**
     * Holds the content sent as the "content" extra when shareType is not "trans".
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setMsgId(String msgId) {
        this.msgid = msgId;
    }
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. That is why hasStableIds returns false: an id does not follow
        // an item when the lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 父项的视图
     *
     * @param groupPosition 父项的位置
     * @param isExpanded    父项是否展开
     * @param convertView   可复用的父项视图
     * @param parent        父容器
     * @return 父项视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder = null;
        if (convertView == null) {
            holder = new ParentViewHolder();
            // Inflated without a parent. The LinearLayout params the layout declares for the
            // indicator are then adjusted by hand just below.
            convertView = mLayoutInflater.inflate(R.layout.view_contact_group, null);
            holder.llParent = (LinearLayout) convertView.findViewById(R.id.contact_ll_parent);
            holder.tvParent = (TextView) convertView.findViewById(R.id.contact_tv_parent);
            holder.ivIndicate = (ImageView) convertView.findViewById(R.id.contact_iv_indicate);
            // Only the first inflation reads and changes the params: it centres the arrow
            // vertically and sets a 15px left margin. Later views reuse that result.
            if (params == null) {
                params = (LinearLayout.LayoutParams) holder.ivIndicate.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 15;
            }
            holder.ivIndicate.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled header view may still show another group's
        // expanded or collapsed arrow.
        if (!isExpanded) {
            holder.ivIndicate.setBackgroundResource(R.drawable.notextend);
        } else {
            holder.ivIndicate.setBackgroundResource(R.drawable.extend);
        }

        holder.llParent.setBackgroundResource(R.drawable.listview_bg_selector);
        holder.tvParent.setText(groupList.get(groupPosition));

        return convertView;
    }

    /**
     * 子项的视图
     *
     * @param groupPosition 父项的位置
     * @param childPosition 子项的位置
     * @param isLastChild   子项是否为最后一项
     * @param convertView   可复用的子项视图
     * @param parent        父容器
     * @return 子项视图
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final SharePersonBean bean = childList.get(groupPosition).get(childPosition);
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_contact_pic_child, null);
            holder.llChild = (LinearLayout) convertView.findViewById(R.id.contact_pic_ll);
            holder.ivUserIcon = (ImageView) convertView.findViewById(R.id.contact_pic_iv_headimg);
            holder.tvChild = (TextView) convertView.findViewById(R.id.contact_pic_tv_name);
            holder.tvDescribe = (TextView) convertView.findViewById(R.id.contact_pic_tv_describe);
            holder.topLine = convertView.findViewById(R.id.contact_pic_top);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.llChild.setBackgroundResource(R.drawable.listview_bg_selector);
        final SharePersonBean user = childList.get(groupPosition).get(childPosition);
        holder.tvChild.setText(user.getName());
        // For index 1, the row's chatId is looked up as an Easemob group. An owner id beginning
        // with "y" picks the collgroup icon; any other owner picks custservicegroup.
        if (groupPosition == 1) {
            EMGroup group = EMGroupManager.getInstance().getGroup(bean.getChatId());
            if (group.getOwner().startsWith("y")) {
                holder.ivUserIcon.setImageResource(R.drawable.collgroup);
            } else {
                holder.ivUserIcon.setImageResource(R.drawable.custservicegroup);
            }
        } else if (groupPosition == 2) {
            holder.ivUserIcon.setImageResource(R.drawable.mass_send_group);
        } else {
            // Other indexes load headUrl into the icon. The disk cache keeps every form of the
            // image, error_head shows while loading, and GlideRoundTransform is applied with 5.
            Glide.with(mContext).
                    load(user.getHeadUrl()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.error_head).
                    transform(new GlideRoundTransform(mContext, 5)).
                    into(holder.ivUserIcon);
        }
        // Only the first row under each header shows the top divider. Both branches set visibility
        // so a recycled row does not keep the old state.
        if (childPosition == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // A new listener is set on every bind. It captures this bind's bean and groupPosition, so
        // a recycled row never opens the previous row's chat.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chatType is 2 for index 1 groups and 1 everywhere else. Index 2 also adds the
                // custMassGroup extra. The two branches differ only in which payload extra they
                // add.
                if ("trans".equals(shareType)) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", bean.getChatId());
                    if (groupPosition == 1) {//群
                        intent.putExtra("chatType", 2);
                    } else if (groupPosition == 2) {//客户群
                        intent.putExtra("chatType", 1);
                        intent.putExtra("custMassGroup", "custMassGroup");
                    } else {//好友
                        intent.putExtra("chatType", 1);
                    }
                    intent.putExtra("forward_msg_id", msgid);
                    // The cast assumes the adapter was built with a ShareToOtherActivity as its
                    // Context. That activity is finished right after the chat screen starts.
                    mContext.startActivity(intent);
                    ((ShareToOtherActivity) mContext).finish();
                } else {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", bean.getChatId());
                    if (groupPosition == 1) {//群
                        intent.putExtra("chatType", 2);
                    } else if (groupPosition == 2) {//客户群
                        intent.putExtra("chatType", 1);
                        intent.putExtra("custMassGroup", "custMassGroup");
                    } else {//好友
                        intent.putExtra("chatType", 1);
                    }
                    intent.putExtra("content", data);
                    mContext.startActivity(intent);
                    ((ShareToOtherActivity) mContext).finish();
                }
            }
        });
        return convertView;
    }

    /**
     * 子项是否可选中
     *
     * @param groupPosition 父项位置
     * @param childPosition 子项位置
     * @return 始终为false
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child counts as selectable, so taps reach rows only through the OnClickListener set
        // in getChildView.
        return false;
    }

    /**
     * Caches the header's views in the convertView tag so findViewById runs only once per inflated
     * header.
     */
    class ParentViewHolder {
        ImageView ivIndicate;//指示箭头
        LinearLayout llParent;//父项布局
        TextView tvParent;//父项描述
    }

    /**
     * Caches the row's views. tvDescribe is looked up but getChildView never writes to it.
     */
    public class ChildViewHolder {
        ImageView ivUserIcon;//头像
        LinearLayout llChild;//子项布局
        TextView tvChild;//子项名称
        TextView tvDescribe;//子项描述
        View topLine;//分割线
    }
}
