/*
 * Shows an order's material lines, one row per MaterialBean with name, optional non-standard
 * ratio, size, unit price and quantity. Instead of recycling convertView, getView keeps one
 * inflated row per position in mHashMap for the adapter's lifetime and rebinds it on every call,
 * so the map grows to the highest position shown and refreshData does not clear it.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MaterialBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 材料明细适配器
 */
public class MaterialInfoLvAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<MaterialBean> list;
    /**
     * Row views keyed by position; a position's view is inflated once and reused for every later
     * bind of that position.
     */
    private HashMap<Integer,View> mHashMap;

    public MaterialInfoLvAdapter(BaseActivity activity,
                                 List<MaterialBean> list) {
        this.list = list == null ? new ArrayList<MaterialBean>() : list;
        this.activity = activity;
        this.mHashMap = new HashMap<Integer, View>();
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

    public void refreshData(List<MaterialBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    class ViewHolder{
        public TextView mTv_title;
        public TextView mTv_des;
        public TextView mTv_spec;
        public TextView mTv_price;
        public TextView mTv_num;
        ViewHolder(View v){
            mTv_title=(TextView)v.findViewById(R.id.tv_title_item_material_info);
            mTv_des=(TextView)v.findViewById(R.id.tv_des_item_material_info);
            mTv_spec=(TextView)v.findViewById(R.id.tv_spec_item_material_info);
            mTv_price=(TextView)v.findViewById(R.id.tv_price_item_material_info);
            mTv_num=(TextView)v.findViewById(R.id.tv_num_item_material_info);
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        // 按位置缓存每一行的视图
        if (mHashMap.get(position) == null) {
            view= UIUtils.inflate(R.layout.item_material_info);
            holder=new ViewHolder(view);
            view.setTag(holder);
            mHashMap.put(position, view);
        } else {
            view = mHashMap.get(position);
            holder= (ViewHolder) view.getTag();
        }
        MaterialBean orderMaterial = list.get(position);
        holder.mTv_title.setText(orderMaterial.productName);
        // An empty or null ratio makes the label invisible rather than gone, so the row keeps its
        // layout space.
        if (TextUtils.isEmpty(orderMaterial.ratio)){
            holder.mTv_des.setVisibility(View.INVISIBLE);
        }else {
            holder.mTv_des.setVisibility(View.VISIBLE);
            holder.mTv_des.setText("非标系数"+orderMaterial.ratio);
        }
        // For example width 1.2, height 0.6 and depth 0.4 give 1.2*0.6*0.4(m); the values are
        // appended as they are, unformatted.
        holder.mTv_spec.setText(orderMaterial.width+"*"+orderMaterial.height+"*"+orderMaterial.depth+"(m)");
        holder.mTv_price.setText(UIUtils.getString(R.string.money)+orderMaterial.productPrice+"/件");
        holder.mTv_num.setText("数量："+orderMaterial.num);

        return view;
    }


}
