/*
 * Binds installation and delivery report records to rows of item_install_record, one
 * ReportRecordBean per row. getView reuses each row's ViewHolder through the view tag and picks
 * the label texts and remarks field by the record's type. It hides the failure-reason area for
 * finished records and builds a FollowImageAdapter for the row's attached files. refreshData swaps
 * the whole list and triggers a redraw.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.InstFileListBean;
import com.dorlarel.fmjiaju.bean.ReportRecordBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 安装记录adapter
 */

public class InstallRecordLvAdapter extends BaseAdapter {
    /**
     * Records shown in order; the constructor replaces a null argument with an empty list so
     * getCount starts at zero.
     */
    private List<ReportRecordBean> list;
    private BaseActivity activity;
    /**
     * Reassigned on every getView call, so it holds only the image adapter of the most recently
     * bound row.
     */
    private FollowImageAdapter imgAdapter;

    public InstallRecordLvAdapter(BaseActivity activity, List<ReportRecordBean> list) {
        this.list = list == null ? new ArrayList<>() : list;
        this.activity = activity;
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
     * Replaces the backing list with the given one, without copying, and calls
     * notifyDataSetChanged so the ListView calls getView again for every visible row.
     */
    public void refreshData(List<ReportRecordBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ReportRecordBean bean = list.get(i);
        // A null view means a fresh row; otherwise the ListView recycled a row whose holder sits
        // in its tag, and every field below must be rewritten to clear the previous record.
        if (view == null) {
            view = UIUtils.inflate(R.layout.item_install_record);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //assemble安装   delivery运输
        if ("assemble".equals(bean.type)) {
            holder.mTv_timetitle.setText("上门时间：");
            holder.mTv_erectortitle.setText("安装工：");
            holder.mTv_resulttitle.setText("安装结果：");
            holder.mTv_reportremark.setText(bean.assembleRemarks);
        } else if ("delivery".equals(bean.type)) {
            holder.mTv_timetitle.setText("预约上门时间");
            holder.mTv_erectortitle.setText("送货员");
            holder.mTv_resulttitle.setText("送货结果：");
            holder.mTv_reportremark.setText(bean.deliveryRemarks);
        }
        holder.mTv_hometime.setText(bean.beginTime);
        holder.mTv_erector.setText(bean.actionUserName);
        holder.mTv_homeremarks.setText(bean.remarks);
        holder.mTv_reporttime.setText(bean.createTime);
        holder.mTv_result.setText(bean.statusName);
        // A status text containing "已完成" (completed) hides the reason area, and any other status
        // shows failReason; statusName must be non-null here because contains is called on it.
        if (bean.statusName.contains("已完成")) {
            holder.mLl_reason_area.setVisibility(View.GONE);
        } else {
            holder.mLl_reason_area.setVisibility(View.VISIBLE);
            holder.mTv_reason.setText(bean.failReason);
        }
        // Each file path gets the "file/" prefix, so two files yield two entries; with no files
        // the list stays empty and the grid is hidden below.
        List<String> imgs = new ArrayList<>();
        if (bean.files != null && bean.files.size() > 0) {
            for (InstFileListBean fileBean : bean.files) {
                imgs.add("file/" + fileBean.path);
            }
        }
        imgAdapter = new FollowImageAdapter(activity, imgs);
        holder.mGv_imgs.setAdapter(imgAdapter);
        if (imgs != null && imgs.size() > 0) {
            holder.mGv_imgs.setVisibility(View.VISIBLE);
        } else {
            holder.mGv_imgs.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    class ViewHolder {
        public TextView mTv_timetitle;
        public TextView mTv_hometime;
        public TextView mTv_erectortitle;
        public TextView mTv_erector;
        public TextView mTv_homeremarks;
        public TextView mTv_resulttitle;
        public TextView mTv_result;
        public LinearLayout mLl_reason_area;
        public TextView mTv_reason;
        public TextView mTv_reportremark;
        public TextView mTv_reporttime;
        public com.easemob.seceaseui.widget.ExpandGridView mGv_imgs;

        ViewHolder(View view) {
            mTv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle_item_install_record);
            mTv_hometime = (TextView) view.findViewById(R.id.tv_hometime_item_install_record);
            mTv_erectortitle = (TextView) view.findViewById(R.id.tv_erectortitle_item_install_record);
            mTv_erector = (TextView) view.findViewById(R.id.tv_erector_item_install_record);
            mTv_homeremarks = (TextView) view.findViewById(R.id.tv_homeremarks_item_install_record);
            mTv_resulttitle = (TextView) view.findViewById(R.id.tv_resulttitle_item_install_record);
            mTv_result = (TextView) view.findViewById(R.id.tv_result_item_install_record);
            mLl_reason_area = (LinearLayout) view.findViewById(R.id.ll_reason_area_item_install_record);
            mTv_reason = (TextView) view.findViewById(R.id.tv_reason_item_install_record);
            mTv_reportremark = (TextView) view.findViewById(R.id.tv_reportremark_item_install_record);
            mTv_reporttime = (TextView) view.findViewById(R.id.tv_reporttime_item_install_record);
            mGv_imgs = (com.easemob.seceaseui.widget.ExpandGridView) view.findViewById(R.id.gv_imgs_item_install_record);
        }
    }
}
