/*
 * Binds special-approval requests into rows showing an avatar, customer name, phone, creation
 * time, status, designer and store. Glide loads the avatar into the row's image, with error_head
 * used both as the placeholder and on failure. The integer status maps 0, 1 and -1 to a label and
 * a text colour. Child lookups happen once for each inflated row in the ViewHolder constructor,
 * and the holder is cached in the view tag.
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
import com.dorlarel.fmjiaju.bean.SpecialListBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialDiscountLvAdapter extends BaseAdapter {
    /**
     * Never null after construction, because a null argument becomes an empty list.
     */
    private List<SpecialListBean> list;
    private BaseActivity activity;

    public SpecialDiscountLvAdapter(BaseActivity activity, List<SpecialListBean> list) {
        this.list = list == null ? new ArrayList<SpecialListBean>() : list;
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
        return position;
    }

    /**
     * Keeps a null argument as it is, so the caller must pass a non-null list or getCount throws.
     */
    public void refreshData(List<SpecialListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final SpecialListBean bean = list.get(position);
        // Inflates only when there is no row to recycle; otherwise the holder comes from the tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_special_discount);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // The request is tied to the activity through Glide.with. centerCrop fills the view, and
        // error_head shows while loading and if loading fails.
        Glide.with(activity).load(bean.openHead).centerCrop().placeholder(R.drawable.error_head).error(R.drawable.error_head).into(viewHolder.mIv_head);
        viewHolder.mTv_name.setText(bean.custName);
        viewHolder.mTv_phone.setText(bean.mobile);
        viewHolder.mTv_time.setText(bean.createTime);
        // Status 0 gets the pending label in blue, 1 the approved label in dark text, and -1 the
        // rejected label in grey. Any other value leaves the text and colour the recycled row last
        // had.
        if(bean.status == 0){
            viewHolder.mTv_status.setText("待特批");
            viewHolder.mTv_status.setTextColor(UIUtils.getColor(R.color.add_blue));
        }else if(1 == bean.status){
            viewHolder.mTv_status.setText("已特批");
            viewHolder.mTv_status.setTextColor(UIUtils.getColor(R.color.app_black53));
        }else if(-1 == bean.status){
            viewHolder.mTv_status.setText("驳回");
            viewHolder.mTv_status.setTextColor(UIUtils.getColor(R.color.gray));
        }
        // String concatenation turns a null designer or branch name into the text "null" after the
        // prefix.
        viewHolder.mTv_designer.setText("设计师：" + bean.designerName);
        viewHolder.mTv_store.setText("门店：" + bean.branchName);

        return convertView;
    }

    class ViewHolder {
        public ImageView mIv_head;
        public TextView mTv_name;
        public TextView mTv_phone;
        public TextView mTv_status;
        public TextView mTv_time;
        public TextView mTv_designer;
        public TextView mTv_store;


        ViewHolder(View convertView) {
            mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_item_special_discount);
            mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_special_discount);
            mTv_phone = (TextView) convertView.findViewById(R.id.tv_phone_item_special_discount);
            mTv_status = (TextView) convertView.findViewById(R.id.tv_status_item_special_discount);
            mTv_time = (TextView) convertView.findViewById(R.id.tv_time_item_special_discount);
            mTv_designer = (TextView) convertView.findViewById(R.id.tv_designer_item_special_discount);
            mTv_store = (TextView) convertView.findViewById(R.id.tv_store_item_special_discount);


        }

    }

}
