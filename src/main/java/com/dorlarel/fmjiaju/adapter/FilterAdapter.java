/*
 * Shows a list of filter options, each with a title and a description. Instead of recycling
 * convertView, it keeps one inflated row per position in a public map. Once created, a row view
 * stays with its position for the adapter's lifetime. refreshData replaces the list, and the rows
 * already cached are rebound with the new titles and descriptions.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FilterBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterAdapter extends BaseAdapter {
    private List<FilterBean> list;
    private BaseActivity activity;
    /**
     * Maps each position to its inflated row. It is public, so code outside the adapter can reach
     * the row views, and refreshData does not clear it.
     */
    public HashMap<Integer, View> map;

    public FilterAdapter(BaseActivity activity, List<FilterBean> list) {

        // A null list becomes an empty list, so getCount returns 0.
        this.list = list==null?new ArrayList<FilterBean>():list;
        this.activity = activity;
        map=new HashMap<Integer, View>();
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

    public void refreshData(List<FilterBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder vh;
        FilterBean filterBean = list.get(position);
        // A position is inflated only once, and later calls return the same view. With many items,
        // the map holds a view for every position that has ever been shown.
        if (map.get(position)==null) {
            itemView = UIUtils.inflate(R.layout.item_filter_commodity);
            vh = new ViewHolder(itemView);
            itemView.setTag(vh);
            map.put(position, itemView);
        }else{
            itemView=map.get(position);
            vh = (ViewHolder) itemView.getTag();
        }

        vh.title.setText(filterBean.title);
        vh.des.setText(filterBean.des);
        return itemView;
    }

    public class ViewHolder {
        public TextView des;
        public TextView title;

        ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title_item_filter);
            des = (TextView) convertView.findViewById(R.id.tv_des_item_filter);
        }
    }
}
