/*
 * Shows a single-choice filter list in which the entry whose id matches the selected bean gets a
 * check mark. The item_service_group row layout is reused with its head image hidden. Rows are
 * recycled through a ViewHolder in the view tag. refreshData replaces the list and the selection
 * together and then redraws, so every visible row's check mark is recalculated.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FilterListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterListAdapter extends BaseAdapter {
    private List<FilterListBean> list;
    /**
     * The current selection, matched against each row by id rather than by object identity.
     */
    private FilterListBean selectBean;
    private BaseActivity activity;
    public HashMap<Integer, View> map;

    public FilterListAdapter(BaseActivity activity, List<FilterListBean> list, FilterListBean selectBean) {

        // A null list becomes an empty list, so the adapter shows no rows.
        this.list = list == null ? new ArrayList<FilterListBean>() : list;
        this.activity = activity;
        this.selectBean = selectBean;
        map = new HashMap<>();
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
     * Sets the list and the selection before notifying the list view, so the rebind uses both new
     * values.
     */
    public void refreshData(List<FilterListBean> list, FilterListBean selectBean) {
        this.list = list;
        this.selectBean = selectBean;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterListBean listBean = list.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_service_group);
            vh = new ViewHolder();
            vh.headImage = (ImageView) convertView.findViewById(R.id.iv_head_item_sergroup);
            vh.name = (TextView) convertView.findViewById(R.id.tv_name_item_sergroup);
            vh.checkImg = (ImageView) convertView.findViewById(R.id.iv_check_item_sergroup);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The head image is hidden on every bind, because this list shows only names.
        vh.headImage.setVisibility(View.GONE);
        vh.name.setText(listBean.name);
        CommonUtils.LogPrint("selectBean==" + selectBean);
        // With no selection, no row gets a check mark. Otherwise the mark shows only where the ids
        // are equal, and all other rows are set to GONE so a recycled row does not keep an old
        // mark.
        if (selectBean != null && listBean.id.equals(selectBean.id)) {
            vh.checkImg.setVisibility(View.VISIBLE);
            vh.checkImg.setImageResource(R.drawable.yes);
        } else {
            vh.checkImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView checkImg;
        public ImageView headImage;
        public TextView name;
    }
}
