/*
 * Keeps two lists: the caller's conversationList, which it only reads, and shownList, a filtered
 * copy rebuilt on each notifyDataSetChanged. Every adapter call works on shownList, so the
 * positions given to DeleteMenu and setSlidePosition are shown-list positions. setFilter rebuilds
 * the copy, while setSlidePosition and setUnreadCounts leave it unchanged. Rows are built in code
 * once and reused through a ViewHolder kept in the row's tag, and getView resets every field so a
 * reused row keeps nothing from its last conversation.
 */
package com.easemob.seceaseui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.domain.EaseUser;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.EaseDateUtils;
import com.easemob.seceaseui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Rows of the conversation list: avatar, name, unread count, last message and its time, and a
 * delete button shown on the row slid open. It shows the list it was given as it was at the last
 * notifyDataSetChanged(), keeping the conversations whose name contains the filter text.
 */
public class EaseConversationAdapater extends BaseAdapter {

    /** Told which row's delete button was clicked. */
    public interface DeleteMenu {
        /**
         * position indexes the filtered rows, so with a filter set it can differ from the index in
         * the caller's list; getItem(position) gives the matching conversation.
         */
        void onDelete(int position);
    }

    private final Context context;
    /**
     * Owned by the caller; changes to it show only after notifyDataSetChanged.
     */
    private final List<EMConversation> conversationList;
    private List<EMConversation> shownList = new ArrayList<EMConversation>();
    /**
     * Keyed by user name, the same key getView looks up; null means there are no overrides.
     */
    private Map<String, Integer> unreadCounts;
    private CharSequence filterText;
    private int slidePosition = -1;
    private DeleteMenu deleteMenu;

    public EaseConversationAdapater(Context context, List<EMConversation> conversationList) {
        this.context = context;
        this.conversationList = conversationList;
        // Fills shownList before the first getCount; without this call the list would look empty
        // until the caller refreshed it.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversationList) {
            // A null or empty filter keeps everything. Otherwise the shown name or the user name
            // must contain the filter, so the filter "sys" keeps the system conversation even
            // though it is shown under its fixed title.
            if (TextUtils.isEmpty(filterText) || getName(conversation).contains(filterText)
                    || conversation.getUserName().contains(filterText)) {
                list.add(conversation);
            }
        }
        // The finished list is swapped in whole, and only then are observers told.
        shownList = list;
        super.notifyDataSetChanged();
    }

    public void setDeleteMenu(DeleteMenu deleteMenu) {
        this.deleteMenu = deleteMenu;
    }

    /** Counts to show instead of the conversation's own, by conversation name. */
    public void setUnreadCounts(Map<String, Integer> unreadCounts) {
        // Takes effect when rows are next drawn; nothing is refreshed here.
        this.unreadCounts = unreadCounts;
    }

    public void setFilter(CharSequence filterText) {
        this.filterText = filterText;
        notifyDataSetChanged();
    }

    /** The row whose delete button shows; -1: none. */
    public void setSlidePosition(int position) {
        slidePosition = position;
        // Calls the base method directly, so the filtered list is kept and only the rows are
        // redrawn; the position is not remapped when the filter later changes.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public EMConversation getItem(int position) {
        return shownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change with the filter.
        return position;
    }

    /** The name a conversation is shown under. */
    private String getName(EMConversation conversation) {
        String username = conversation.getUserName();
        // Three reserved user names get fixed titles instead of a user or group lookup.
        if ("system".equals(username)) {
            return "系统通知";
        } else if ("todo".equals(username)) {
            return "待办提醒";
        } else if ("track".equals(username)) {
            return "足迹提醒";
        } else if (conversation.isGroup()) {
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            // A group missing from the group manager is shown under its id.
            return group != null ? group.getGroupName() : username;
        }
        EaseUser user = EaseUserUtils.getUserInfo(username);
        // Falls back to the user name when no user info or nickname is found.
        return user != null && user.getNick() != null ? user.getNick() : username;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build();
        } else {
            // Reused rows carry their holder in the tag that build sets.
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = getItem(position);
        String username = conversation.getUserName();

        holder.name.setText(getName(conversation));
        if (conversation.isGroup()) {
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            // Picks the avatar from the owner's first letter; a group that is not found or has no
            // owner gets collgroup.
            holder.avatar.setImageResource(group != null && group.getOwner() != null && group.getOwner().startsWith("c")
                    ? R.drawable.custservicegroup : R.drawable.collgroup);
        } else {
            EaseUserUtils.setUserAvatar(context, username, holder.avatar);
        }

        // An entry in unreadCounts wins even when it is 0: {u1=0} hides the badge even though the
        // conversation has unread messages.
        int unread = unreadCounts != null && unreadCounts.containsKey(username) ? unreadCounts.get(username)
                : conversation.getUnreadMsgCount();
        holder.unread.setText(String.valueOf(unread));
        // INVISIBLE keeps the badge's space, so the message text width does not change with the
        // count.
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);

        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            holder.message.setText(EaseCommonUtils.getMessageDigest(lastMessage, context));
            holder.time.setText(EaseDateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        } else {
            // Cleared so that a reused row does not show the previous conversation's message and
            // time.
            holder.message.setText("");
            holder.time.setText("");
        }

        // Set on every bind, so a reused row does not keep a delete button from its old position.
        holder.delete.setVisibility(position == slidePosition ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this row's shown-list position; with no DeleteMenu
        // set, the click does nothing.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteMenu != null) {
                    deleteMenu.onDelete(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView unread;
        TextView message;
        TextView time;
        TextView delete;

        View build() {
            int pad = EaseCommonUtils.dp2px(context, 10);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(EaseCommonUtils.dp2px(context, 64));
            // Children cannot take focus, so the row itself stays the focusable list item.
            row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            avatar = new ImageView(context);
            avatar.setId(R.id.avatar);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = EaseCommonUtils.dp2px(context, 46);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(size, size);
            avatarParams.setMargins(pad, pad, pad, pad);
            row.addView(avatar, avatarParams);

            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(0, 0, pad, 0);
            LinearLayout top = new LinearLayout(context);
            name = text(R.id.name, 16, Color.BLACK);
            // Width 0 with weight 1 gives the name all the space left beside the time.
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            time = text(R.id.time, 12, Color.GRAY);
            top.addView(time);
            column.addView(top);
            LinearLayout bottom = new LinearLayout(context);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            message = text(R.id.message, 14, Color.GRAY);
            message.setEllipsize(TextUtils.TruncateAt.END);
            bottom.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unread = text(R.id.unread_msg_number, 12, Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(EaseCommonUtils.dp2px(context, 18));
            unread.setPadding(pad / 3, 0, pad / 3, 0);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(Color.RED);
            // A corner radius of pad (10dp) rounds the badge into a pill or a circle.
            dot.setCornerRadius(pad);
            unread.setBackgroundDrawable(dot);
            bottom.addView(unread);
            column.addView(bottom);
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            delete = text(R.id.delete, 16, Color.WHITE);
            delete.setText("删除");
            delete.setGravity(Gravity.CENTER);
            delete.setBackgroundColor(Color.RED);
            row.addView(delete, new LinearLayout.LayoutParams(EaseCommonUtils.dp2px(context, 72),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            row.setTag(this);
            return row;
        }

        private TextView text(int id, int sizeSp, int color) {
            TextView view = new TextView(context);
            view.setId(id);
            // The one-argument setTextSize reads the size in sp.
            view.setTextSize(sizeSp);
            view.setTextColor(color);
            view.setSingleLine(true);
            return view;
        }
    }
}
