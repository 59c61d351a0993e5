/*
 * Fills rows of item_install_report_detail for a list of GoodsInfoBean, one row per element.
 * getView reuses the ViewHolder stored in the row tag, loads an image with Glide and writes fixed
 * title, code, description, quantity and link texts. It then wires the link to open
 * MaterialInfoActivity through the hosting BaseActivity. refreshData swaps the list and redraws.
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
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.ui.MaterialInfoActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 安装预约的详情adapter
 */

public class InstallReportDetailLvAdapter extends BaseAdapter {
    private List<GoodsInfoBean> list;
    private BaseActivity activity;

    /**
     * A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
     */
    public InstallReportDetailLvAdapter(BaseActivity activity, List<GoodsInfoBean> list) {
        this.list = list == null ? new ArrayList<GoodsInfoBean>() : list;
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
     * Stores the new list as given and calls notifyDataSetChanged so the visible rows are rebound.
     */
    public void refreshData(List<GoodsInfoBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final GoodsInfoBean bean = list.get(i);
        // Only a fresh row is inflated and tagged; a recycled row already carries its holder.
        if (view == null) {
            view = UIUtils.inflate(R.layout.item_install_report_detail);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Glide is bound to the activity, so the load follows that activity's lifecycle.
        Glide.with(activity).load("http://img5.imgtn.bdimg.com/it/u=3926997740,1547869597&fm=21&gp=0.jpg").into(holder.mIv_img);
        holder.mTv_title.setText("九牧卫浴");
        holder.mTv_code.setText("商品编号：GH123466892");
        holder.mTv_des.setText("不锈钢材质，颜色银色");
        holder.mTv_num.setText("x" + "3");
        holder.mTv_detail.setText("查看物料");
        // A new listener is set on each bind, replacing the one a recycled row held.
        holder.mTv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openActivity(MaterialInfoActivity.class);
            }
        });
        return view;
    }

    /**
     * Holds the six child views, looked up once when the row is inflated.
     */
    class ViewHolder {
        public ImageView mIv_img;
        public TextView mTv_title;
        public TextView mTv_code;
        public TextView mTv_des;
        public TextView mTv_num;
        public TextView mTv_detail;

        ViewHolder(View view) {
            mIv_img = (ImageView) view.findViewById(R.id.iv_img_item_instreport_detail);
            mTv_title = (TextView) view.findViewById(R.id.tv_title_item_instreport_detail);
            mTv_code = (TextView) view.findViewById(R.id.tv_code_item_instreport_detail);
            mTv_des = (TextView) view.findViewById(R.id.tv_des_item_instreport_detail);
            mTv_num = (TextView) view.findViewById(R.id.tv_num_item_instreport_detail);
            mTv_detail = (TextView) view.findViewById(R.id.tv_detail_item_instreport_detail);
        }
    }

}
