/*
 * Binds a list of RemarkBean rows to an AdapterView, each row showing the bean's title and an icon
 * picked from its des value. refreshData swaps the list and notifies the view. getView inflates
 * one row per position, keeps it in viewMap, and reuses it on later calls for that position,
 * ignoring the convertView it is passed.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.RemarkBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CallBackAdapter extends BaseAdapter {

    /**
     * Never null after construction, because a null argument becomes an empty list; refreshData
     * stores its argument without that check.
     */
    private List<RemarkBean> list;
    private BaseActivity activity;
    /**
     * Keyed by list position. Entries are never removed, so it holds a view for every position
     * ever shown, including after refreshData.
     */
    private Map<Integer, View> viewMap;

    public CallBackAdapter(BaseActivity activity, List<RemarkBean> list) {

        super();
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list = list;
        this.activity = activity;
        viewMap = new HashMap<>();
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

    public void refreshData(List<RemarkBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RemarkBean bean = list.get(position);
        View view;
        ViewHolder viewHolder;
        // Item views are cached per position instead of being recycled
        if (viewMap.get(position) == null) {
            view = UIUtils.inflate(R.layout.item_remark_list);
            viewHolder = new ViewHolder();
            viewHolder.ivItem = (ImageView) view.findViewById(R.id.iv_item);
            viewHolder.tvItem = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(viewHolder);
            viewMap.put(position, view);
        } else {
            view = viewMap.get(position);
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvItem.setText(bean.title);
        // Only the two exact literal values change the icon. Any other des, including null, leaves
        // whatever image the cached row last showed.
        if ("是".equals(bean.des)) {
            viewHolder.ivItem.setImageResource(R.drawable.selected);
        } else if ("否".equals(bean.des)) {
            viewHolder.ivItem.setImageResource(R.drawable.notselected);
        }

        return view;
    }

    class ViewHolder {
        public ImageView ivItem;
        public TextView tvItem;
    }
}
