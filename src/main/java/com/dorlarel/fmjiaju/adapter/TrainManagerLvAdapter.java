/*
 * Binds training records into rows whose status text depends on a mode number. Modes 0, 1 and 2
 * choose which TrainUtils helper turns a record into a status string. Each row loads the record's
 * image with Glide and shows the title and start date. The status label turns blue for three
 * positive statuses; otherwise it gets back the look captured when the row's holder was built.
 * refreshData swaps the list and the mode together so that rows rebind consistently.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.TrainUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TrainManagerLvAdapter extends BaseAdapter {


    private List<TrainManaListBean> list;
    private BaseActivity activity;
    
    

    protected Dialog dialog_delete;
    /**
     * Mode chosen by the caller; a value outside 0–2 leaves the status empty.
     */
    private int type;


    public TrainManagerLvAdapter(BaseActivity activity, List<TrainManaListBean> list, int type) {
        // A null list becomes an empty one so that getCount returns zero on first layout.
        this.list = (list == null) ? new ArrayList<TrainManaListBean>() : list;
        this.activity = activity;
        this.type = type;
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
     * Unlike the constructor, this stores the given list without substituting for null.
     */
    public void refreshData(List<TrainManaListBean> list, int type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final TrainManaListBean bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_train_manager);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Glide replaces any earlier request on the same ImageView, so a reused row does not keep
        // loading the previous record's image.
        Glide.with(activity)
                .load(LockImageUtils.getImageFileUrl(bean.path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.img);

        //data刷新
        holder.title.setText(bean.title);
        holder.date.setText(LockDateUtils.getYMDTime(bean.startDate));
        String status ="";
        // There is no default branch, so an unmatched mode leaves status as the empty string,
        // which takes the default style.
        switch(type){
            case 0:
                status = TrainUtils.getReceiveStatus(bean);
            break;

            case 1:
                 status= TrainUtils.getApponitStaus(bean);
            break;

            case 2:
                 status = TrainUtils.getPublishStaus(bean);
            break;
        }

        // Only these three strings get the highlighted style. Every other status, including the
        // empty one, is reset below.
        if("可预约".equals(status) || "已审核".equals(status) || "已发布".equals(status)){
            holder.status.setTextColor(UIUtils.getColor(R.color.add_blue));
            holder.status.setBackground(UIUtils.getDrawable(R.drawable.border_blue_train));
        } else {
            // The reset is needed because views are recycled: a row highlighted for an earlier
            // record would otherwise stay blue.
            holder.status.setTextColor(holder.defaultStatusColors);
            holder.status.setBackground(holder.defaultStatusBg);
        }
        holder.status.setText(status);

        // Mode 2 caps the title at 200dp; the other modes use 1000dp.
        if(type==2)
            holder.title.setMaxWidth(EaseCommonUtils.dp2px(activity,200));
        else
            holder.title.setMaxWidth(EaseCommonUtils.dp2px(activity,1000));
        // The count view is hidden in every mode.
        holder.num.setVisibility(View.GONE);

        return convertView;
    }



    class ViewHolder{

        public TextView date;
        public TextView num;
        public TextView title;
        public TextView status;
        public ColorStateList defaultStatusColors;
        public Drawable defaultStatusBg;


        public ImageView img;

        ViewHolder(View convertView){

            img = (ImageView) convertView.findViewById(R.id.iv_img_item_train);
            title = (TextView) convertView.findViewById(R.id.tv_title_item_train);
            num = (TextView) convertView.findViewById(R.id.tv_num_item_train);
            date = (TextView) convertView.findViewById(R.id.tv_date_item_train);
            status = (TextView) convertView.findViewById(R.id.tv_status_item_train);
            // Captured once from the freshly inflated layout, before any bind changes them, so
            // they hold the layout's own colour and background for later resets.
            defaultStatusColors = status.getTextColors();
            defaultStatusBg = status.getBackground();

        }
    }

}
