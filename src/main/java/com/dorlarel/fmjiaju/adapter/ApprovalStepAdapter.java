/*
 * Fills a list of approval step rows in which every row shows the current user's round head image
 * and user name, read from MyApp on each bind. The number of rows follows the size of the string
 * list, which refreshData can replace before redrawing.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 必须传Activity
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ApprovalStepAdapter extends BaseAdapter {


    private BaseActivity activity;
    private List<String> list;

    public ApprovalStepAdapter(BaseActivity activity, List<String> list) {
        // A null list becomes an empty one, giving zero rows.
        this.list = list == null ? new ArrayList<String>() : list;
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

    public void refreshData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String s = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            // Child views are looked up only when a new row is inflated, and reused rows get their
            // holder back from the tag.
            convertView = UIUtils.inflate(R.layout.item_approval_step);
            vh = new ViewHolder();
            vh.mImage = (ImageView) convertView.findViewById(R.id.img_item_approval_step);
            vh.mTitle = (TextView)convertView.findViewById(R.id.text_item_approval_step);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //当前用户头像
        BitmapHelp.setCircleImage(activity, MyApp.getHead(), vh.mImage);
        // The name also comes from MyApp, so all rows show the same name.
        vh.mTitle.setText(MyApp.getUserName());
        return convertView;
    }

    class ViewHolder {
        public ImageView mImage;
        public TextView mTitle;
    }
}
