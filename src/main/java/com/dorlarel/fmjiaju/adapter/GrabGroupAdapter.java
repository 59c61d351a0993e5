/*
 * Shows an array of names as a single-choice list. The row whose index equals clickPosition gets
 * the selected icon, and every other row gets the not-selected one. Selection is just an index
 * kept here. The caller sets it and decides when the list redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

/**
 * 单选列表（分组、门店）：只有 setClickPosition 选中的一行显示选中图标
 */
public class GrabGroupAdapter extends BaseAdapter {
    private String[] names;
    private BaseActivity activity;
    /**
     * -1 matches no row, so nothing is checked until setClickPosition is called.
     */
    private int clickPosition = -1;

    public GrabGroupAdapter(String[] names, BaseActivity activity) {
        // A null array becomes an empty one, so getCount returns 0.
        this.names = names == null ? new String[0] : names;
        this.activity = activity;
    }

    public void setClickPosition(int position) {
        // This only stores the index. Visible rows change when the list view rebinds them, for
        // example after notifyDataSetChanged.
        clickPosition = position;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_grab_group);
            vh = new ViewHolder();
            vh.mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_grab_group);
            vh.mIv_check = (ImageView) convertView.findViewById(R.id.iv_check_item_grab_group);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mTv_name.setText(names[position]);
        // Both icons are set explicitly, so a recycled row never keeps a stale check.
        vh.mIv_check.setImageResource(position == clickPosition ? R.drawable.selected : R.drawable.notselected);
        return convertView;
    }

    class ViewHolder {
        TextView mTv_name;
        ImageView mIv_check;
    }
}
