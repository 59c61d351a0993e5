/*
 * Binds ChildItem entries to two-column rows, with item.year in the year view and item.text in the
 * price view. A null list becomes empty. Rows reuse a ViewHolder kept in the view tag, so each
 * view is looked up only once.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.ChildItem;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 以往价格列表：每行显示年代和价格
 */
public class ShowFormerPriceAdapter extends BaseAdapter {
    private List<ChildItem> list;

    public ShowFormerPriceAdapter(List<ChildItem> list) {
        // A null list becomes empty, so getCount returns 0.
        this.list = list == null ? new ArrayList<ChildItem>() : list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_show_former_price);
            vh = new ViewHolder();
            vh.mTv_year = (TextView) convertView.findViewById(R.id.tv_year_item_show_former_price);
            vh.mTv_price = (TextView) convertView.findViewById(R.id.tv_price_item_show_former_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ChildItem item = list.get(position);
        // Year and price are set on every bind, so a recycled row never shows an earlier item's
        // text.
        vh.mTv_year.setText(item.year);
        // The price column shows ChildItem.text as given, with no formatting here.
        vh.mTv_price.setText(item.text);
        return convertView;
    }

    /**
     * Holds the two column views, found once per inflated row.
     */
    class ViewHolder {
        TextView mTv_year;
        TextView mTv_price;
    }
}
