/*
 * Adapts a list of ProjectListBean cases to rows with an image, name and mark, in one of two item
 * layouts chosen by type. refreshData replaces both the list and type and notifies the view;
 * setLayoutResource changes only type, without a redraw. Because the int field defaults to 0, the
 * full-size layout and direct Glide loading apply until another type is set.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ProjectListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CasexListViewAdapter extends BaseAdapter {

    private List<ProjectListBean> list;

    private BaseActivity activity;
    private int type; // 0: full-size first layout, otherwise the normal item layout

    public CasexListViewAdapter(BaseActivity activity, List<ProjectListBean> list) {
        super();
        if (list == null) {
            list = new ArrayList<>();
        }
        this.activity = activity;
        this.list = list;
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

    public void refreshData(int type, List<ProjectListBean> list) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectListBean bean = list.get(position);
        ViewHolder viewHolder;
        // The layout is picked only when a fresh view is inflated. A recycled convertView keeps
        // the layout it was first built with, even if type has changed since. Both layouts must
        // carry the three view ids the ViewHolder looks up.
        if (convertView == null) {
            if (type == 0) {
                convertView = UIUtils.inflate(R.layout.item_case_first_xlistview_content);
            } else {
                convertView = UIUtils.inflate(R.layout.item_case_xlistview_content);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This call gets the raw img2 value, while both loading paths below pass it through
        // LockImageUtils.getImageUrl first.
        BitmapHelp.setImageDiskCache(activity, bean.img2);
        if (type == 0) {
            // For type 0 the image is requested at the display's full width and height. The
            // default image shows while it loads, and Glide keeps every cache form on disk.
            Glide.with(activity)
                    .load(LockImageUtils.getImageUrl(bean.img2))
                    .placeholder(R.drawable.default_image)
                    .override(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.image);
        } else {
            BitmapHelp.setCacheImage(activity, LockImageUtils.getImageUrl(bean.img2), viewHolder.image);
        }

        viewHolder.title.setText(bean.name);
        viewHolder.des.setText(bean.mark);

        return convertView;
    }


    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView des;

        ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.image_item_xlistview_case);
            title = (TextView) convertView.findViewById(R.id.tv_title_item_xlistview_case);
            des = (TextView) convertView.findViewById(R.id.tv_des_item_xlistview_case);
        }
    }

    /**
     * Unlike refreshData, this does not notify the list. Rows already on screen keep their layout
     * and loading path until the next refresh or a new inflation.
     */
    public void setLayoutResource(int type) {
        this.type = type;
    }
}
