/*
 * Lists period labels with a checkbox each, in month mode (type 1) or week mode (type 2). The
 * checked state of each position comes from one of two Boolean maps. clearAdapter fills the map
 * for a type with only position 0 set to true. getView reads the map for the current type and
 * records the checked row in monthSelectPosition or weekSelectPosition. clearAdapter, or code
 * outside that fills the maps, must cover every position of the current list before rows are
 * drawn.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 周期选择ListView适配器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PeriodSelectLvAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<String> list;

    /**
     * Last checked position that getView drew in each mode, starting at 0. It changes only when a
     * checked row is bound.
     */
    public int monthSelectPosition = 0, weekSelectPosition = 0;

    /**
     * Public maps from position to checked flag, one per mode. Callers can change them and then
     * call notifyDataSetChanged.
     */
    public HashMap<Integer, Boolean> mMonthSelectedMap, mWeekSelectedMap;

    private int type;   //1:月  2:周


    public PeriodSelectLvAdapter(BaseActivity activity, List<String> list
            , int type) {
        super();
        this.list = list == null ? new ArrayList<String>() : list;
        this.activity = activity;
        this.type = type;
        mMonthSelectedMap = new HashMap<>();
        mWeekSelectedMap = new HashMap<>();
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
     * Replaces the list and the mode but leaves both maps as they are. The maps must already hold
     * entries for the new list's positions under the new type.
     */
    public void refreshData(List<String> list, int type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_period_select);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTv_des.setText(bean);

        switch (type) {
            case 1:
                // Each position needs an entry in mMonthSelectedMap, because the Boolean from get
                // is unboxed here and a missing entry throws NullPointerException.
                holder.mCb.setChecked(mMonthSelectedMap.get(position));
                if (mMonthSelectedMap.get(position)) {
                    monthSelectPosition = position;
                }
                break;
            case 2:
                holder.mCb.setChecked(mWeekSelectedMap.get(position));
                if (mWeekSelectedMap.get(position)) {
                    weekSelectPosition = position;
                }
                break;
        }

        return convertView;
    }

    public class ViewHolder {
        TextView mTv_des;
        CheckBox mCb;

        ViewHolder(View view) {
            mTv_des = (TextView) view.findViewById(R.id.tv_des_item_period_select);
            mCb = (CheckBox) view.findViewById(R.id.cb_item_period_select);
        }
    }

    /**
     * 重置选中状态，默认选中第一项
     */
    public void clearAdapter(List<String> list, int type) {
        // Sets position 0 to true and positions 1 to size-1 to false, only in the map for the
        // given type. For example, a list of 4 gives {0:true, 1:false, 2:false, 3:false}. An empty
        // list still gets {0:true}.
        switch (type) {
            case 1:
                mMonthSelectedMap.put(0, true);
                for (int i = 1; i < list.size(); i++) {
                    mMonthSelectedMap.put(i, false);
                }
                break;
            case 2:
                mWeekSelectedMap.put(0, true);
                for (int i = 1; i < list.size(); i++) {
                    mWeekSelectedMap.put(i, false);
                }
                break;
        }
    }
}
