/*
 * Shows the TuikeListBean rows of a detail screen, one per list item. Each row has a circular head
 * image, name, creation date, invite count and order count. The constructor turns a null list into
 * an empty one. refreshData swaps the backing list and redraws, and getView reuses row views
 * through a ViewHolder kept in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.TuikeListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推客详情界面列表Adapter
 */
public class TuikeInfoAdapter extends BaseAdapter {

    private List<TuikeListBean> list;
    private BaseActivity activity;

    public TuikeInfoAdapter(BaseActivity act, List<TuikeListBean> l) {
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
        list = l == null ? new ArrayList<TuikeListBean>() : l;
        activity = act;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Replaces the list by reference and tells the list view to rebind its visible rows.
     */
    public void refreshData(List<TuikeListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TuikeListBean bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row is inflated and its views looked up once. Recycled rows get their
            // holder back from the tag.
            convertView = UIUtils.inflate(R.layout.item_tuike_info);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_tuike_info);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_tuike_info);
            holder.date = (TextView) convertView.findViewById(R.id.tv_entertime_add);
            holder.custnum = (TextView) convertView.findViewById(R.id.tv_custnum_tuike_info);
            holder.ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum_tuike_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The activity is passed so BitmapHelp can load openHead into the view as a circle.
        BitmapHelp.setCircleImage(activity, bean.openHead, holder.headImage);
        holder.name.setText(bean.openName);
        holder.date.setText(bean.createDate);
        // Appending "" turns each count into a String, so setText gets a CharSequence. An int
        // passed directly would select the setText overload that reads it as a string resource id.
        holder.custnum.setText(bean.inviteCount+"");
        holder.ordernum.setText(bean.orderCount+"");

        return convertView;
    }

    class ViewHolder {
        //成员变量会在inflate布局时进行初始化
        public ImageView headImage;
        public TextView name;
        public TextView date;
        public TextView custnum;
        public TextView ordernum;
    }
}
