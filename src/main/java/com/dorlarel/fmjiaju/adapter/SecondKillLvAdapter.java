/*
 * Binds flash-sale order rows into a list and reuses each row's views through a ViewHolder kept in
 * the view tag. The adapter-wide type, set in the constructor or in refreshData, picks what a row
 * shows: type 0 shows the buy area and type 1 shows the start label. Each row's sale state comes
 * from its position and is written into bean.status. That state sets the progress bar, the labels
 * and the button colour, and it picks the toast the buy button shows. Every row loads its image
 * through BitmapHelp from one fixed address.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class SecondKillLvAdapter extends BaseAdapter {

    /**
     * Never null after construction, because a null argument becomes an empty ArrayList, so
     * getCount returns 0 instead of throwing.
     */
    private List<OrderBean> list;
    private BaseActivity activity;
    protected Dialog dialog_delete;
    private int type;
    /**
     * Currency text, read once from resources when the adapter is built.
     */
    private String money;

    public SecondKillLvAdapter(BaseActivity activity ,  List<OrderBean> list , int type ) {
        this.list = list == null ? new ArrayList<OrderBean>() : list;
        this.activity = activity;
        this.type = type ;
        money = UIUtils.getString(R.string.money);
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
     * Swaps the list and the display mode together and redraws. Unlike the constructor, it does
     * not replace null with an empty list, so callers must pass a non-null list or getCount will
     * throw.
     */
    public void refreshData(List<OrderBean> list , int type) {
        this.list = list;
        this.type = type ;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        final OrderBean bean = list.get(position);
        // A null convertView means the ListView has no row to recycle, so this inflates a row and
        // caches its child lookups. Otherwise the cached holder is reused, so every view below
        // must be set again on each bind.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_second_kill);
            viewHolder = new ViewHolder();
            viewHolder.mIv_img = (ImageView)convertView.findViewById(R.id.iv_img_item_second_kill);
            viewHolder.mTv_title = (TextView)convertView.findViewById(R.id.tv_title_item_second_kill);
            viewHolder.mTv_des = (TextView)convertView.findViewById(R.id.tv_des_item_second_kill);
            viewHolder.mTv_start = (TextView)convertView.findViewById(R.id.tv_start_item_second_kill);
            viewHolder.mTv_nowprice = (TextView)convertView.findViewById(R.id.tv_nowprice_item_second_kill);
            viewHolder.mTv_originalprice = (TextView)convertView.findViewById(R.id.tv_originalprice_item_second_kill);
            viewHolder.mLl_buyarea = (LinearLayout) convertView.findViewById(R.id.ll_buyarea_item_second_kill);
            viewHolder.mTv_buy = (TextView)convertView.findViewById(R.id.tv_buy_item_second_kill);
            viewHolder.mTv_buystatus = (TextView)convertView.findViewById(R.id.tv_buystatus_item_second_kill);
            viewHolder.mPb = (ProgressBar)convertView.findViewById(R.id.pb_item_second_kill);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        String path  = "https://ss0.bdstatic" +
                ".com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1481103991&di" +
                "=c57041ccda83fc2ba7a11b6aa840ad8d&src=http://pic19.nipic" +
                ".com/20120302/9466881_155353708000_2.jpg" ;
        BitmapHelp.setCacheImage(activity , path , viewHolder.mIv_img);
        // Strikes through the original price. This runs on every bind, recycled rows included.
        viewHolder.mTv_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Type 0 hides the start label (INVISIBLE keeps its space) and shows the buy area; type 1
        // does the reverse. Any other type changes nothing, so a recycled row keeps the visibility
        // it had before.
        switch (type){
            case 0:
                viewHolder.mTv_start.setVisibility(View.INVISIBLE);
                viewHolder.mLl_buyarea.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.mTv_start.setVisibility(View.VISIBLE);
                viewHolder.mLl_buyarea.setVisibility(View.INVISIBLE);
                break;
        }
        // A new listener on each bind replaces the one left from the row's earlier position.
        viewHolder.mTv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.centerToast("抢购尚未开始");
            }
        });
        // The state comes from position parity and overwrites the bean's own status: even
        // positions get 0 and odd positions get 1. For example, position 4 gives 0 and position 7
        // gives 1.
        bean.status = position % 2 ;
        // State 0 shows the progress bar and a red button. State 1 removes the bar (GONE frees its
        // space) and greys the button.
        switch (bean.status){
            case 0: // 待抢光
                viewHolder.mPb.setVisibility(View.VISIBLE);
                viewHolder.mTv_buystatus.setText("已售85%");
                viewHolder.mTv_buy.setText("立即抢购");
                viewHolder.mTv_buy.setBackgroundColor(UIUtils.getColor(R.color.red_57));
                break;
            case 1:
                viewHolder.mPb.setVisibility(View.GONE);
                viewHolder.mTv_buystatus.setText("800件已抢光");
                viewHolder.mTv_buy.setText("已抢光");
                viewHolder.mTv_buy.setBackgroundColor(UIUtils.getColor(R.color.gray));
                break;
        }
        // The handler reads bean.status at click time, so it sees the parity value written during
        // the latest bind of that bean.
        viewHolder.mTv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.status == 0){
                    activity.centerToast("恭喜你成功抢到了一个商品");
                }else if(1 == bean.status){
                    activity.centerToast("不好意思，您来晚了");
                }
            }
        });

        return convertView;
    }

    /**
     * Holds one inflated row's child views, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder{
        public ImageView mIv_img;
        public TextView mTv_title;
        public TextView mTv_des;
        public TextView mTv_start;
        public TextView mTv_nowprice;
        public TextView mTv_originalprice;
        public LinearLayout mLl_buyarea;
        public TextView mTv_buy;
        public TextView mTv_buystatus;
        public ProgressBar mPb;
    }
}
