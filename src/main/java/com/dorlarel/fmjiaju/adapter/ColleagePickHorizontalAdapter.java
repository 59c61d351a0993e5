/*
 * Shows selected colleagues as a row of head images, looking up each id in hxIdlist as a
 * ColleagueUsersBean through ColleagueUsersDao. The constructor keeps every looked-up bean, while
 * refreshData keeps only beans with a non-empty ringUserName, so after a refresh the row can be
 * shorter than the id list. Rows are recycled through convertView and show only the head image.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:横向listview的adapter
 */
public class ColleagePickHorizontalAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<String> hxIdlist;
    private ColleagueUsersDao colleagueUsersDao;
    private List<ColleagueUsersBean> collList;

    public ColleagePickHorizontalAdapter(BaseActivity activity, List<String> hxIdlist) {
        this.activity = activity;
        // A null id list becomes empty, so the lookup loop and getCount work with no selection.
        this.hxIdlist = hxIdlist == null ? new ArrayList<String>() : hxIdlist;
        collList = new ArrayList<ColleagueUsersBean>();
        colleagueUsersDao = ColleagueUsersDao.getInstance(activity);
        for (String hxId : this.hxIdlist) {
            ColleagueUsersBean colleagueBean = colleagueUsersDao.getColleagueByHxId(hxId);
            collList.add(colleagueBean);
        }
    }

    @Override
    public int getCount() {
        return collList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean; the bean for a row is only read inside
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshData(List<String> hxIdlist) {
        this.hxIdlist = hxIdlist;
        collList.clear();
        // Each refresh rebuilds collList from scratch; for three ids where one lookup has an empty
        // ringUserName, two images are shown.
        for (String hxId : hxIdlist) {
            ColleagueUsersBean colleagueBean = colleagueUsersDao.getColleagueByHxId(hxId);
            if (!TextUtils.isEmpty(colleagueBean.ringUserName)) {
                collList.add(colleagueBean);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColleagueUsersBean bean = collList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.item_horizontal_customer_pick);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_horizontal_list_item);
            holder.mTitle = (TextView) convertView.findViewById(R.id.text_horizontal_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(bean.name);
        // The name is set but then hidden, so only the head image is visible.
        holder.mTitle.setVisibility(View.GONE);
        BitmapHelp.setRectCacheHeadImage(activity, bean.head, holder.mImage);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mImage;
        private TextView mTitle;
    }

}
