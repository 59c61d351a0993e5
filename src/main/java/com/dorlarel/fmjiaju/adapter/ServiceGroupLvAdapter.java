/*
 * Lists service groups by name and picks each row's icon from the name. getSearchData narrows the
 * list by substring. It builds a new list from the source it is given and makes that the adapter's
 * data, so each search should be passed the full, unfiltered list. The filtered result stays the
 * data until refreshData or another search replaces it.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroupLvAdapter extends BaseAdapter {
    /**
     * Never null after construction, because a null argument becomes an empty list.
     */
    private List<ServiceGroupBean> list;
    private BaseActivity activity;

    public ServiceGroupLvAdapter(BaseActivity activity, List<ServiceGroupBean> list) {
        this.list = list == null ? new ArrayList<ServiceGroupBean>() : list;
        this.activity = activity;

    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int paramInt) {
        return this.list.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Keeps a null argument as it is, so the caller must pass a non-null list.
     */
    public void refreshData(List<ServiceGroupBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Scans the source in order and keeps beans whose name contains chars, matching
     * case-sensitively. For example, names "Sales team" and "Design" with "team" keep only the
     * first. An empty chars matches every name, and a null name throws.
     */
    public void getSearchData(List<ServiceGroupBean> listBeanesList, CharSequence chars) {
        List<ServiceGroupBean> temp = new ArrayList<ServiceGroupBean>();
        for (int i = 0; i < listBeanesList.size(); i++) {
            if (listBeanesList.get(i).name.contains(chars)) {
                temp.add(listBeanesList.get(i));
            }
        }
        // Only the adapter's list is replaced; the source list passed in is left untouched for
        // later queries.
        this.list = temp;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ServiceGroupBean bean = this.list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_service_group);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_item_sergroup);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_item_sergroup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon depends on whether the name contains the fixed marker text. It is set on every
        // bind because a recycled row still carries the previous row's icon.
        if (bean.name.contains("服务组")) {
            viewHolder.headImage.setImageResource(R.drawable.custservicegroup);
        } else {
            viewHolder.headImage.setImageResource(R.drawable.collgroup);
        }
        viewHolder.name.setText(bean.name);

        return convertView;
    }

    class ViewHolder {
        public ImageView headImage;
        public TextView name;
    }
}
