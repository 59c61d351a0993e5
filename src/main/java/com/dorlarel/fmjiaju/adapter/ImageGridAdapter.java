/*
 * Binds ImageItem entries to grid cells. Each cell shows the image and, when item.isSelected is
 * true, a check icon. Loading goes through the activity's ImageDisplayer instance, which gets both
 * the thumbnail and the source path. Selection lives on the items, so toggling isSelected and
 * calling notifyDataSetChanged updates the grid.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.image.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格：每格显示图片，item.isSelected 时显示选中图标
 */
public class ImageGridAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<ImageItem> list;

    public ImageGridAdapter(BaseActivity activity, List<ImageItem> list) {
        this.activity = activity;
        // A null list becomes empty, so the grid shows no cells.
        this.list = list == null ? new ArrayList<ImageItem>() : list;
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
            convertView = UIUtils.inflate(R.layout.item_image_grid);
            vh = new ViewHolder();
            vh.mIv_image = (ImageView) convertView.findViewById(R.id.iv_image_item_image_grid);
            vh.mIv_check = (ImageView) convertView.findViewById(R.id.iv_check_item_image_grid);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ImageItem item = list.get(position);
        // The scale type is set on every bind, so the image is center-cropped to fill the cell.
        vh.mIv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both paths are passed, and ImageDisplayer decides which one to show.
        ImageDisplayer.getInstance(activity).displayBmp(vh.mIv_image, item.thumbnailPath, item.sourcePath);
        // GONE is used for unselected items and set on every bind, so a reused cell drops an
        // earlier check.
        vh.mIv_check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView mIv_image;
        ImageView mIv_check;
    }
}
