/*
 * Adapts a list of CaseListBean search results to rows showing a case image, name and remark. It
 * uses the same row layout and view ids as the normal layout of CasexListViewAdapter. refreshData
 * swaps the list and notifies the view. getView recycles convertView through a ViewHolder that
 * looks up its three child views once, when the row is inflated.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CaseListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseSearchAdapter extends BaseAdapter {

    /**
     * A null constructor argument becomes an empty list, so getCount returns 0; refreshData stores
     * its argument as given.
     */
    private List<CaseListBean> list;

    private BaseActivity activity;

    public CaseSearchAdapter(BaseActivity activity, List<CaseListBean> list) {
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

    public void refreshData(List<CaseListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseListBean bean = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_case_xlistview_content);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both calls run on every bind, including for recycled rows, so the image view is reloaded
        // each time from the bean's caseImgUrl. Passing the activity ties the Glide request to its
        // lifecycle.
        BitmapHelp.setImageDiskCache(activity, bean.caseImgUrl);
        Glide.with(activity).load(bean.caseImgUrl).into(viewHolder.image);
        viewHolder.title.setText(bean.caseName);
        viewHolder.des.setText(bean.remark);

        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView des;

        /**
         * Runs only when a new row is inflated; later binds read the cached references back from
         * the view's tag.
         */
        ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.image_item_xlistview_case);
            title = (TextView) convertView.findViewById(R.id.tv_title_item_xlistview_case);
            des = (TextView) convertView.findViewById(R.id.tv_des_item_xlistview_case);
        }
    }
}
