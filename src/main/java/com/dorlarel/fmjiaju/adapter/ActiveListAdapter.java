/*
 * Feeds a ranked customer list to a ListView. Each row shows a 1-based rank, a cached head image,
 * a display name and a contact count ending in 次. The caller's list order is the ranking.
 * refreshData swaps in a whole new list and calls notifyDataSetChanged, so the list view asks
 * getCount and getView again. Rows reuse the ViewHolder kept in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户活跃榜：排名、头像、客户名称和联系次数
 */
public class ActiveListAdapter extends BaseAdapter {
    private List<CustomerBean> list;
    private BaseActivity activity;

    public ActiveListAdapter(BaseActivity activity, List<CustomerBean> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<CustomerBean>() : list;
        this.activity = activity;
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
        // The row id is just the position, so ids follow list order and change when refreshData
        // reorders the list.
        return position;
    }

    public void refreshData(List<CustomerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerBean bean = list.get(position);
        ViewHolder holder;
        // Child views are looked up only when the list view has no recycled row to give. A
        // recycled row already carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_hero_list);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank comes from the position, not from any bean field. For example, position 0 shows
        // 1 and position 9 shows 10.
        holder.rank.setText((position + 1) + "");
        BitmapHelp.setRectCacheHeadImage(activity, bean.openHead, holder.headimage);
        // 没有备注名时显示微信昵称
        holder.name.setText(TextUtils.isEmpty(bean.name) ? bean.openName : bean.name);
        // A null or empty count shows as 0次, and a count of "12" shows as 12次.
        holder.count.setText((TextUtils.isEmpty(bean.count) ? "0" : bean.count) + "次");
        // Both dividers are set on every bind, because a recycled row keeps whatever visibility it
        // had before.
        holder.line_part.setVisibility(View.VISIBLE);
        holder.line_whole.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Finds the six row views once per inflated row. The contact count is written into the
     * tv_money view of the shared layout.
     */
    class ViewHolder {
        public TextView rank;
        public ImageView headimage;
        public TextView name;
        public TextView count;
        public View line_part;
        public View line_whole;

        ViewHolder(View convertView) {
            rank = (TextView) convertView.findViewById(R.id.tv_rank_hero_list);
            headimage = (ImageView) convertView.findViewById(R.id.iv_headimage_hero_list);
            name = (TextView) convertView.findViewById(R.id.tv_name_hero_list);
            count = (TextView) convertView.findViewById(R.id.tv_money_hero_list);
            line_part = convertView.findViewById(R.id.line_part_item_hero_list);
            line_whole = convertView.findViewById(R.id.line_whole_item_hero_list);
        }
    }
}
