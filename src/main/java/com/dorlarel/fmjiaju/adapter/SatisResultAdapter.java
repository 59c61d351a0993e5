/*
 * Read-only view of survey results. Each row shows the question title, and a tick image when the
 * stored result is nonzero. Row views are cached per position in mapView and rebound with the
 * current bean on every call, and no row has a click listener.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.QuestionResultsBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户调查 满意度调查 调查结果页面列表
 */
public class SatisResultAdapter extends BaseAdapter {
    private List<QuestionResultsBean> list;
    /**
     * Cache from position to row view. refreshData does not clear it, but getView resets both the
     * title and the image on each call, so cached rows show the new data.
     */
    private Map<Integer, View> mapView;


    public SatisResultAdapter(List<QuestionResultsBean> list) {
        super();
        this.list = list == null ? new ArrayList<QuestionResultsBean>() : list;
        mapView = new HashMap<>();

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

    public void refreshData(List<QuestionResultsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionResultsBean bean = list.get(position);
        ViewHolder holder;
        View view;
        if (mapView.get(position) == null) {
            holder = new ViewHolder();
            view = UIUtils.inflate(R.layout.item_listview_satisfaction);
            holder.mRl_area = (RelativeLayout) view.findViewById(R.id.rl_area_item_satisfaction);
            holder.mTv_des = (TextView) view.findViewById(R.id.tv_des_item_satisfaction);
            holder.mIv_select = (ImageView) view.findViewById(R.id.iv_select_item_satisfaction);
            view.setTag(holder);
            mapView.put(position, view);
        } else {
            view = mapView.get(position);
            holder = (ViewHolder) view.getTag();
        }//end if

        // bean.question must be non-null, because its title is read directly.
        holder.mTv_des.setText(bean.question.title);
        CommonUtils.LogPrint("bean.result==" + bean.result);
        // A result of 0 shows the blank image, and any other value, such as 1, shows the tick. A
        // null result throws on intValue.
        if (bean.result.intValue() == 0) {
            holder.mIv_select.setBackgroundResource(R.drawable.white);
        } else {
            holder.mIv_select.setBackgroundResource(R.drawable.yes);
        }

        return view;
    }


    public class ViewHolder {
        public RelativeLayout mRl_area;
        public TextView mTv_des;
        public ImageView mIv_select;
    }
}
