/*
 * Shows PatrolBean plans in an inspection row layout, turned into a plan view. The first two
 * label/value pairs become start and end times, the on-inspect area is hidden and the executor
 * area is shown. PatrolUtils.getPatrolStatus receives the status code and the status TextView and
 * fills that view. A ColleagueUsersDao instance is fetched once for the activity when the adapter
 * is built.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.PatrolUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class ShopPatrolPlanLvAdapter extends BaseAdapter {

    private List<PatrolBean> list;
    private BaseActivity activity;
    /**
     * Fetched through getInstance with the activity during construction.
     */
    private ColleagueUsersDao colleagueUsersDao;

    public ShopPatrolPlanLvAdapter(BaseActivity activity, List<PatrolBean> list) {
        this.list = list == null ? new ArrayList<PatrolBean>() : list;
        this.activity = activity;
        colleagueUsersDao = ColleagueUsersDao.getInstance(activity);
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
     * Keeps a null argument as it is, so the caller must pass a non-null list or getCount throws.
     */
    public void refreshData(List<PatrolBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PatrolBean bean = list.get(position);
        final ViewHolder viewHolder ;
        // Inflates only when nothing is recycled; otherwise the holder comes back from the tag.
        if(convertView == null){
            convertView = UIUtils.inflate(R.layout.item_shop_patrol);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Labels, text sizes and visibility are set on every bind, so a row always shows this plan
        // form whatever state it last had; setTextSize(14) is in sp.
        viewHolder.mTv_plan_type.setText("开始时间：");
        viewHolder.mTv_uninspect_type.setText("结束时间：");
        viewHolder.mTv_uninspect_type.setTextSize(14);
        viewHolder.mTv_uninspect.setTextSize(14);
        // GONE removes the on-inspect area from the layout, so it takes no space.
        viewHolder.mLl_oninspect_area.setVisibility(View.GONE);
        viewHolder.mLl_executor_area.setVisibility(View.VISIBLE);
        viewHolder.mTv_plan_time.setText(bean.startDate);
        viewHolder.mTv_uninspect.setText(bean.endDate);
        // bean.user must be non-null here, or reading its name throws.
        viewHolder.mTv_executor.setText(bean.user.name);
        // The status text is filled by the helper, not in this adapter.
        PatrolUtils.getPatrolStatus(bean.status , viewHolder.mTv_status);
        return convertView;
    }

    class ViewHolder{
        public TextView mTv_plan_type;
        public TextView mTv_plan_time;
        public TextView mTv_uninspect_type;
        public TextView mTv_uninspect;
        public LinearLayout mLl_oninspect_area;
        public TextView mTv_oninspect_type;
        public TextView mTv_oninspect;
        public TextView mTv_status;
        public LinearLayout mLl_executor_area;
        public TextView mTv_executor;

        /**
         * Resolves all ten child views of the inflated row once.
         */
        ViewHolder(View view){
            mTv_plan_type = (TextView) view.findViewById(R.id.tv_plan_type_item_inspection);
            mTv_plan_time = (TextView)view.findViewById(R.id.tv_plan_time_item_inspection);
            mTv_uninspect_type = (TextView)view.findViewById(R.id.tv_uninspect_type_item_inspection);
            mTv_uninspect = (TextView)view.findViewById(R.id.tv_uninspect_item_inspection);
            mLl_oninspect_area = (LinearLayout) view.findViewById(R.id.ll_oninspect_area_item_inspection);
            mTv_oninspect_type = (TextView)view.findViewById(R.id.tv_oninspect_type_item_inspection);
            mTv_oninspect = (TextView)view.findViewById(R.id.tv_oninspect_item_inspection);
            mTv_status = (TextView)view.findViewById(R.id.tv_status_item_inspection);
            mLl_executor_area = (LinearLayout) view.findViewById(R.id.ll_executor_area_item_inspection);
            mTv_executor = (TextView)view.findViewById(R.id.tv_executor_item_inspection);

        }
    }
}
