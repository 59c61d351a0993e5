/*
 * Lists marketing customers either in the grab pool (type 0) or in the user's own market (type 1),
 * binding avatar, name, join date, category, source name, reception status, mark and store to each
 * row. getView keeps one inflated row per position in hashMap and rebinds it instead of using
 * convertView. In both modes the allot button opens a BranchSelectPopupWindow for that row's
 * customer, anchored to the activity's ll_area_grab_pool view and given listener_data. That field
 * is read when the button is tapped, so setOnGetDataListener only needs to be called before the
 * first tap.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuMarkUserBean;
import com.dorlarel.fmjiaju.dialog.BranchSelectPopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.TextViewUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineMarketCustLvAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<CuMarkUserBean> list;
    /**
     * 2 or any other value skips the mode-specific part of getView.
     */
    private int adapterType;//适配器类型,0抢客池，1我的市场

    public MineMarketCustLvAdapter(BaseActivity activity,
                                   List<CuMarkUserBean> list, int type) {
        this.list = list == null ? new ArrayList<CuMarkUserBean>() : list;
        this.activity = activity;
        this.adapterType = type;
        this.hashMap = new HashMap<>();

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
     * Row views keyed by position, created in the constructor; refreshData keeps them, so new data
     * at a position is drawn into that position's existing view.
     */
    private HashMap<Integer,View> hashMap;
    public void refreshData(List<CuMarkUserBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        final ViewHolder holder;
        CuMarkUserBean customer = list.get(position);
        if (hashMap.get(position) == null) {
            view = UIUtils.inflate(R.layout.item_grab_pool_xlistview);
            holder = new ViewHolder(view);
            view.setTag(holder);
            hashMap.put(position, view);
        } else {
            view = hashMap.get(position);
            holder = (ViewHolder) view.getTag();
        }
        // Without a user, the avatar and name are left untouched.
        if (customer.user != null) {
            BitmapHelp.setRectCacheHeadImage(activity, customer.user.openHead,
                    holder.headImage);
            holder.name.setText(customer.user.openName);
        }
        holder.joinTime.setText(customer.createDate);
        //类别
        if (customer.type == 1) {
            holder.type.setText("活动");
            holder.type.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_pink));
        } else if (customer.type == 2) {
            holder.type.setText("渠道");
            holder.type.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_green));
        }
        //来源暂不显示
        holder.source.setVisibility(View.GONE);
        holder.distance.setText(customer.sourceName);

        switch (adapterType) {
            case 0://抢客池
                holder.llPosition.setVisibility(View.GONE);
                // Not yet assigned: the allot button shows and the store label hides. Once
                // assigned, the button hides and the store label shows the store name when store
                // is present.
                if (TextUtils.isEmpty(customer.storeId)) {//"";未分配
                    holder.grab.setVisibility(View.VISIBLE);
                    holder.grab.setImageResource(R.drawable.fenpei);
                    holder.grab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // list.get(position) is read at tap time, so it uses the list current
                            // then, not at bind.
                            pupupwindow = new BranchSelectPopupWindow(activity, list.get(position), listener_data);
                            pupupwindow.showPopupWindow(activity.findViewById(R.id.ll_area_grab_pool));
                        }
                    });
                    //未分配清空门店
                    holder.store.setVisibility(View.GONE);
                } else {//已分配
                    holder.grab.setVisibility(View.GONE);
                    holder.store.setVisibility(View.VISIBLE);
                    if (customer.store != null)
                        TextViewUtils.lightBlueBgTextView(holder.store, customer.store.name);
                }
                break;
            case 1://我的市场
                // My market always offers the allot button and shows the store name in the
                // position area, padded 6 dp left and right and 2 dp top and bottom.
                holder.llPosition.setVisibility(View.VISIBLE);
                if (customer.store != null) {
                    TextViewUtils.lightBlueBgTextView(holder.position, customer.store.name);
                    holder.position.setPadding(EaseCommonUtils.dp2px(activity, 6), EaseCommonUtils.dp2px(activity, 2),
                            EaseCommonUtils.dp2px(activity, 6), EaseCommonUtils.dp2px(activity, 2));
                }
                holder.grab.setVisibility(View.VISIBLE);
                holder.grab.setImageResource(R.drawable.fenpei);
                holder.grab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pupupwindow = new BranchSelectPopupWindow(
                                activity, list.get(position), listener_data);
                        pupupwindow.showPopupWindow(activity.findViewById(R.id.ll_area_grab_pool));

                    }
                });
                holder.store.setVisibility(View.GONE);
                break;
            case 2:


                break;
        }

        //有归属不显示状态，无归属显示未接待
        if (customer.belong != null && customer.belong.id != null
                && !TextUtils.isEmpty(customer.belong.id)) {
            holder.status.setVisibility(View.GONE);

        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("未接待");
        }
        holder.status.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_pink));

        //是否已标记
        if (TextUtils.isEmpty(customer.markName)){
            holder.belong.setVisibility(View.GONE);
        }else {//已经标记,显示
            holder.belong.setVisibility(View.VISIBLE);
            holder.belong.setText(customer.markName);
            holder.belong.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_green));
        }

        //最后一个显示满边
        if (position==list.size()-1){
            holder.divide.setVisibility(View.GONE);
            holder.divideFull.setVisibility(View.VISIBLE);
        }else {
            holder.divide.setVisibility(View.VISIBLE);
            holder.divideFull.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Replaced on each tap of an allot button, so only the latest popup is referenced.
     */
    protected BranchSelectPopupWindow pupupwindow;

    /**
     * Callback handed to every popup this adapter opens.
     */
    public interface OnGetDataListener {
        public void onGetDataClick();
    }

    public OnGetDataListener listener_data;

    public void setOnGetDataListener(OnGetDataListener listener) {
        this.listener_data = listener;
    }

    /**
     * Holds a row's child views; built once per cached row and stored as its tag.
     */
    class ViewHolder {
        public ImageView headImage;
        public TextView name;
        public TextView joinTime;
        public ImageView source;//来源
        public TextView distance;
        public TextView type;//客户版块
        public TextView belong;//客户标记
        public TextView status;
        public ImageView grab;//是否显示抢/分配按钮
        public TextView position;//岗位
        public View divide;
        public View divideFull;
        public LinearLayout llPosition;
        public TextView store; //门店

        ViewHolder(View convertView) {
            headImage = (ImageView) convertView.findViewById(R.id.iv_head_grab_pool);
            name = (TextView) convertView.findViewById(R.id.tv_name_grab_pool);
            joinTime = (TextView) convertView.findViewById(R.id.tv_jointime_grab_pool);
            source = (ImageView) convertView.findViewById(R.id.iv_source_grab_pool);
            distance = (TextView) convertView.findViewById(R.id.tv_distance_grab_pool);
            type = (TextView) convertView.findViewById(R.id.tv_type_grab_pool);
            belong = (TextView) convertView.findViewById(R.id.tv_belong_grab_pool);
            status = (TextView) convertView.findViewById(R.id.tv_status_grab_pool);
            grab = (ImageView) convertView.findViewById(R.id.iv_grab_grab_pool);
            divide = convertView.findViewById(R.id.grab_divider);
            divideFull = convertView.findViewById(R.id.grab_divider_full);
            position=(TextView) convertView.findViewById(R.id.tv_position_grab_pool);//岗位
            llPosition=(LinearLayout) convertView.findViewById(R.id.ll_jointime_position_grab_pool);
            store=(TextView) convertView.findViewById(R.id.tv_store_grab_pool);

        }
    }
}
