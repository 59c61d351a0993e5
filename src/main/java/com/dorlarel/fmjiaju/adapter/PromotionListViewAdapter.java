/*
 * Lists promotions as cards with a fixed heading, the promotion title in white, and start and end
 * dates. Background colour alternates by position. Dates arrive as strings, are parsed with
 * LockDateUtils.df and are shown again through LockDateUtils.df2. Rows are recycled through
 * convertView, with a holder that looks up the five views once.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.PromotionListBean;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 促销活动列表适配器
 */
public class PromotionListViewAdapter extends BaseAdapter {

    private List<PromotionListBean> list;
    /**
     * Created from the asset IMPACT.TTF when the adapter is constructed.
     */
    private Typeface typeface;

    public PromotionListViewAdapter(Context context, List<PromotionListBean> list) {
        super();
        this.list = list == null ? new ArrayList<PromotionListBean>() : list;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "IMPACT.TTF");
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

    public void refreshData(List<PromotionListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionListBean bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_promotion);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText("促销活动");
        holder.content.setTextColor(Color.WHITE);
        // Appending "" turns a null title into the text "null" instead of passing null to setText.
        holder.content.setText(bean.title + "");
        // Both dates share one try, so if the start date fails to parse, the end date is skipped
        // too. The exception is printed, and those TextViews keep whatever a recycled row showed
        // before.
        try {
            holder.startDate.setText(LockDateUtils.df2.format(LockDateUtils.df.parse(bean.startdate)));
            holder.endDate.setText(LockDateUtils.df2.format(LockDateUtils.df.parse(bean.enddate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        /**
         * 根据position的奇偶性设置背景
         */
        if ((position % 2) == 0) {
            holder.llParent.setBackgroundResource(R.drawable.promotion_green_bg);
        } else {
            holder.llParent.setBackgroundResource(R.drawable.promotion_purple_bg);
        }

        return convertView;
    }

    /**
     * Built from a freshly inflated row and kept as its tag.
     */
    class ViewHolder {
        public TextView content;
        public TextView name;
        public TextView startDate;
        public TextView endDate;
        public LinearLayout llParent;

        ViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.tv_name_promotion);
            this.content = (TextView) view.findViewById(R.id.tv_content_promotion);
            this.startDate = (TextView) view.findViewById(R.id.tv_start_date_promotion);
            this.endDate = (TextView) view.findViewById(R.id.tv_end_date_promotion);
            this.llParent = (LinearLayout) view.findViewById(R.id.ll_promotion_parent);
        }
    }
}
