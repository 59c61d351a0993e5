/*
 * Shows a vertical list of images, one per row. Each string in the list is handed to Glide as the
 * source to load into that row's ImageView. refreshData replaces the list and redraws. Rows reuse
 * a ViewHolder kept in the view tag.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页图片列表ListView适配器，每行一张图片（图片地址）
 */
public class CaseDetailListViewAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<String> list;

    public CaseDetailListViewAdapter(BaseActivity activity, List<String> list) {
        super();
        // A null list becomes empty, so getCount returns 0.
        this.list = list == null ? new ArrayList<String>() : list;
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
        return position;
    }

    /**
     * Replaces the list reference and redraws every visible row from the new entries.
     */
    public void refreshData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.item_case_detail_list);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_case_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide is bound to the activity, so loads follow its lifecycle. DiskCacheStrategy.ALL
        // keeps images on disk. Loading into a recycled ImageView replaces the request it held
        // before.
        Glide.with(activity).load(list.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        return convertView;
    }

    /**
     * Keeps the row's single ImageView so a recycled row skips the lookup.
     */
    class ViewHolder {
        public ImageView image;
    }
}
