/*
 * Lists customer groups by groupname. Each row has a screen-wide content area with a delete button
 * past its right edge. The adapter never removes anything itself. Tapping delete puts the row
 * index into a map under "deleteposition" and hands the map and the clicked view to the
 * DataGetListener. The caller does the removal and then passes the new list to refreshData.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户分组管理列表：每行显示组名，右滑出现删除按钮；点击删除时把行号以 "deleteposition" 交给 listener
 */
public class CustGroupManaListAdapter extends BaseAdapter {
    private List<CustomerGroupBean> list;
    private DataGetListener listener;

    public CustGroupManaListAdapter(List<CustomerGroupBean> list, DataGetListener listener) {
        // A null list becomes empty, so getCount returns 0.
        this.list = list == null ? new ArrayList<CustomerGroupBean>() : list;
        this.listener = listener;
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

    public void refreshData(List<CustomerGroupBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_cust_group_mana_list);
            vh = new ViewHolder();
            // mLl_content is looked up as a plain View because only its layout params are changed.
            // The width is set once at inflation, and recycled rows keep it.
            vh.mLl_content = convertView.findViewById(R.id.ll_content_cust_group_mana_list);
            vh.mTv_name = (TextView) convertView.findViewById(R.id.tv_name_cust_group_mana_list);
            vh.mTv_delete = (TextView) convertView.findViewById(R.id.tv_delete_cust_group_mana_list);
            // 内容区占满一屏宽，删除按钮在右侧屏幕外，右滑时露出
            vh.mLl_content.getLayoutParams().width = convertView.getResources().getDisplayMetrics().widthPixels;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The row shows groupname as it is, and a null name shows an empty row.
        vh.mTv_name.setText(list.get(position).groupname);
        // A new listener is set on every bind, so the captured position matches the item now in
        // the row, even on a recycled view. For example, tapping delete on the third row sends
        // deleteposition 2.
        vh.mTv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                // The position is boxed to an Integer in the map, so the receiver reads it back as
                // an Integer.
                map.put("deleteposition", position);
                listener.onClick(v, map);
            }
        });
        return convertView;
    }

    class ViewHolder {
        View mLl_content;
        TextView mTv_name;
        TextView mTv_delete;
    }
}
