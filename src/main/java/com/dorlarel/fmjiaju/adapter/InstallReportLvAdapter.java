/*
 * Binds a worker's list of ReportListBean appointments to rows of item_install_report. The int
 * type passed to the constructor or refreshData selects which field fills the time column, while
 * the bean's own type string decides whether a distance is shown. Each row also gets a
 * Glide-loaded head image, customer name, phone, status, address and branch.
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
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 工人端安装预约的adapter
 */

public class InstallReportLvAdapter extends BaseAdapter {
    private List<ReportListBean> list;
    private BaseActivity activity;
    /**
     * Mode 0 or 1, read in getView; any other value leaves the time column untouched.
     */
    private int type;

    public InstallReportLvAdapter(BaseActivity activity, List<ReportListBean> list, int type) {
        this.list = list == null ? new ArrayList<ReportListBean>() : list;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Swaps the list and the mode together before notifyDataSetChanged, so the redraw never pairs
     * new rows with the old mode.
     */
    public void refreshData(List<ReportListBean> list, int type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final ReportListBean bean = list.get(i);
        if (view == null) {
            view = UIUtils.inflate(R.layout.item_install_report);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // error_head shows while loading and also when the load fails, for example with an empty
        // or unreachable openHead.
        Glide.with(activity).load(bean.openHead).centerCrop().placeholder(R.drawable.error_head).error(R.drawable.error_head).into(holder.mIv_head);
        // For "assemble" and "delivery" the distance is shown with the 米 (meters) unit, so a
        // distance of 350 shows "350米"; mode 0 puts beginTime in the time column and mode 1 puts
        // reportTime.
        if ("assemble".equals(bean.type) || "delivery".equals(bean.type)) {
            holder.mTv_distance.setVisibility(View.VISIBLE);
            holder.mTv_distance.setText(bean.distance + "米");
            if (type == 0) {
                holder.mTv_time.setText(bean.beginTime);
            } else if (1 == type) {
                holder.mTv_time.setText(bean.reportTime);
            }
        } else if ("question".equals(bean.type)) {
            if (type == 0) {
                holder.mTv_time.setText(bean.gradeName);
            } else if (1 == type) {
                holder.mTv_time.setText(bean.reportTime);
            }
            holder.mTv_distance.setVisibility(View.GONE);
        }

        holder.mTv_name.setText(bean.custName);
        holder.mTv_phone.setText(bean.mobile);
        holder.mTv_status.setText(bean.statusName);
        holder.mTv_address.setText(bean.address);
        holder.mTv_store.setText(bean.branchName);

        return view;
    }

    class ViewHolder {
        public ImageView mIv_head;
        public TextView mTv_name;
        public TextView mTv_phone;
        public TextView mTv_time;
        public TextView mTv_status;
        public TextView mTv_address;
        public TextView mTv_distance;
        public TextView mTv_store;

        ViewHolder(View view) {
            mIv_head = (ImageView) view.findViewById(R.id.iv_head_item_install_report);
            mTv_name = (TextView) view.findViewById(R.id.tv_name_item_install_report);
            mTv_phone = (TextView) view.findViewById(R.id.tv_phone_item_install_report);
            mTv_time = (TextView) view.findViewById(R.id.tv_time_item_install_report);
            mTv_status = (TextView) view.findViewById(R.id.tv_status_item_install_report);
            mTv_address = (TextView) view.findViewById(R.id.tv_address_item_install_report);
            mTv_distance = (TextView) view.findViewById(R.id.tv_distance_item_install_report);
            mTv_store = (TextView) view.findViewById(R.id.tv_store_item_install_report);
        }
    }
}
