/*
 * Shows product photos in a list, one image per PhotoPathBean. Each getView asks BitmapHelp to
 * cache the path to disk, then loads it with Glide into the row's ImageView. The request is sized
 * to the display width and height and caches all variants on disk. Rows are recycled through
 * convertView with a one-field holder.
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
import com.dorlarel.fmjiaju.bean.CaseProdInfoBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品图片列表 详情页图片列表ListView适配器
 */
public class ProInfoImageListViewAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<CaseProdInfoBean.PhotoPathBean> list;

    public ProInfoImageListViewAdapter(BaseActivity activity, List<CaseProdInfoBean.PhotoPathBean> list) {
        super();
        // A null list becomes an empty one so getCount returns 0. refreshData stores its argument
        // as given.
        this.list = list == null ? new ArrayList<CaseProdInfoBean.PhotoPathBean>() : list;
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

    public void refreshData(List<CaseProdInfoBean.PhotoPathBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The image work runs on every bind, including rebinds of recycled rows. Glide cancels any
        // earlier request on the same ImageView before starting the new one.
        ViewHolder holder;

        // Only the ImageView lookup happens once per inflated row. The image itself is set fresh
        // on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.item_case_detail_list);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_case_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //把图片缓存到本地
        BitmapHelp.setImageDiskCache(activity, list.get(position).photoPath);
        //通过Glide框架显示图片
        Glide.with(activity).load(list.get(position).photoPath).override(activity.getWindowManager().getDefaultDisplay().getWidth(),
                activity.getWindowManager().getDefaultDisplay().getHeight()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        return convertView;
    }

    /**
     * Holds the row's ImageView and is stored as the tag of the converted view.
     */
    class ViewHolder {
        public ImageView image;

    }
}
