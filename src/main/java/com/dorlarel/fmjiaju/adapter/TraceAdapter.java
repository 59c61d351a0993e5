/*
 * Fills rows with trace entries for one customer. Every row shows that customer's name as its
 * title, the name joined to the entry's info as its description, a relative date and the
 * customer's head image. The customer is fixed at construction, while refreshData can swap the
 * entry list. Dates take two steps: getDate parses the stored createDate string, then getFormat
 * turns the result into either a time or a month/day label.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomTraceBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TraceAdapter extends BaseAdapter {


    private List<CustomTraceBean> list;
    private LayoutInflater mInflater;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat fromFromat;
    private BaseActivity mContext;
    private SimpleDateFormat timeFormat;
    /**
     * Shared by every row; only the trace entry changes with position.
     */
    private CustomerBean customerBean;

    public TraceAdapter(List<CustomTraceBean> list, BaseActivity context, CustomerBean customerBean) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        mContext = context;
        this.customerBean = customerBean;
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
     * Replaces the reference rather than copying it, then asks the list view to rebind all rows.
     */
    public void refreshData(List<CustomTraceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            holder = new Viewholder();
            convertView = mInflater.inflate(R.layout.view_trace, null);
            holder.title = (TextView) convertView.findViewById(R.id.trace_tv_title);
            holder.describe = (TextView) convertView.findViewById(R.id.trace_tv_describe);
            holder.date = (TextView) convertView.findViewById(R.id.trace_tv_date);
            holder.usericon = (ImageView) convertView.findViewById(R.id.trace_usericon);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        CustomTraceBean traceBean = list.get(position);
        // This is null when createDate does not match the expected pattern, and getFormat then
        // returns an empty label.
        Date date = getDate(traceBean.createDate);
        holder.title.setText(customerBean.name);
        // Plain concatenation with no separator, so name "A" and info "B" give "AB".
        holder.describe.setText(customerBean.name + traceBean.info);
        holder.date.setText(getFormat(date));
        BitmapHelp.setRectCacheHeadImage(mContext, customerBean.openHead, holder.usericon);
        return convertView;
    }

    /**
     * Expects the pattern "yyyy-MM-dd HH:mm:ss" with a 24-hour clock. On a parse failure it prints
     * the stack trace and returns null.
     */
    private Date getDate(String strDate) {
        Date fromDate = null;

        fromFromat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            fromDate = fromFromat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fromDate;
    }


    private String getFormat(Date date) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm");
        }

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("MM月dd日");
        }

        Date now = new Date(System.currentTimeMillis());
        // Checked before any arithmetic so that an unparseable entry shows blank instead of
        // failing.
        if (date == null)
            return "";
        long intervalMilli = now.getTime() - date.getTime();
        // Whole hours elapsed: under 24 shows HH:mm, otherwise MM月dd日. For example, an entry from
        // 30 hours ago shows month and day.
        long xcts = intervalMilli / 1000 / 3600;
        if (xcts < 24) {
            return timeFormat.format(date.getTime());
        }
        return dateFormat.format(date.getTime());
    }

    private class Viewholder {
        private TextView title;
        private TextView describe;
        private TextView date;
        private ImageView usericon;
    }
}
