/*
 * Renders sign-in and sign-out exception records: the action, an error tag, the time of day, the
 * date with its weekday, the submitted reason and whether the appeal was handled. Codes arrive as
 * strings and are compared with constant.equals(field), so a null field falls through without
 * throwing. LockDateUtils splits singtime into hour-minute and year-month-day text. The date text
 * is then passed back to get a weekday number and its Chinese name.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SignExplainBean;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SignExplainLvAdapter extends BaseAdapter {

    private List<SignExplainBean> list;
    private BaseActivity activity;
    /**
     * Holds only the date of the row bound most recently; it is overwritten on each getView and
     * read straight after.
     */
    private String signtime;

    public SignExplainLvAdapter(BaseActivity activity, List<SignExplainBean> list) {
        this.list = list == null ? new ArrayList<SignExplainBean>() : list;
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
     * Keeps a null argument as it is, so the caller must pass a non-null list.
     */
    public void refreshData(List<SignExplainBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SignExplainBean bean = list.get(position);
        ViewHolder viewHolder ;
        if(convertView == null){
            convertView = UIUtils.inflate(R.layout.item_sign_explain);
            viewHolder   = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Cleared first, so a recycled row doesn't keep the previous record's tag when this record
        // has none.
        viewHolder.mTv_des.setText("");
        // singact "0" shows the sign-in label and tags lateness only when errortype is "1".
        // singact "1" shows the sign-out label and tags leaving early only when errortype is "2".
        // For example, singact "0" with errortype "2" gives the sign-in label and an empty tag.
        // Any other singact leaves the type label as the recycled row had it.
        if("0".equals(bean.singact)){
            viewHolder.mTv_type.setText("签到");
            if("1".equals(bean.errortype)){
                viewHolder.mTv_des.setText("迟到");
            }

        }else if("1".equals(bean.singact)){
            viewHolder.mTv_type.setText("签退");
            if("2".equals(bean.errortype)){
                viewHolder.mTv_des.setText("早退");
            }

        }
        viewHolder.mTv_time.setText(LockDateUtils.getHMTime(bean.singtime));
        // getWeek takes the formatted date string, so this formatting has to happen before the
        // weekday lookup.
        signtime = LockDateUtils.getYMDTime(bean.singtime);
        int week = LockDateUtils.getWeek(signtime);
        String cWeek = LockDateUtils.getChinese(week);
        viewHolder.mTv_date.setText(signtime + "  " + cWeek);
        viewHolder.mTv_reason.setText(bean.content);
        // Only exactly "-1" shows the unprocessed label; any other value, null included, shows the
        // processed label.
        if("-1".equals(bean.appeal)){
            viewHolder.mTv_status.setText("未处理");
        }else{
            viewHolder.mTv_status.setText("已处理");
        }
        return convertView;
    }

    class ViewHolder {
        public TextView mTv_type;
        public TextView mTv_des;
        public TextView mTv_time;
        public TextView mTv_status;
        public TextView mTv_date;
        public TextView mTv_reason;

        ViewHolder(View view){
            mTv_type = (TextView) view.findViewById(R.id.tv_type_item_explain);
            mTv_des = (TextView) view.findViewById(R.id.tv_des_item_explain);
            mTv_time = (TextView) view.findViewById(R.id.tv_time_item_explain);
            mTv_status = (TextView) view.findViewById(R.id.tv_status_item_explain);
            mTv_date = (TextView) view.findViewById(R.id.tv_date_item_explain);
            mTv_reason = (TextView) view.findViewById(R.id.tv_reason_item_explain);

        }
    }

}
