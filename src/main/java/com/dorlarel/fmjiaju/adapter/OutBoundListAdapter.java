/*
 * Lists GoodsInfoBean entries by their productNum text, one TextView per row. There is only one
 * view to bind, so the TextView itself is the view tag and no holder class is needed. A null list
 * becomes empty.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 调出库房列表：每行显示库房名（productNum）
 */
public class OutBoundListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<GoodsInfoBean> list;

    public OutBoundListAdapter(BaseActivity activity, List<GoodsInfoBean> list) {
        this.activity = activity;
        // A null list becomes empty, so getCount returns 0.
        this.list = list == null ? new ArrayList<GoodsInfoBean>() : list;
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
        TextView mTv_name;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_outbound_list);
            mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_outbound_list);
            // The TextView is stored as the tag, so a recycled row casts the tag straight back to
            // TextView.
            convertView.setTag(mTv_name);
        } else {
            mTv_name = (TextView) convertView.getTag();
        }
        // The row's name comes from productNum, shown as it is.
        mTv_name.setText(list.get(position).productNum);
        return convertView;
    }
}
