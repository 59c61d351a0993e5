/*
 * Lists user reviews, each with an avatar, a name, a time, a star rating and text. The constructor
 * sets dp-based margins on the LayoutParams it is given. That one LayoutParams object is then
 * applied to the RatingBar of every row. Rows are recycled through a ViewHolder in the view tag.
 * refreshData replaces the list and redraws.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.EvaluationListBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater mInflater;
    /**
     * One LayoutParams instance shared by all rows' RatingBars.
     */
    private LinearLayout.LayoutParams params;
    private List<EvaluationListBean> list;
    public EvaluationAdapter(BaseActivity activity, List<EvaluationListBean> list, LinearLayout.LayoutParams params) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.params=params;
        this.list=list;
        // Changes the caller's LayoutParams object directly, converting 10dp, 10dp, 15dp and 10dp
        // to pixels for the bottom, top, left and right margins.
        params.bottomMargin= EaseCommonUtils.dp2px(activity,10);
        params.topMargin=EaseCommonUtils.dp2px(activity,10);
        params.leftMargin=EaseCommonUtils.dp2px(activity,15);
        params.rightMargin=EaseCommonUtils.dp2px(activity,10);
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
     * Replaces the backing list and triggers a rebind of the visible rows.
     */
    public void refreshData(List<EvaluationListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Builds the holder only for a newly inflated view_evaluation row; recycled rows reuse the
        // holder in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_evaluation, null);
            holder = new ViewHolder();
            holder.iv_userhead=(ImageView)convertView.findViewById(R.id.evaluation_userimg);
            holder.tv_username=(TextView)convertView.findViewById(R.id.evaluation_username);
            holder.tv_time=(TextView)convertView.findViewById(R.id.evaluation_time);
            holder.rb_evaluation=(RatingBar)convertView.findViewById(R.id.evaluation_mark);
            holder.tv_content=(TextView)convertView.findViewById(R.id.evaluation_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EvaluationListBean bean=list.get(position);
        BitmapHelp.setCircleCacheImage(activity, bean.userHead, holder.iv_userhead);
        holder.tv_username.setText(bean.userName);
        holder.tv_time.setText(bean.createDate);
        holder.rb_evaluation.setLayoutParams(params);
        // Keeps the rating within 0 to 5, so a level of 7 shows 5 stars and a level of -1 shows 0
        // stars.
        if(bean.level>5){
            holder.rb_evaluation.setRating(5);
        }else if(bean.level<0){
            holder.rb_evaluation.setRating(0);
        } else{
            holder.rb_evaluation.setRating(bean.level);
        }
        holder.tv_content.setText(bean.content);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_userhead;
        TextView tv_username;
        TextView tv_time;
        RatingBar rb_evaluation;
        TextView tv_content;
    }
}
