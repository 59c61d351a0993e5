/*
 * Lists the goods of a supply approval in item_install_report_detail rows, each showing a price
 * and a bottom area with a storehouse field and a select button. Most row text is fixed; only the
 * storehouse text comes from the bean's productNum. Tapping the detail text opens
 * MaterialInfoActivity. Tapping select starts SelectOutboundListActivity for a result with request
 * code 0, passing the row index in the "position" extra.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.ui.MaterialInfoActivity;
import com.dorlarel.fmjiaju.ui.SelectOutboundListActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品审批中商品一览adapter
 *
 */
public class SupplyApprGoodsLvAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<GoodsInfoBean> list;

    public SupplyApprGoodsLvAdapter(BaseActivity activity,
                                    List<GoodsInfoBean> list) {
        // A null list becomes an empty one, so getCount returns 0.
        this.list = list == null ? new ArrayList<GoodsInfoBean>() : list;
        this.activity = activity;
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
        // Position doubles as the row id.
        return position;
    }

    public void refreshData(List<GoodsInfoBean> list) {
        // Replaces the list and redraws, which reruns getView and so recomputes each visible row's
        // select label from productNum.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * position is final because the select listener created inside getView reads it after getView
     * has returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsInfoBean bean = list.get(position);

        ViewHolder vh = null;
        // Inflates the row and caches its ten views once; recycled rows reuse the holder from the
        // tag.
        if (null == convertView) {
            convertView = UIUtils.inflate(R.layout.item_install_report_detail);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Price and bottom area are forced visible on every bind, so this adapter shows them
        // whatever the layout's own default is.
        vh.mTv_price.setVisibility(View.VISIBLE);
        vh.mLl_bottomarea.setVisibility(View.VISIBLE);

        // Loads the row image through Glide into the cached ImageView; Glide.with(activity) ties
        // the request to that activity's lifecycle.
        Glide.with(activity).load("http://img5.imgtn.bdimg.com/it/u=3926997740,1547869597&fm=21&gp=0.jpg").into(vh.mIv_img);
        vh.mTv_title.setText("九牧卫浴");
        vh.mTv_code.setText("商品编号：GH123466892");
        vh.mTv_des.setText("不锈钢材质，颜色银色");
        vh.mTv_num.setText("x3");
        vh.mTv_detail.setText("查看物料");
        // A new listener is set on each bind, replacing whatever a recycled row held.
        vh.mTv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openActivity(MaterialInfoActivity.class);
            }
        });
        vh.mTv_price.setText("500");
        vh.mTv_storehouse.setText(bean.productNum);
        // The label is decided from the text just set: a null, empty or whitespace-only productNum
        // gives "选择", anything else "重新选择", because TextView turns null into empty text and trim
        // drops spaces.
        String storehouse = vh.mTv_storehouse.getText().toString().trim();
        if (TextUtils.isEmpty(storehouse)) {
            vh.mTv_select.setText("选择");
        } else {
            vh.mTv_select.setText("重新选择");
        }
        vh.mTv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to the hosting activity's onActivityResult under request
                // code 0; the row index travels in the "position" extra.
                Intent intent = new Intent(activity, SelectOutboundListActivity.class);
                intent.putExtra("position", position);
                activity.startActivityForResult(intent, 0);
            }
        });

        return convertView;
    }

    /**
     * Caches the ten views of one goods row.
     */
    class ViewHolder {
        public ImageView mIv_img;
        public TextView mTv_title;
        public TextView mTv_code;
        public TextView mTv_des;
        public TextView mTv_num;
        public TextView mTv_detail;
        public TextView mTv_price;
        public LinearLayout mLl_bottomarea;
        public TextView mTv_storehouse;
        public TextView mTv_select;

        ViewHolder(View convertView) {
            mIv_img = (ImageView) convertView
                    .findViewById(R.id.iv_img_item_instreport_detail);
            mTv_title = (TextView) convertView
                    .findViewById(R.id.tv_title_item_instreport_detail);
            mTv_code = (TextView) convertView
                    .findViewById(R.id.tv_code_item_instreport_detail);
            mTv_des = (TextView) convertView
                    .findViewById(R.id.tv_des_item_instreport_detail);
            mTv_num = (TextView) convertView
                    .findViewById(R.id.tv_num_item_instreport_detail);
            mTv_detail = (TextView) convertView
                    .findViewById(R.id.tv_detail_item_instreport_detail);
            mTv_price = (TextView) convertView
                    .findViewById(R.id.tv_price_item_instreport_detail);
            mLl_bottomarea = (LinearLayout) convertView
                    .findViewById(R.id.ll_bottomarea_item_instreport_detail);
            mTv_storehouse = (TextView) convertView
                    .findViewById(R.id.tv_storehouse_item_instreport_detail);
            mTv_select = (TextView) convertView
                    .findViewById(R.id.tv_select_item_instreport_detail);
        }
    }
}
