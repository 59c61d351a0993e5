/*
 * Shows survey questions as rows whose tick toggles on tap, and records each answer in map_result
 * as "0" or "1" keyed by question id. Rows are created once per position and cached in mapView.
 * Creating a row sets that question's answer to "0" and attaches a click listener that flips both
 * the tick image and the stored answer. getResult returns the live map, which only has entries for
 * questions whose rows have been built.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.ResearchQuesBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷调查 问题列表ListView适配器
 */
public class SatisQuestionAdapter extends BaseAdapter {
    private List<ResearchQuesBean> list;
    /**
     * Answers keyed by question id, "0" for unticked and "1" for ticked. refreshData does not
     * clear it, so answers for ids from an earlier list remain.
     */
    private Map<String, Object> map_result;
    /**
     * One view per position, built once and rebuilt only after refreshData. The tick image and
     * click listener stay bound to the row where they were created.
     */
    private Map<Integer, View> mapView;


    public SatisQuestionAdapter(List<ResearchQuesBean> list) {
        super();
        this.list = list == null ? new ArrayList<ResearchQuesBean>() : list;
        map_result = new HashMap<>();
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

    /**
     * Returns the same map instance, not a copy, so taps made later also change what the caller
     * holds. The current contents are logged on each call.
     */
    public Map<String, Object> getResult() {
        CommonUtils.LogPrint("问卷调查结果：list_result==" + map_result);
        return map_result;
    }

    /**
     * Clearing the view cache makes every row rebuild with a listener bound to the new bean.
     * Stored answers are kept.
     */
    public void refreshData(List<ResearchQuesBean> list) {
        this.list = list;
        mapView.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ResearchQuesBean bean = list.get(position);
        ViewHolder holder;
        View view;
        if (mapView.get(position) == null) {
            holder = new ViewHolder();
            view = UIUtils.inflate(R.layout.item_listview_satisfaction);
            holder.mRl_area = (RelativeLayout) view.findViewById(R.id.rl_area_item_satisfaction);
            holder.mTv_des = (TextView) view.findViewById(R.id.tv_des_item_satisfaction);
            holder.mIv_select = (ImageView) view.findViewById(R.id.iv_select_item_satisfaction);
            // The same key is written list.size() times, which comes to a single put of "0" for
            // this question. For example, with 5 questions it is five identical puts.
            for (int i = 0; i < list.size(); i++) {
                map_result.put(bean.id, "0");
            }
            final ViewHolder finalHolder = holder;
            // The listener keeps the bean and holder captured at creation. refreshData clears the
            // cached views, so new questions get new rows and listeners.
            holder.mRl_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any value other than "0" counts as ticked. Only "0" and "1" are ever written
                    // here.
                    if ("0".equals(map_result.get(bean.id))) {
                        finalHolder.mIv_select.setBackgroundResource(R.drawable.yes);
                        map_result.put(bean.id, "1");
                    } else {
                        finalHolder.mIv_select.setBackgroundResource(R.drawable.white);
                        map_result.put(bean.id, "0");
                    }
                }
            });
            view.setTag(holder);
            mapView.put(position, view);
        } else {
            view = mapView.get(position);
            holder = (ViewHolder) view.getTag();
        }//end if

        // Only the title is rebound on each call. The tick image changes only through the click
        // listener.
        holder.mTv_des.setText(bean.title);

        return view;
    }


    public class ViewHolder {
        public RelativeLayout mRl_area;
        public TextView mTv_des;
        public ImageView mIv_select;
    }
}
