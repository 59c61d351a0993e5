/*
 * Feeds a menu list of ProjectTypeBean names and highlights the row at clickPosition.
 * setClickPosition moves the highlight and redraws at once. setItemBgWhite picks the background of
 * unhighlighted rows but takes effect only at the next redraw, such as one from setClickPosition
 * or refreshData. getView recycles convertView through a ViewHolder and sets text, background,
 * text colour and divider visibility on every call.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.ProjectTypeBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseMenuListViewAdapter extends BaseAdapter {
    private List<ProjectTypeBean> list;
    /**
     * Starts at 0, so the first row is highlighted before any click is reported.
     */
    private int clickPosition = 0;
    /**
     * Only 0 is special: it gives unhighlighted rows a white background. The default -1 and every
     * other value give them app_background.
     */
    private int type = -1;

    public CaseMenuListViewAdapter(List<ProjectTypeBean> list) {
        super();
        if (list == null) {
            list = new ArrayList<>();
        }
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

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    public void refreshData(List<ProjectTypeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ProjectTypeBean bean = list.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.item_listview_menu_case);
            viewHolder.menu = (TextView) convertView.findViewById(R.id.tv_menu_item_listview_case);
            viewHolder.itemDivider = convertView.findViewById(R.id.case_item_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.menu.setText(bean.name);

        // Every branch sets all three properties, because a recycled convertView still carries the
        // colours of the row it last showed. The highlighted row looks the same in both modes:
        // white background, red_57 text and a hidden divider.
        if (type == 0) {
            if (position == clickPosition) {
                viewHolder.menu.setBackgroundColor(UIUtils.getColor(R.color.white));
                viewHolder.menu.setTextColor(UIUtils.getColor(R.color.red_57));
                viewHolder.itemDivider.setVisibility(View.GONE);
            } else {
                viewHolder.menu.setBackgroundColor(UIUtils.getColor(R.color.white));
                viewHolder.menu.setTextColor(UIUtils.getColor(R.color.app_black53));
                viewHolder.itemDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == clickPosition) {
                viewHolder.menu.setBackgroundColor(UIUtils.getColor(R.color.white));
                viewHolder.menu.setTextColor(UIUtils.getColor(R.color.red_57));
                viewHolder.itemDivider.setVisibility(View.GONE);
            } else {
                viewHolder.menu.setBackgroundColor(UIUtils.getColor(R.color.app_background));
                viewHolder.menu.setTextColor(UIUtils.getColor(R.color.app_black53));
                viewHolder.itemDivider.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already drawn keep their old background until
     * the next refresh.
     */
    public void setItemBgWhite(int type) {
        this.type = type;
    }


    class ViewHolder {
        public TextView menu;
        public View itemDivider;
    }
}
