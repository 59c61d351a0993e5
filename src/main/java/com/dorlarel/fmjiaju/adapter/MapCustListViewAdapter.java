/*
 * Shows a ranked list of MapBean entries in item_hero_list rows, where the last element serves as
 * a totals row. getView reuses holders through the view tag, numbers every other row from 1 and
 * shows its name, head image and customer count. The last row hides rank, head and name and shows
 * the total instead. refreshData swaps the list and redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MapBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 地图搜索列表adapter
 */

public class MapCustListViewAdapter extends BaseAdapter {
    private List<MapBean> list;
    private BaseActivity activity;

    public MapCustListViewAdapter(BaseActivity activity, List<MapBean> list) {
        this.list = list == null ? new ArrayList<MapBean>() : list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Stores the new list directly and calls notifyDataSetChanged; the last element of that list
     * becomes the totals row.
     */
    public void refreshData(List<MapBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        MapBean bean = list.get(i);
        if (view == null) {
            view = UIUtils.inflate(R.layout.item_hero_list);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //隐藏姓名头像那，显示总人数
        if (i == list.size() - 1) {
            // INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
            holder.rank.setVisibility(View.INVISIBLE);
            holder.headimage.setVisibility(View.INVISIBLE);
            holder.name.setVisibility(View.INVISIBLE);
            holder.money.setText("合计：" + bean.custNumber + "位");
            holder.line_part.setVisibility(View.GONE);
            holder.line_whole.setVisibility(View.VISIBLE);
        } else {
            // Each view's visibility is restored here because a recycled totals row would
            // otherwise keep them hidden.
            holder.rank.setVisibility(View.VISIBLE);
            holder.headimage.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.line_part.setVisibility(View.VISIBLE);
            holder.line_whole.setVisibility(View.GONE);
            holder.rank.setText((i + 1) + "");
            holder.name.setText(bean.name);
            // Head image loading goes through BitmapHelp with the activity as context.
            BitmapHelp.setRectCacheHeadImage(activity, bean.head, holder.headimage);
            holder.money.setText(bean.custNumber + "位");
        }
        return view;
    }

    class ViewHolder {
        public TextView rank;
        public ImageView headimage;
        public TextView name;
        public TextView money;
        public View line_part;
        public View line_whole;

        ViewHolder(View view) {
            rank = (TextView) view.findViewById(R.id.tv_rank_hero_list);
            headimage = (ImageView) view.findViewById(R.id.iv_headimage_hero_list);
            name = (TextView) view.findViewById(R.id.tv_name_hero_list);
            money = (TextView) view.findViewById(R.id.tv_money_hero_list);
            line_part = view.findViewById(R.id.line_part_item_hero_list);
            line_whole = view.findViewById(R.id.line_whole_item_hero_list);
        }
    }
}
