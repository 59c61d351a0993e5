/*
 * Shows discount offers as cards. Each card's layout depends on the offer type, and its start and
 * end dates are reformatted for display. A typeface loaded once from assets is applied to the
 * amount text of every row. Rows are recycled through a ViewHolder kept in the view tag.
 * refreshData replaces the backing list and redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.DiscountListBean;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DiscountListViewAdapter extends BaseAdapter {
    private List<DiscountListBean> list;
    private Typeface typeface;
    public DiscountListViewAdapter(Context context, List<DiscountListBean> list) {
        this.list = list==null?new ArrayList<DiscountListBean>():list;
        // Loads the IMPACT.TTF asset once, so that binding a row does not reload the font each
        // time.
        typeface = Typeface.createFromAsset(context.getAssets(), "IMPACT.TTF");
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
     * Swaps in a new list and asks the view to rebind.
     */
    public void refreshData(List<DiscountListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountListBean discountListBean = list.get(position);
        ViewHolder vh;
        if(convertView == null){
            convertView = UIUtils.inflate(R.layout.item_discount);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        // When type is null, this block is skipped entirely. A recycled row then keeps the title,
        // visibility and background left by the row it last showed.
        if(discountListBean.type!=null) {
            switch (discountListBean.type) {
                // Type 0 is a spend-and-save offer: it shows the money icon and dismoney, hides
                // the discount label and uses the blue border.
                case 0:
                    vh.title.setText("满减活动");
                    vh.tvMonryIcon.setVisibility(View.VISIBLE);
                    vh.tvDiscount.setVisibility(View.GONE);
                    vh.llParent.setBackgroundResource(R.drawable.discount_boder_bule);
                    vh.discount.setText(""+discountListBean.dismoney);
                    break;
                // Any other type is a percentage-style discount: it shows the discount label and
                // discount value and uses the green border. The money icon is set INVISIBLE, so it
                // still takes up its space.
                default:
                    vh.title.setText("折扣活动");
                    vh.tvMonryIcon.setVisibility(View.INVISIBLE);
                    vh.tvDiscount.setVisibility(View.VISIBLE);
                    vh.llParent.setBackgroundResource(R.drawable.discount_boder_green);
                    vh.discount.setText(""+discountListBean.discount);
                    break;

            }
        }
        // The typeface is applied on every bind, so recycled and new rows look the same.
        vh.discount.setTypeface(typeface);
        vh.type.setText(discountListBean.title);
        // For example, basemoney 100 produces the text 满100可用.
        vh.limit.setText("满"+discountListBean.basemoney+"可用");
        // Parses each date with LockDateUtils.df and reformats it with df2. Both dates share one
        // try block, so if the start date fails to parse the end date is not set either. In that
        // case the views keep their earlier text.
        try {
            vh.startDate.setText( LockDateUtils.df2.format( LockDateUtils.df.parse(discountListBean.startdate)));
            vh.endDate.setText( LockDateUtils.df2.format( LockDateUtils.df.parse(discountListBean.enddate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the nine child views of item_discount, looked up once when the row is inflated.
     */
    class ViewHolder {
        public TextView discount;
        public TextView limit;
        public TextView startDate;
        public TextView endDate;
        public TextView title;
        public TextView type;
        public TextView tvMonryIcon;
        public TextView tvDiscount;
        public LinearLayout llParent;
        ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title_discount);
            discount = (TextView) convertView.findViewById(R.id.tv_discount_discount);
            type = (TextView) convertView.findViewById(R.id.tv_type_discount);
            limit = (TextView) convertView.findViewById(R.id.tv_limit_discount);
            startDate = (TextView) convertView.findViewById(R.id.tv_start_date_discount);
            endDate = (TextView) convertView.findViewById(R.id.tv_end_date_discount);
            tvMonryIcon = (TextView) convertView.findViewById(R.id.tv_money_icon);
            llParent = (LinearLayout) convertView.findViewById(R.id.ll_discount_parent);
            tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
        }
    }
}
